/*
 * Runs the installer end to end: it writes a small payload under configuration/, opens Install,
 * points it at a scratch folder, then walks through the agreement, a refused install without the
 * checkbox, and a real install. It then polls InstallProgress until its label reads 立即开始 and
 * checks the copied files and the environment rows of the new config.mdb through Jackcess. Both
 * folders are deleted in finally, pass or fail.
 */
package com.galraren.dynamic.card.ui.install;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Row;

import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.stage.Stage;

/**
 * The install as a user runs it: the installer window, the agreement, the install and its progress.
 */
class InstallTest {

	@Test
	void installCopiesThePayloadAndCreatesConfigMdbWithItsDefaults() throws Exception {
		File payload = new File("configuration");
		File folder = new File("install-test");
		try {
			FileUtils.write(new File(payload, "lib/dynamic-card.jar"), "jar", "UTF-8");
			FileUtils.write(new File(payload, "config/fxml/install/install.fxml"), "fxml", "UTF-8");
			FileUtils.write(new File(payload, "setting.bat"), "bat", "UTF-8");
			// An empty datum folder. The install is expected to create config.mdb inside the
			// copied config/datum.
			assertTrue(new File(payload, "config/datum").mkdirs());
			Stage stage = fx(() -> {
				Stage s = new Stage();
				new Install().start(s);
				return s;
			});
			Parent root = stage.getScene().getRoot();
			// the folder 更改目录 would set
			Install.installDisk = folder.getAbsolutePath();

			click(root.lookup("#agreement"));
			Stage agreement = window("我知道了");
			click(agreement.getScene().getRoot().lookup("#confirmPane"));
			// without the agreement ticked the install button does nothing
			click(root.lookup("#installPane"));
			// Gives any window the click might open time to appear before the checks.
			Thread.sleep(1000);
			assertTrue(fx(stage::isShowing));
			assertFalse(fx(agreement::isShowing));

			fx(() -> ((CheckBox) root.lookup("#agreementYesOrNot")).setSelected(true));
			click(root.lookup("#installPane"));
			window("正在安装");
			// Polls every 500 ms for at most 60 seconds, failing with "no 立即开始" if the label never
			// changes.
			long end = System.currentTimeMillis() + 60000;
			while (!"立即开始".equals(fx(() -> InstallProgress.installing().getText()))) {
				assertTrue(System.currentTimeMillis() < end, "no 立即开始");
				Thread.sleep(500);
			}
			// Once progress finishes, the installer window is expected to be hidden.
			assertFalse(fx(stage::isShowing));
			assertEquals("100%", fx(() -> InstallProgress.getPrecent().getText()));
			assertTrue(fx(() -> InstallProgress.successInstalling().isVisible()));

			File installed = new File(folder, "dynamicCard");
			assertEquals("jar", FileUtils.readFileToString(new File(installed, "lib/dynamic-card.jar"), "UTF-8"));
			assertEquals("fxml", FileUtils.readFileToString(new File(installed, "config/fxml/install/install.fxml"), "UTF-8"));
			assertTrue(Files.exists(installed.toPath().resolve("setting.bat")));
			try (Database db = DatabaseBuilder.open(new File(installed, "config/datum/config.mdb"))) {
				assertTrue(db.getTableNames().containsAll(java.util.Arrays.asList("environment", "ledcard", "department")));
				Map<String, Object> values = new HashMap<>();
				for (Row row : db.getTable("environment")) {
					values.put((String) row.get("type"), row.get("value"));
				}
				// ROOTPATH must equal the installed folder's absolute path. Comparing whole maps
				// means any extra or missing row fails.
				assertEquals(Map.of("ROOTPATH", installed.getAbsolutePath(), "MAXPOPUPNUMBER", "5", "MAXPOPUPTIME", "5",
						"ISAUTOCLOSEPOPUP", "开启", "DBIP", "127.0.0.1", "DBPORT", "1433"), values);
			}
		} finally {
			// deleteQuietly ignores missing folders, so cleanup also works when setup failed
			// early.
			FileUtils.deleteQuietly(payload);
			FileUtils.deleteQuietly(folder);
		}
	}
}
