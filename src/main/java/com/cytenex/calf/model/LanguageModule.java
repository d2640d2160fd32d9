package com.cytenex.calf.model;

/**
 * A language the app can be shown in, and whether it is the chosen one.
 */
public class LanguageModule {

    private final String langCode;
    private final String languageName;
    private boolean selected;

    public LanguageModule(String langCode, String languageName, boolean selected) {
        this.langCode = langCode;
        this.languageName = languageName;
        this.selected = selected;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
