package com.galraren.dynamic.card.ui.active.register;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The one record the activation form fills: every field must pass its pattern before a request.
 */
class RegisterValueTest {

	@Test
	void everyFieldMustPassAndAChangedFormStartsANewRecord() {
		RegisterValue.registerValue.clear();
		assertFalse(RegisterValue.check());
		RegisterValue.addValue(0, 0, "admin01");
		RegisterValue.addValue(0, 1, "secret123");
		RegisterValue.addValue(0, 2, "secret12");
		RegisterValue.addValue(0, 3, "ABCD-1234-EFGH-5678");
		// the confirmation differs from the password
		assertNull(RegisterValue.getConfirmPassword());
		assertFalse(RegisterValue.check());
		RegisterValue.addValue(0, 2, "secret123");
		assertTrue(RegisterValue.check());
		assertEquals("ABCD-1234-EFGH-5678", RegisterValue.getPid());

		// a phone number is no activation code, and a bad user name fails
		RegisterValue.addValue(0, 3, "13800138000");
		assertNull(RegisterValue.getPid());
		RegisterValue.addValue(0, 0, "1admin");
		assertNull(RegisterValue.getUserName());
		assertFalse(RegisterValue.check());

		// the trial form drops the activation form's values; its pid is a phone number
		RegisterValue.addValue(1, 3, "13800138000");
		assertEquals(1, RegisterValue.getType());
		assertEquals("13800138000", RegisterValue.getPid());
		assertNull(RegisterValue.getPassword());
		assertEquals(1, RegisterValue.registerValue.size());
	}
}
