/*
 * Holds a credit entry from JSON: a points string and an id, both read by Jackson with unmapped
 * keys ignored. Equality and hashing use only id, and toString returns the points text.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CreditVo {
    @JsonProperty("points")
    private String points = "";
    @JsonProperty("id")
    private int id;

    public CreditVo() {
    }

    /**
     * Two objects are equal only when both are exactly CreditVo and their ids match; points is not
     * compared.
     */
    public boolean equals(Object object) {
        if (object != null && Intrinsics.areEqual(object.getClass(), CreditVo.class)) {
            return id == ((CreditVo) object).id;
        }
        return false;
    }

    public final int getId() {
        return id;
    }

    public final String getPoints() {
        return points;
    }

    public int hashCode() {
        // Adds 21 to id, for example id 5 gives 26, so equal ids always give equal hashes.
        return id + 21;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPoints(String points) {
        // Takes null with no check, which makes toString throw.
        this.points = points;
    }

    /**
     * Never returns null. When points is null and Intrinsics.throwNpe() returns, throw null raises a
     * NullPointerException.
     */
    public String toString() {
        String text = points;
        if (text != null) {
            return text;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
