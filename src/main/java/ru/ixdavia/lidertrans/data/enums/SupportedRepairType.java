/*
 * Repair kinds, each pairing a numeric id with a Russian display name. Gson maps each constant to
 * its id string.
 */
package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import com.google.gson.annotations.SerializedName;

/**
 * The ids are distinct powers of two from 1 to 64, so a combined value from 0 to 127 names exactly
 * one set. For example, 9 means Frame (1) plus Car (8).
 */
public enum SupportedRepairType implements IdentifiedEnum<Integer> {
    @SerializedName("1")
    Frame(1, "Ремонт каркаса"),
    @SerializedName("2")
    Tent(2, "Ремонт тент"),
    @SerializedName("4")
    Trailer(4, "Ремонт п/прицепов"),
    @SerializedName("8")
    Car(8, "Ремонт тягача"),
    @SerializedName("16")
    Ref(16, "Ремонт ХОУ"),
    @SerializedName("32")
    Heater(32, "Ремонт автономного отопителя"),
    @SerializedName("64")
    GasEquipment(64, "ГБО");

    private final int id;
    private final String displayName;

    SupportedRepairType(int id, String displayName) {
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
