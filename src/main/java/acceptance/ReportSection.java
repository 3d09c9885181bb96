/*
 * Five sections of the acceptance report, each holding a fixed Russian display label set once by
 * its constructor.
 */
package acceptance;

public enum ReportSection {
    TRANSPORT("Данные о ТС"),
    EQUIPMENT("Отсутствующее оборудование"),
    INSPECTION("Результат наружного осмотра"),
    FIXATIONS("Зафиксированные результаты"),
    FUEL_CARDS("Топливные карты");

    private final String label;

    ReportSection( String label) {
        this.label = label;
    }
}
