/*
 * Fuel station brands, each pairing a numeric id with a human-readable title. Gson maps each
 * constant to its @SerializedName string, which matches the id. getId exposes the same id through
 * IdentifiedEnum.
 */
package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import com.google.gson.annotations.SerializedName;

/**
 * The ids run without gaps from 0 to 15, one per constant.
 */
public enum GasStationType implements IdentifiedEnum<Integer> {

    /**
     * None takes id 0, so a JSON value of "0" becomes None rather than null.
     */
    @SerializedName("0")
    None(0,"Ничья"),
    @SerializedName("1")
    GazPromNeft(1, "Газпромнефть"),
    @SerializedName("2")
    RosNeft(2, "Роснефть"),
    @SerializedName("3")
    TatNeft(3, "Татнефть"),
    @SerializedName("4")
    AvtoTehGaz(4, "Автотехгаз"),
    @SerializedName("5")
    GazPromAGHKC(5, "АГНКС Газпром"),
    @SerializedName("6")
    BRK(6, "БРК"),
    @SerializedName("7")
    ServioPumpOFFICE(7, "Смарт"),
    @SerializedName("8")
    Yaroil(8, "Yaroil"),
    @SerializedName("9")
    LitaOil(9, "Лита-Ойл"),
    @SerializedName("10")
    RegionUNO(10, "Регион UNO"),
    @SerializedName("11")
    UniGaz(11, "Юнигаз"),
    @SerializedName("12")
    Toplain(12, "Топлайн"),
    @SerializedName("13")
    Region24(13, "Регион-24"),
    @SerializedName("14")
    DalNefteProduct(14, "Дальнефтепродукт"),
    @SerializedName("15")
    Azimuttrans(15, "Азимуттранс");

    private final int id;
    private final String title;

    GasStationType(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * The label is read through getTitle, not getDisplayName as in the request-status enums.
     */
    public final String getTitle() {
        return title;
    }
}
