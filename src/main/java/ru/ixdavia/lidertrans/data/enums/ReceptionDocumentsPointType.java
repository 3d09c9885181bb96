/*
 * Kinds of document reception point, each with an id and a title. Unlike its siblings, it lacks
 * @SerializedName, so Gson uses the constant names, not the ids.
 */
package ru.ixdavia.lidertrans.data.enums;

import app.storage.IdentifiedEnum;

public enum ReceptionDocumentsPointType implements IdentifiedEnum<Integer> {
    ReceptionPoint(0, "Пункт приема передач"),
    Office(10, "Офисы");

    private final int id;
    private final String title;

    ReceptionDocumentsPointType(int id, String title) {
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
