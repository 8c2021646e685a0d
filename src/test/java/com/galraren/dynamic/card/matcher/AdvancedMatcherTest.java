/*
 * Tries each RegExpression on one value it must accept and several it must refuse, through every
 * form of AdvancedMatcher.match, then checks that a regex given as text must cover the whole
 * input.
 */
package com.galraren.dynamic.card.matcher;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AdvancedMatcherTest {

	/**
	 * The good value goes in both as constructor input and beside a constructor pattern, so both
	 * argument orders are tried; bad values and null use the two-argument form.
	 */
	void rule(RegExpression expression, String good, String... bad) {
		assertTrue(new AdvancedMatcher(good).match(expression), expression + " " + good);
		assertTrue(new AdvancedMatcher(expression).match(good));
		for (String value : bad) {
			assertFalse(new AdvancedMatcher().match(value, expression), expression + " " + value);
		}
		assertFalse(new AdvancedMatcher().match(null, expression));
	}

	@Test
	void eachPatternTakesAGoodValueAndRefusesBadOnesAndNull() {
		rule(RegExpression.NotNull, "卡1", "", "  ");
		rule(RegExpression.NUMBER, "5060", "50a", "-1", "");
		rule(RegExpression.IP, "192.168.0.255", "256.1.1.1", "1.2.3", "1.2.3.4.5");
		rule(RegExpression.NAME, "plugin01", "plug in", "a".repeat(51));
		rule(RegExpression.ACCOUNT_NAME, "user_01", "1user", "ab");
		rule(RegExpression.PASSWORD, "secret1", "short", "has blank1");
		// A phone number and the same code without dashes are both refused, so only the dashed
		// four-group shape passes.
		rule(RegExpression.ACTIVECODE, "AB12-CD34-EF56-GH78", "13812345678", "AB12CD34EF56GH78");
		rule(RegExpression.TELEPHONY_NUMBER, "13812345678", "23812345678", "1381234567");
	}

	@Test
	void aRegexGivenAsTextMatchesTheWholeValue() {
		assertTrue(new AdvancedMatcher().match("fa,fafae1,fafa", "[a-zA-Z0-9,]{10,150}"));
		// The leading "x " alone makes this fail, so the regex must match the entire value, not a
		// substring of it.
		assertFalse(new AdvancedMatcher().match("x fa,fafae1,fafa", "[a-zA-Z0-9,]{10,150}"));
	}
}
