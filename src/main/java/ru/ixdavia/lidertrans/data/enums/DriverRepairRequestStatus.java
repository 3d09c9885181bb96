package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import n6.c_2;

/**
 * Five states with ids 10 to 50 in steps of 10; getId returns the same number as each annotation.
 */
public enum DriverRepairRequestStatus implements IdentifiedEnum<Integer> {
    @c_2("10")
    Pending(10, "В ожидании"),
    @c_2("20")
    Approved(20, "Подтверждён"),
    @c_2("30")
    Rejected(30, "Отклонён"),
    @c_2("40")
    Done(40, "Завершён"),
    @c_2("50")
    Refused(50, "Отказ от ремонта");

    private final int id;
    private final String displayName;

    DriverRepairRequestStatus(int id, String displayName) {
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
