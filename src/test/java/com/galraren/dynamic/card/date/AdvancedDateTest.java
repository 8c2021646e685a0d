/*
 * Checks that AdvancedDate's two formatter overloads undo each other, that addDay moves a date
 * correctly, and, against java.time for today, that getMonth is one-based.
 */
package com.galraren.dynamic.card.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.util.Date;

import org.junit.jupiter.api.Test;

class AdvancedDateTest {

	@Test
	void parseFormatAndAddDaysRoundTrip() {
		AdvancedDate date = new AdvancedDate();
		Date parsed = date.formatter("yyyy-MM-dd HH:mm:ss", "2019-04-22 00:00:00");
		assertEquals("2019-04-22 00:00:00", date.formatter(parsed, "yyyy-MM-dd HH:mm:ss"));
		// Adding 20 days to 22 April: 8 days reach 30 April and the other 12 land on 12 May.
		assertEquals("2019-05-12", date.formatter(date.addDay(parsed, 20), "yyyy-MM-dd"));
		// Text that does not have the pattern's shape must raise IllegalArgumentException rather
		// than yield a date.
		assertThrows(IllegalArgumentException.class, () -> date.formatter("yyyy-MM-dd", "22/04/2019"));
	}

	@Test
	void todayHasAOneBasedMonth() {
		AdvancedDate date = new AdvancedDate();
		LocalDate today = LocalDate.now();
		assertEquals(today, LocalDate.of(date.getYear(), date.getMonth(), date.getDay()));
		assertEquals(today.toString(), date.formatter("yyyy-MM-dd"));
	}
}
