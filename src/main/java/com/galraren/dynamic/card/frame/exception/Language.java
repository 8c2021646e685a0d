/*
 * Maps the names US and CN to the language codes "en" and "ch". getLocale accepts the name in any
 * case and builds a Locale from the code and the name.
 */
package com.galraren.dynamic.card.frame.exception;

import java.util.Locale;

public enum Language {
    US("en"),
    CN("ch");

    private String value;

    Language(String value) {
        this.value = value;
    }

    public static Language getLanguage(String value) {
        return Language.valueOf(value);
    }

    public static Locale getLocale(String value) {
        if(null==value){
            return null;
        }
        // For example, "cn" resolves to CN and gives new Locale("ch", "CN"). An unknown name makes
        // valueOf throw IllegalArgumentException.
        value = value.toUpperCase();
        String languageType = getLanguage(value).getValue();
        return new Locale(languageType, value);
    }

    public String getValue() {
        return value;
    }
}
