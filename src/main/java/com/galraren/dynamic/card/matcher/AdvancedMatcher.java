package com.galraren.dynamic.card.matcher;

import java.util.regex.Pattern;

/**
 * Whole-string matching of a value against a pattern; a null value or pattern matches nothing.
 */
public class AdvancedMatcher {

	private String value;

	private RegExpression expression;

	public AdvancedMatcher() {
	}

	public AdvancedMatcher(String value) {
		this.value = value;
	}

	public AdvancedMatcher(RegExpression expression) {
		this.expression = expression;
	}

	/** The stored value against the given pattern. */
	public boolean match(RegExpression expression) {
		return match(value, expression);
	}

	/** The given value against the stored pattern. */
	public boolean match(String value) {
		return match(value, expression);
	}

	public boolean match(String value, RegExpression expression) {
		return expression != null && match(value, expression.getValue());
	}

	public boolean match(String value, String regex) {
		if (value == null || regex == null) {
			return false;
		}
		return Pattern.matches(regex, value);
	}
}
