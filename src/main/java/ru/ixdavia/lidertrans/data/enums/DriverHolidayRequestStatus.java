/*
 * Holiday request states, each pairing a numeric id with a Russian display label.
 */
package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import com.google.gson.annotations.SerializedName;

public enum DriverHolidayRequestStatus implements IdentifiedEnum<Integer> {
    @SerializedName("10")
    Waiting(10, "На рассмотрении"),
    @SerializedName("20")
    Declined(20, "Отклонено"),
    @SerializedName("30")
    Approved(30, "Одобрено");

    private final int id;
    private final String displayName;

    DriverHolidayRequestStatus(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /**
     * Boxes the primitive id to fit the Integer type parameter of IdentifiedEnum.
     */
    @Override
    public Integer getId() {
        return id;
    }

    public final String getDisplayName() {
        return displayName;
    }
}
