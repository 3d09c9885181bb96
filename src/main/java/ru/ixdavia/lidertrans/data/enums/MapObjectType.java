/*
 * Map object categories, each pairing a numeric id with a Russian title. Gson serializes each
 * constant as its @SerializedName string, which equals its id, and getId returns that id for
 * IdentifiedEnum.
 */
package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import com.google.gson.annotations.SerializedName;

/**
 * The ids go up by 10 from 10 to 90.
 */
public enum MapObjectType implements IdentifiedEnum<Integer> {
    @SerializedName("10")
    CAMPING(10, "Платные стоянки"),
    @SerializedName("20")
    FORBIDDEN_ZONE(20, "Запрещенные зоны"),
    @SerializedName("30")
    PARKING(30, "Парковка"),
    @SerializedName("40")
    REPAIR_SERVICE(40, "Ремонтные сервисы"),
    @SerializedName("50")
    TIRE_FITTING(50, "Шиномонтажки"),
    @SerializedName("60")
    GAS_STATION(60, "Разрешенные заправки"),
    @SerializedName("70")
    GasStationInApp(70, "АЗС Приложений"),
    @SerializedName("80")
    GasStationInTest(80, "АЗС для тестовых ТС"),
    @SerializedName("90")
    ReceptionDocuments(90, "Пункт приема документов"),

    /**
     * The ids skip 100 and resume at 110, so no constant matches 100, and Gson's enum handling
     * gives null for it.
     */
    @SerializedName("110")
    ParkingDorset(110, "Стоянки дорсети"),
    @SerializedName("120")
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
