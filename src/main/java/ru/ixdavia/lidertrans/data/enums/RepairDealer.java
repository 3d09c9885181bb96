/*
 * Repair dealers, each holding a numeric id and a Russian display name, serialized by Gson as the
 * id string.
 */
package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import com.google.gson.annotations.SerializedName;

/**
 * The ids are distinct powers of two from 1 to 32. Any OR of them therefore splits back into
 * exactly one set of dealers; 6, for example, means Kamaz (2) plus Carrier (4).
 */
public enum RepairDealer implements IdentifiedEnum<Integer> {
    @SerializedName("1")
    Mercedes(1, "Дилер Мерседес"),
    @SerializedName("2")
    Kamaz(2, "Дилер КАМАЗ"),
    @SerializedName("4")
    Carrier(4, "Дилер Carrier"),
    @SerializedName("8")
    Schmitz(8, "Дилер Schmitz"),
    @SerializedName("16")
    DAF(16, "Дилер DAF"),
    @SerializedName("32")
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
