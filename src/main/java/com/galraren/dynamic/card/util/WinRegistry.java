package com.galraren.dynamic.card.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The program's keys in the current user's registry (java.util.prefs, which is the registry on
 * Windows), and the serial number of a drive.
 */
public class WinRegistry {

	private static final Preferences node = Preferences.userRoot().node("com/galraren/dynamic/card");

	/**
	 * The key's value, or null when it is absent.
	 */
	public static String read(String key) {
		return node.get(key, null);
	}

	public static void write(Map<String, String> values) throws BackingStoreException {
		for (Map.Entry<String, String> entry : values.entrySet()) {
			node.put(entry.getKey(), entry.getValue());
		}
		node.flush();
	}

	/**
	 * The volume serial number that "vol X:" gives, such as 3D12-19C7.
	 */
	public static String getSerialNumber(String drive) throws IOException {
		Process process = Runtime.getRuntime().exec("cmd /c vol " + drive + ":");
		try (BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream(), "GBK"))) {
			String line;
			while ((line = input.readLine()) != null) {
				line = line.trim();
				if (line.matches(".*[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}")) {
					return line.substring(line.length() - 9);
				}
			}
		}
		throw new IOException("No serial number for drive " + drive);
	}
}
