/*
 * Exercises the login window and LoginTask against a private preferences store. The static block
 * sets that store before any Preferences call, so WinRegistry reads and writes stay inside the
 * test, and each test starts from an emptied node. One test drives the window through a refused
 * login, hiding to the tray and back, and a cancelled close. Another fills config.mdb and the
 * registry so the window opens prefilled. The last runs LoginTask directly with several stored cid
 * values and checks the error text for each.
 */
package com.galraren.dynamic.card.ui.login;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.texts;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.db.DBUtil;
import com.galraren.dynamic.card.db.Initialization;
import com.galraren.dynamic.card.ui.login.progress.LoginTask;
import com.galraren.dynamic.card.util.WinRegistry;

import javafx.collections.ListChangeListener;
import javafx.scene.control.CheckBox;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The login window: a licence check that no registry value lets pass.
 */
class LoginTest {

	static {
		// the registry of this test is a store of its own under target/test-work
		System.setProperty("java.util.prefs.userRoot", new File("prefs").getAbsolutePath());
	}

	@BeforeEach
	void emptyRegistry() throws Exception {
		// Clears stored account values, so each test sees only the ones it writes.
		Preferences.userRoot().node("com/galraren/dynamic/card").clear();
	}

	static Stage open() throws Exception {
		return fx(() -> {
			Stage stage = new Stage();
			new Login().start(stage);
			return stage;
		});
	}

	@Test
	void loginIsRefusedHidesToTrayAndAsksBeforeClosing() throws Exception {
		List<String> opened = new CopyOnWriteArrayList<>();
		// Records the texts of every window added from here on, which catches the brief progress
		// popup.
		fx(() -> Window.getWindows().addListener((ListChangeListener<Window>) c -> {
			while (c.next()) {
				c.getAddedSubList().forEach(w -> opened.addAll(texts(w.getScene().getRoot())));
			}
		}));
		Stage stage = open();
		fx(() -> {
			Login.getUserName().setText("admin01");
			Login.getPassword().setText("secret123");
		});
		click(stage.getScene().lookup("#loginBtnPane"));
		window("非法的PID");
		assertTrue(opened.contains("正在登陆中，请稍后  ..."));
		Thread.sleep(500);
		// Half a second later only the login stage is expected to remain showing.
		assertEquals(1L, (long) fx(() -> Window.getWindows().stream().filter(Window::isShowing).count()));

		click(stage.getScene().lookup("#minPane"));
		Thread.sleep(500);
		assertFalse(stage.isShowing());
		// Calls the tray icon's first mouse listener directly with a null event, simulating a tray
		// click.
		Login.systemTrayIcon().geTrayIcon().getMouseListeners()[0].mouseClicked(null);
		Thread.sleep(500);
		assertTrue(stage.isShowing());

		click(stage.getScene().lookup("#closePane"));
		Stage confirm = window("确认退出登录程序吗");
		click(confirm.getScene().lookup("#cancelPane"));
		Thread.sleep(500);
		assertTrue(stage.isShowing());
		fx(stage::close);
	}

	@Test
	void storedSettingsFillTheFields() throws Exception {
		File mdb = new File("config/datum/config.mdb");
		// the installer creates config.mdb; a test that creates it removes it again
		boolean created = !mdb.exists();
		// The database is built only when absent, and created records that, so finally deletes
		// only what this test made.
		if (created) {
			mdb.getParentFile().mkdirs();
			Initialization.init(Initialization.CURRENTPATH);
		}
		Map<String, String> account = new HashMap<>();
		account.put("userName", "admin01");
		account.put("passWord", "secret123");
		WinRegistry.write(account);
		// Both flags store the user name as their value, and the test expects both checkboxes to
		// be ticked.
		DBUtil.addEnvParameters(ParametersType.REMEMBERPASSWORD, "admin01");
		DBUtil.addEnvParameters(ParametersType.AUTOLOGIN, "admin01");
		try {
			Stage stage = open();
			assertEquals("admin01", Login.getUserName().getText());
			assertEquals("secret123", Login.getPassword().getText());
			assertTrue(((CheckBox) stage.getScene().lookup("#rememberPassword")).isSelected());
			assertTrue(((CheckBox) stage.getScene().lookup("#autoLogin")).isSelected());
			fx(stage::close);
		} finally {
			// Removed even on failure, so later tests do not open with prefilled fields.
			DBUtil.deleteEnvParameters(ParametersType.REMEMBERPASSWORD);
			DBUtil.deleteEnvParameters(ParametersType.AUTOLOGIN);
			if (created) {
				mdb.delete();
				// File.delete fails on a non-empty folder, so a folder that holds other files
				// stays.
				mdb.getParentFile().delete();
			}
		}
	}

	@Test
	void storedCidPicksTheAccountKindAndNoValueLetsALoginPass() throws Exception {
		Map<String, String> account = new HashMap<>();
		account.put("userName", "admin01");
		account.put("passWord", "secret123");
		account.put("encrytion", "0123456789ABCDEF");
		account.put("registerDate", "2017-06-25");
		// a phone number: the trial account, whose days are over
		account.put("cid", "13800138000");
		WinRegistry.write(account);
		// With the stored register date, the trial account is expected to report expiry.
		assertEquals("试用到期，请激活  !", login("admin01", "secret123"));
		// an activation code: the licensed account, whose digest must match this machine
		account.put("cid", "ABCD-1234-EFGH-5678");
		WinRegistry.write(account);
		assertEquals("用户可能未被激活 !", login("admin01", "secret123"));
		// The same stored account gives a different message for a wrong password than for the
		// right one.
		assertEquals("用户名或密码错误 !", login("admin01", "wrong123"));
		// anything else
		account.put("cid", "12345");
		WinRegistry.write(account);
		assertEquals("非法的PID", login("admin01", "secret123"));
	}

	static String login(String userName, String password) throws Exception {
		// Runs the task on a plain thread. get() blocks until it finishes, and every refusal is
		// expected to return 1 before the error text is read.
		LoginTask task = new LoginTask(userName, password);
		new Thread(task).start();
		assertEquals(1, task.get());
		return task.getError();
	}
}
