package com.galraren.dynamic.card.matcher;

/**
 * The patterns that the forms check their fields against; each must match the whole value.
 */
public enum RegExpression {

	/** Not empty and not only blanks. */
	NotNull("(?s).*\\S.*"),
	/** Digits only, at most nine, so that Integer.valueOf never fails on a value that matched. */
	NUMBER("[0-9]{1,9}"),
	/** IP格式 [0.0.0.0,255.255.255.255] */
	IP("((25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])"),
	/** Plug-in name: 只能为字母和数字，不超过50个字符 */
	NAME("[a-zA-Z0-9]{1,50}"),
	/** Account name: a letter, then letters, digits or underscores, 4 to 20 in all. */
	ACCOUNT_NAME("[a-zA-Z][a-zA-Z0-9_]{3,19}"),
	/** Password: 6 to 20 characters without blanks. */
	PASSWORD("\\S{6,20}"),
	/** Activation code: four groups of four letters or digits joined by '-', never a phone number. */
	ACTIVECODE("[a-zA-Z0-9]{4}(-[a-zA-Z0-9]{4}){3}"),
	/** Mobile number: 11 digits starting with 1. */
	TELEPHONY_NUMBER("1[3-9][0-9]{9}");

	private final String value;

	private RegExpression(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
