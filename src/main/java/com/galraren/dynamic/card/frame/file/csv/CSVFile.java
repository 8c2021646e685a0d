/*
 * Builds a CSV file from a list of beans by reflection. buildCSVFile collects the annotated fields
 * of the first bean's class, sorts them by column number, writes their titles as the header, and
 * then writes each bean's values through writeLine, which quotes any cell that needs it. Because
 * FileOutputStream is opened without append, each call replaces the file at path.
 */
package com.galraren.dynamic.card.frame.file.csv;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Writes beans to a CSV file (UTF-8 with a byte order mark): a header of the titles of the fields
 * marked @CSVField (value, column) or @CSVHeader (value, sort), in that order, then one line per bean.
 */
public class CSVFile {

	private final String path;

	public CSVFile(String path) {
		this.path = path;
	}

	public <T> void buildCSVFile(List<T> beans) {
		// Null or empty input returns before the file is opened, so an existing file is left
		// untouched.
		if (beans == null || beans.isEmpty()) {
			return;
		}
		List<Field> fields = new ArrayList<>();
		// Only the first bean's own declared fields are read, so inherited fields are skipped and
		// the whole list is treated as that one class.
		for (Field field : beans.get(0).getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(CSVField.class) || field.isAnnotationPresent(CSVHeader.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		fields.sort(Comparator.comparingInt(CSVFile::column));
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
			// The byte order mark goes first so that readers can detect UTF-8.
			writer.write('\uFEFF');
			List<String> titles = new ArrayList<>();
			for (Field field : fields) {
				titles.add(title(field));
			}
			writeLine(writer, titles);
			for (T bean : beans) {
				List<String> values = new ArrayList<>();
				for (Field field : fields) {
					Object value = field.get(bean);
					// A null value becomes an empty cell; any other value is written through
					// String.valueOf.
					values.add(value == null ? "" : String.valueOf(value));
				}
				writeLine(writer, values);
			}
		} catch (IOException | IllegalAccessException e) {
			throw new IllegalStateException("Can't write " + path, e);
		}
	}

	private static int column(Field field) {
		CSVField csvField = field.getAnnotation(CSVField.class);
		// A field without @CSVField passed the filter only because it carries @CSVHeader, so this
		// branch never reads a null annotation.
		return csvField != null ? csvField.column() : field.getAnnotation(CSVHeader.class).sort();
	}

	private static String title(Field field) {
		CSVField csvField = field.getAnnotation(CSVField.class);
		return csvField != null ? csvField.value() : field.getAnnotation(CSVHeader.class).value();
	}

	private void writeLine(Writer writer, List<String> values) throws IOException {
		for (int i = 0; i < values.size(); i++) {
			String value = values.get(i);
			// A value with a comma, quote or newline is wrapped in quotes with its inner quotes
			// doubled; for example, a,b"c becomes "a,b""c".
			if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
				value = "\"" + value.replace("\"", "\"\"") + "\"";
			}
			writer.write(i == 0 ? value : "," + value);
		}
		writer.write("\r\n");
	}
}
