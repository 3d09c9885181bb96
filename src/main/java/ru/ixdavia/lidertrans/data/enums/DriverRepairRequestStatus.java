/*
 * Repair request lifecycle states, each pairing a numeric id with a Russian label for display.
 */
package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import com.google.gson.annotations.SerializedName;

public enum DriverRepairRequestStatus implements IdentifiedEnum<Integer> {
    @SerializedName("10")
    Pending(10, "В ожидании"),
    @SerializedName("20")
    Approved(20, "Подтверждён"),
    @SerializedName("30")
    Rejected(30, "Отклонён"),
    @SerializedName("40")
    Done(40, "Завершён"),
    @SerializedName("50")
    Refused(50, "Отказ от ремонта");

    private final int id;
    private final String displayName;

    DriverRepairRequestStatus(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /**
     * Returns the boxed id that IdentifiedEnum expects.
     */
    @Override
    public Integer getId() {
        return id;
    }

    public final String getDisplayName() {
        return displayName;
    }
}
