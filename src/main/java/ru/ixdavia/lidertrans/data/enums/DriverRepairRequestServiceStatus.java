package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import n6.c_2;

/**
 * Ids are 10 and 20, and the annotation string on each constant matches its id.
 */
public enum DriverRepairRequestServiceStatus implements IdentifiedEnum<Integer> {
    @c_2("10")
    Arrived(10, "Приехал в сервис"),
    @c_2("20")
    Finished(20, "Ремонт закончен");

    private final int id;
    private final String displayName;

    DriverRepairRequestServiceStatus(int id, String displayName) {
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
