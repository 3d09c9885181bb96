package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import n6.c_2;

/**
 * Ids step by 10 from 10 to 120, and each matches its annotation string.
 */
public enum MapObjectType implements IdentifiedEnum<Integer> {
    @c_2("10")
    CAMPING(10, "Платные стоянки"),
    @c_2("20")
    FORBIDDEN_ZONE(20, "Запрещенные зоны"),
    @c_2("30")
    PARKING(30, "Парковка"),
    @c_2("40")
    REPAIR_SERVICE(40, "Ремонтные сервисы"),
    @c_2("50")
    TIRE_FITTING(50, "Шиномонтажки"),
    @c_2("60")
    GAS_STATION(60, "Разрешенные заправки"),
    @c_2("70")
    GasStationInApp(70, "АЗС Приложений"),
    @c_2("80")
    GasStationInTest(80, "АЗС для тестовых ТС"),
    @c_2("90")
    ReceptionDocuments(90, "Пункт приема документов"),

    /**
     * No constant takes 100; the next id after 90 is 110.
     */
    @c_2("110")
    ParkingDorset(110, "Стоянки дорсети"),
    @c_2("120")
    ParkingMTS(120, "Стоянки МТС");

    private final int id;
    private final String title;

    MapObjectType(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }
}
