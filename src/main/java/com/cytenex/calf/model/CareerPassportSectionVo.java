/*
 * A mutable holder that is not parsed from JSON. A caller fills it through setters with an id, a
 * name, an editable flag and a drawable resource id for the icon.
 */
package com.cytenex.calf.model;

import androidx.annotation.DrawableRes;

/**
 * A career passport section as the screen shows it: its name and icon.
 */
public class CareerPassportSectionVo {

    private int id;
    private String name;
    private boolean editable;
    @DrawableRes
    private int icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }
}
