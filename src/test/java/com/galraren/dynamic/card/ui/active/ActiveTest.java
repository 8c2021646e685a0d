/*
 * Opens the activation window from a real Login stage and drives it against a local licence server
 * process that refuses every request. open() starts that process, reads its address from the first
 * output line and sets licence.wsdl and web.check to it before any window is built. A window
 * listener records the texts of every window that appears, so tests can see short-lived progress
 * popups. Each test hides the activation window afterwards, and the preference node is checked to
 * confirm a refused request stores nothing.
 */
package com.galraren.dynamic.card.ui.active;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.texts;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.ui.login.Login;

import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Activation, opened from the login window's 立即激活, with the licence server's stand-in, which
 * refuses every request.
 */
class ActiveTest {

	static Process server;
	static Stage login;
	/**
	 * Filled on the FX thread by the window listener and read on the test thread, hence a
	 * copy-on-write list.
	 */
	static List<String> opened = new CopyOnWriteArrayList<>();

	@BeforeAll
	static void open() throws Exception {
		// the registry of this test is a store of its own under target/test-work, empty
		System.setProperty("java.util.prefs.userRoot", new File("prefs").getAbsolutePath());
		// Clearing the node makes the later checks on cid and the key count depend only on this
		// run.
		Preferences.userRoot().node("com/galraren/dynamic/card").clear();
		server = new ProcessBuilder("licence_server.py", "0").start();
		// readLine blocks until the process prints its first line, which must carry the address.
		String first = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8")).readLine();
		Matcher address = Pattern.compile("(http://[0-9.:]+)/").matcher(first);
		assertTrue(address.find(), first);
		System.setProperty("licence.wsdl", address.group(1) + "/service/registerService?wsdl");
		System.setProperty("web.check", address.group(1) + "/");
		login = fx(() -> {
			Stage stage = new Stage();
			new Login().start(stage);
			// Registered after the login stage exists, so only windows opened later are recorded.
			Window.getWindows().addListener((ListChangeListener<Window>) c -> {
				while (c.next()) {
					c.getAddedSubList().forEach(w -> opened.addAll(texts(w.getScene().getRoot())));
				}
			});
			return stage;
		});
	}

	@AfterAll
	static void stop() {
		server.destroy();
	}

	@AfterEach
	void close() throws Exception {
		// Hides the activation window after each test, so the next one starts from login alone.
		fx(Active::hide);
	}

	static Stage activeNow() throws Exception {
		click(login.getScene().lookup("#activeNow"));
		return window("激活码激活");
	}

	static Node node(Stage stage, String id) throws Exception {
		return fx(() -> stage.getScene().lookup(id));
	}

	static void type(Stage stage, String id, String text) throws Exception {
		TextField field = (TextField) node(stage, id);
		fx(() -> field.setText(text));
	}

	static Object fill(Stage stage, String id) throws Exception {
		// Reads a reminder's colour: a passing field is expected to show GREEN and a failing one
		// RED.
		return ((Text) node(stage, id)).getFill();
	}

	@Test
	void activationMarksBadFieldsAndShowsTheServersRefusal() throws Exception {
		Stage active = activeNow();
		type(active, "#activeUserNameTextField", "ab");
		type(active, "#activePasswordTextField", "secret123");
		type(active, "#activeConfirmTextField", "secret12");
		type(active, "#activeCodeTextField", "13800138000");
		assertEquals(Color.RED, fill(active, "#activeUserNameReminderTwo"));
		assertEquals(Color.GREEN, fill(active, "#activePasswordReminderTwo"));
		assertEquals(Color.RED, fill(active, "#activeConfirmReminderTwo"));
		assertEquals(Color.RED, fill(active, "#activeCodeReminderTwo"));
		click(node(active, "#activeBtnlevelOnePane"));
		// Submitting with any red field must raise this error window instead of sending a request.
		window("错误 ： 请确保输入项符合规范 !");

		type(active, "#activeUserNameTextField", "admin01");
		type(active, "#activeConfirmTextField", "secret123");
		type(active, "#activeCodeTextField", "ABCD-1234-EFGH-5678");
		assertEquals(Color.GREEN, fill(active, "#activeUserNameReminderTwo"));
		assertEquals(Color.GREEN, fill(active, "#activeConfirmReminderTwo"));
		assertEquals(Color.GREEN, fill(active, "#activeCodeReminderTwo"));
		// Cleared just before the valid submit, so the progress text found later belongs to this
		// request.
		opened.clear();
		click(node(active, "#activeBtnlevelOnePane"));
		// the stand-in names the code it was sent
		window("激活码 ABCD-1234-EFGH-5678 无效");
		assertTrue(opened.contains("正在激活用户，请稍后 ..."));
		Thread.sleep(500);
		// Half a second on, the progress popup is expected to have closed, leaving two showing
		// windows.
		assertEquals(2L, (long) fx(() -> Window.getWindows().stream().filter(Window::isShowing).count()));
		// A refused activation must not store a cid.
		assertEquals(null, Preferences.userRoot().node("com/galraren/dynamic/card").get("cid", null));
	}

	@Test
	void trialIsRefusedByItsDateWindow() throws Exception {
		Stage active = activeNow();
		click(node(active, "#trialHBox"));
		assertTrue(node(active, "#trialCoreHBox").isVisible());
		type(active, "#trialUserNameTextField", "trial01");
		type(active, "#trialPasswordTextField", "secret123");
		type(active, "#trialConfirmTextField", "secret123");
		type(active, "#trialCodeTextField", "13800138000");
		click(node(active, "#activeBtnlevelOnePaneByCellphone"));
		window("错误 ： 版本过低或电脑不是标准的北京时间 !");
		// The trial is refused before anything is written, so the node stays without keys.
		assertEquals(0, Preferences.userRoot().node("com/galraren/dynamic/card").keys().length);
	}

	@Test
	void activationOpensAgainAfterClosing() throws Exception {
		Stage first = activeNow();
		click(node(first, "#closePane"));
		click(node(window("确认退出激活程序吗"), "#confirmPane"));
		// Closing takes effect later on the FX thread; the pause lets the stage hide before the
		// check.
		Thread.sleep(500);
		assertFalse(first.isShowing());
		Stage second = activeNow();
		// Reopening must build a new stage rather than show the closed one again, and login stays
		// open.
		assertTrue(second != first && second.isShowing());
		assertTrue(login.isShowing());
	}
}
