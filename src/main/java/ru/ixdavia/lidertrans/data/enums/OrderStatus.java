/*
 * Order states, each holding a numeric id and a Russian title. Gson maps each constant to the
 * @SerializedName string equal to its id.
 */
package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

import com.google.gson.annotations.SerializedName;

public enum OrderStatus implements IdentifiedEnum<Integer> {
    /**
     * Ids start at 0, so a zero status maps to Created rather than to null.
     */
    @SerializedName("0")
    Created(0, "Создана"),
    @SerializedName("1")
    Running(1, "Выполняется"),
    @SerializedName("2")
    Done(2, "Выполнена"),
    @SerializedName("3")
    Canceled(3, "Отменена");

    private final int id;
    private final String title;

    OrderStatus(int id, String title) {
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
