/*
 * Writes two annotated beans through CSVFile and reads the file back as UTF-8 lines, checking
 * column order, quoting and empty cells.
 */
package com.galraren.dynamic.card.frame.file.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CSVFileTest {

	static class Bean {
		@CSVHeader(value = "乙", sort = 2)
		String b;
		/**
		 * This field has no annotation, so it gets no column in the expected output.
		 */
		String skipped = "x";
		@CSVField(value = "甲", column = 1)
		String a;

		Bean(String a, String b) {
			this.a = a;
			this.b = b;
		}
	}

	@Test
	void headerAndCellsFollowTheAnnotatedOrder() throws Exception {
		File csv = File.createTempFile("csv", ".csv");
		new CSVFile(csv.getPath()).buildCSVFile(Arrays.asList(new Bean("1", "a,\"b\""), new Bean(null, "2")));
		// A BOM leads the header; the cell with a comma and quotes is quoted with each inner quote
		// doubled; the null field becomes an empty cell.
		assertEquals(Arrays.asList("\uFEFF甲,乙", "1,\"a,\"\"b\"\"\"", ",2"),
				Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8));
		csv.delete();
	}
}
