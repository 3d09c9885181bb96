/*
 * Repair service progress states, each holding a numeric id and a Russian label for display.
 */
package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import com.google.gson.annotations.SerializedName;

public enum DriverRepairRequestServiceStatus implements IdentifiedEnum<Integer> {
    @SerializedName("10")
    Arrived(10, "Приехал в сервис"),
    @SerializedName("20")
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
