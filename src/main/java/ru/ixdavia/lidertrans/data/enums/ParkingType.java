/*
 * Parking operator kinds, each pairing a numeric id with a Russian display name. Gson maps each
 * constant to its id string through @SerializedName.
 */
package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import com.google.gson.annotations.SerializedName;

public enum ParkingType implements IdentifiedEnum<Integer> {
    @SerializedName("10")
    Dorset(10, "Дорсеть"),
    @SerializedName("20")
    MTS(20, "МТС");

    private final int id;
    private final String displayName;

    ParkingType(int id, String displayName) {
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
