package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import n6.c_2;

/**
 * Ids are powers of two up to 64, so a set fits in one int: Frame, Car and Ref give 1 + 8 + 16 =
 * 25.
 */
public enum SupportedRepairType implements IdentifiedEnum<Integer> {
    @c_2("1")
    Frame(1, "Ремонт каркаса"),
    @c_2("2")
    Tent(2, "Ремонт тент"),
    @c_2("4")
    Trailer(4, "Ремонт п/прицепов"),
    @c_2("8")
    Car(8, "Ремонт тягача"),
    @c_2("16")
    Ref(16, "Ремонт ХОУ"),
    @c_2("32")
    Heater(32, "Ремонт автономного отопителя"),
    @c_2("64")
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
