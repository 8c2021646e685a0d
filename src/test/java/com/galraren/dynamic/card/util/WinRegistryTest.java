/*
 * Writes keys through WinRegistry and reads them back from a preferences store under a local
 * folder. Also checks that the volume serial for drive C follows this machine's id.
 */
package com.galraren.dynamic.card.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

class WinRegistryTest {

	@Test
	void writtenKeysReadBackAndTheSerialComesFromVol() throws Exception {
		// the registry of this test is a store of its own under target/test-work
		System.setProperty("java.util.prefs.userRoot", new File("prefs").getAbsolutePath());
		// Cleared first so a cid left by an earlier run cannot satisfy the null check.
		Preferences.userRoot().node("com/galraren/dynamic/card").clear();
		assertNull(WinRegistry.read("cid"));
		Map<String, String> values = new HashMap<>();
		values.put("cid", "ABCD-1234-EFGH-5678");
		values.put("userName", "admin01");
		WinRegistry.write(values);
		assertEquals("ABCD-1234-EFGH-5678", WinRegistry.read("cid"));
		assertEquals("admin01", WinRegistry.read("userName"));
		Preferences.userRoot().node("com/galraren/dynamic/card").clear();

		// the stand-in of cmd answers vol C: from this machine's id
		String id = Files.readAllLines(Paths.get("/etc/machine-id")).get(0).substring(0, 8).toUpperCase();
		assertEquals(id.substring(0, 4) + "-" + id.substring(4), WinRegistry.getSerialNumber("C"));
	}
}
