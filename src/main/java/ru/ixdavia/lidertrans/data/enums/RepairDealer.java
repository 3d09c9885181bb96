package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import n6.c_2;

/**
 * Ids are powers of two, so Kamaz plus DAF fit in one int as 18.
 */
public enum RepairDealer implements IdentifiedEnum<Integer> {
    @c_2("1")
    Mercedes(1, "Дилер Мерседес"),
    @c_2("2")
    Kamaz(2, "Дилер КАМАЗ"),
    @c_2("4")
    Carrier(4, "Дилер Carrier"),
    @c_2("8")
    Schmitz(8, "Дилер Schmitz"),
    @c_2("16")
    DAF(16, "Дилер DAF"),
    @c_2("32")
    \u041cAN(32, "Дилер \u041cAN");

    private final int id;
    private final String displayName;

    RepairDealer(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public final String getDisplayName() {
        return displayName;
    }
}
