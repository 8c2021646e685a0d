/*
 * Reads a JSON configuration file, located through Util.configFilePath, with fastjson's streaming
 * reader and builds a map of its top-level keys. loaderObject then turns that map into an object
 * of the requested class by writing the map as JSON and parsing it back.
 */
package com.galraren.dynamic.card.production;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class JsonLoader {
	public Map<String, Object> parse(String file) throws FileNotFoundException {
		Map<String, Object> result = new HashMap<String, Object>();
		JSONReader reader = new JSONReader(new FileReader(new File(Util.configFilePath(file))));
		String key;
		Object value;

		try {
		reader.startObject();

		while (reader.hasNext()) {
			key = String.valueOf(reader.readObject());
			// Lowercases the first character, so "Port" becomes "port" and matches a bean property
			// name.
			key = key.substring(0, 1).toLowerCase() + key.substring(1);
			if ("sequence".equals(key)) {
				// Each object in the sequence array is read entry by entry so the reader moves
				// past the array. Only the other keys go into result.
				reader.startArray();
				while (reader.hasNext()) {
					Map<String, Object> sequence = new HashMap<String, Object>();
					reader.startObject();
					while (reader.hasNext()) {
						String arrayListItemKey = reader.readString();
						Object arrayListItemValue = reader.readObject();
						sequence.put(arrayListItemKey, arrayListItemValue);
					}
					reader.endObject();
				}
				reader.endArray();
			} else {
				value = reader.readObject();
				// Keys whose values are null are left out of the map.
				if (value == null)
					continue;
				result.put(String.valueOf(key), value);
			}
		}

		reader.endObject();
		} finally {
			reader.close();
		}
		return result;
	}

	public <T> T loaderObject(Class<? extends T> t, String file) throws FileNotFoundException {
		JsonLoader jsonLoader = new JsonLoader();
		Map<String, Object> result = jsonLoader.parse(file);
		// The round trip through a JSON string lets fastjson map the parsed keys onto the fields
		// of t.
		return JSONObject.parseObject(JSONObject.toJSONString(result), t);
	}
}
