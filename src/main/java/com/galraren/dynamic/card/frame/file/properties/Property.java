/*
 * Reads a UTF-8 .properties file through load and returns it in one of two forms. map copies every
 * entry into a map with string keys. bean creates an object through its no-argument constructor
 * and sets each annotated field whose key is present: a List field gets the value split on the
 * annotation's sign with each piece trimmed, and any other field gets the raw string. An
 * unreadable file or a reflection failure becomes an IllegalStateException.
 */
package com.galraren.dynamic.card.frame.file.properties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.galraren.dynamic.card.frame.file.core.ClazzType;
import com.galraren.dynamic.card.frame.file.core.ElementAnnotations;

/**
 * Reads a .properties file (UTF-8) into a map, or into the @ElementAnnotations fields of a bean.
 */
public class Property {

	public Map<String, Object> map(String path) {
		// The LinkedHashMap keeps the order in which Properties hands out its entries, and
		// Properties is a hash table, so that order need not follow the file.
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<Object, Object> entry : load(path).entrySet()) {
			map.put(String.valueOf(entry.getKey()), entry.getValue());
		}
		return map;
	}

	public <T> T bean(Class<T> clazz, String path) {
		Properties properties = load(path);
		try {
			T bean = clazz.getDeclaredConstructor().newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				ElementAnnotations element = field.getAnnotation(ElementAnnotations.class);
				// Fields without the annotation, or whose key is absent, keep whatever value the
				// constructor gave them.
				if (element == null || properties.getProperty(element.value()) == null) {
					continue;
				}
				String value = properties.getProperty(element.value());
				field.setAccessible(true);
				if (element.type() == ClazzType.List) {
					List<String> values = new ArrayList<>();
					// Pattern.quote makes the sign literal, so "|" or "." splits on that
					// character. For example, "a, b ,c" with "," gives [a, b, c], and split drops
					// trailing empty pieces, so "a,b," gives [a, b].
					for (String item : value.split(java.util.regex.Pattern.quote(element.sign()))) {
						values.add(item.trim());
					}
					field.set(bean, values);
				} else {
					field.set(bean, value);
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Can't fill " + clazz.getName() + " from " + path, e);
		}
	}

	private Properties load(String path) {
		Properties properties = new Properties();
		try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException e) {
			throw new IllegalStateException("Can't read " + path, e);
		}
		return properties;
	}
}
