/*
 * Pairs each step of a trip with the fixed text that button shows.
 */
package bid

/**
 * The next-action button's labels.
 */
enum class BidAction(val text: String) {
    TAKE_PARTNER_BID("Взять заявку"),
    CONFIRM("Начать заявку"),
    LOAD_VISIT("Прибыл на загрузку"),
    UNLOAD_VISIT("Прибыл на выгрузку"),
    LOAD("Загрузился"),
    UNLOAD("Выгрузился")
}
