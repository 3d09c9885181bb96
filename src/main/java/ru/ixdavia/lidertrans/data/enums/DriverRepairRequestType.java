/*
 * Repair request kinds, each holding a numeric id and a Russian display label.
 */
package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import com.google.gson.annotations.SerializedName;

public enum DriverRepairRequestType implements IdentifiedEnum<Integer> {
    @SerializedName("10")
    CurrentRepair(10, "Текущий ремонт"),
    @SerializedName("20")
    EmergencyRepair(20, "Аварийный ремонт"),
    @SerializedName("30")
    Repair(30, "Долгий ремонт");

    private final int id;
    private final String displayName;

    DriverRepairRequestType(int id, String displayName) {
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
