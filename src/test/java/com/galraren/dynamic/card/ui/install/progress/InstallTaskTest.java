/*
 * Checks InstallTask's recursive copy. 31 files spread over nested folders, plus one empty folder,
 * must all be copied, and the percent label must step once per 15 files. A missing source folder
 * must raise IOException. The scratch folders are removed in finally.
 */
package com.galraren.dynamic.card.ui.install.progress;

import static com.galraren.dynamic.card.FxTestSupport.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import javafx.scene.control.Label;

class InstallTaskTest {

	@Test
	void copyTakesNestedFoldersAndStepsTheProgressOncePer15Files() throws Exception {
		File source = new File("copy-source");
		File dest = new File("copy-dest");
		try {
			for (int i = 0; i < 31; i++) {
				// Even i go to a/b/ and odd i to c/, so 16 files land two levels deep and 15 one
				// level deep.
				FileUtils.write(new File(source, (i % 2 == 0 ? "a/b/" : "c/") + i + ".txt"), "file " + i, "UTF-8");
			}
			assertTrue(new File(source, "empty").mkdirs());
			Label percent = fx(() -> new Label("0%"));
			// Both constructor arguments are null, because only the copy method is exercised here.
			InstallTask task = new InstallTask(null, null);
			task.copyFileUsingFileChannels(new StringBuffer(), source, dest, percent);
			assertEquals("file 30", FileUtils.readFileToString(new File(dest, "a/b/30.txt"), "UTF-8"));
			assertEquals("file 7", FileUtils.readFileToString(new File(dest, "c/7.txt"), "UTF-8"));
			assertTrue(new File(dest, "empty").isDirectory());
			// 31 files: one step at 15, one at 30
			assertEquals("2%", fx(percent::getText));

			assertThrows(IOException.class,
					() -> task.copyFileUsingFileChannels(new StringBuffer(), new File("no-such-folder"), dest, percent));
		} finally {
			FileUtils.deleteQuietly(source);
			FileUtils.deleteQuietly(dest);
		}
	}
}
