package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import n6.c_2;

/**
 * Ids run from 0 to 15 without gaps, each equal to its annotation string.
 */
public enum GasStationType implements IdentifiedEnum<Integer> {

    @c_2("0")
    None(0,"Ничья"),
    @c_2("1")
    GazPromNeft(1, "Газпромнефть"),
    @c_2("2")
    RosNeft(2, "Роснефть"),
    @c_2("3")
    TatNeft(3, "Татнефть"),
    @c_2("4")
    AvtoTehGaz(4, "Автотехгаз"),
    @c_2("5")
    GazPromAGHKC(5, "АГНКС Газпром"),
    @c_2("6")
    BRK(6, "БРК"),
    @c_2("7")
    ServioPumpOFFICE(7, "Смарт"),
    @c_2("8")
    Yaroil(8, "Yaroil"),
    @c_2("9")
    LitaOil(9, "Лита-Ойл"),
    @c_2("10")
    RegionUNO(10, "Регион UNO"),
    @c_2("11")
    UniGaz(11, "Юнигаз"),
    @c_2("12")
    Toplain(12, "Топлайн"),
    @c_2("13")
    Region24(13, "Регион-24"),
    @c_2("14")
    DalNefteProduct(14, "Дальнефтепродукт"),
    @c_2("15")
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

    public final String getTitle() {
        return title;
    }
}
