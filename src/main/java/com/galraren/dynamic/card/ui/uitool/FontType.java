package com.galraren.dynamic.card.ui.uitool;

/**
 * The icon fonts that Applications loads; the value is the font file's base name.
 */
public enum FontType {

	themify("themify"), fontAwesome("fontawesome-webfont");

	private final String value;

	private FontType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
