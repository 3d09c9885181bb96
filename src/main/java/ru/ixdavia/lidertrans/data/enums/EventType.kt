/*
 * Driver and trip events with integer codes and titles; fromCode maps a code back and throws
 * NoSuchElementException when none matches.
 */
package ru.ixdavia.lidertrans.data.enums

enum class EventType(
    val code: Int,
    val title: String
) {
    ACCEPT_BID(10, "Принятие заявки"),
    /**
     * Codes 20 and 30 are button presses, kept apart from the arrival events at 100 and 110.
     */
    ENTER_LOAD_POINT_CLICK(20,"Нажатие на кнопку «Прибыл на точку загрузки»"),
    ENTER_UNLOAD_POINT_CLICK(30, "Нажатие на кнопку «Прибыл на точку выгрузки»"),
    LOAD(40,"Загрузка"),
    UNLOAD(50, "Выгрузка"),
    LEAVE_ROUTE(60,"Сход с маршрута"),
    RETURN_ROUTE(70, "Возврат на маршрут"),
    LEAVE_LOAD_POINT(80, "Покидание точки загрузки"),
    LEAVE_UNLOAD_POINT(90, "Покидание точки выгрузки"),
    ENTER_LOAD_POINT(100, "Прибытие на точку загрузки"),
    ENTER_UNLOAD_POINT(110, "Прибытие на точку выгрузки"),
    EnterRepairService(120,"Прибытие в ремонтный сервис"),
    LeaveRepairService(130,"Покидание ремонтного сервиса");

    companion object{
        fun fromCode(code: Int): EventType{
            return values().first { it.code == code }
        }
    }
}
