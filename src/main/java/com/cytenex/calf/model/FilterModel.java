/*
 * Holds one selectable filter option: an id, a name, a status and whether it is selected, with
 * Jackson names on the last three.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

public final class FilterModel {
    private int id;
    @JsonProperty("name")
    private String name = "";
    @JsonProperty("status")
    private String status = "";
    @JsonProperty("isSelected")
    private boolean isSelected;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }


    public final String getName() {
        return this.name;
    }

    /**
     * Rejects null through the Kotlin runtime check, so name and status, which start empty, cannot
     * be set to null through their setters; setId and setSelected take primitives and need no
     * check.
     */
    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }


    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        Intrinsics.checkParameterIsNotNull(status, "<set-?>");
        this.status = status;
    }


    public final boolean isSelected() {
        return this.isSelected;
    }


    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
