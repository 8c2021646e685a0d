/*
 * Drives the production shell's settings form and help page through the UI and checks what lands
 * in the environment table through AccessTableDB. One stage is opened for all tests and its root
 * is shared, so each test first picks its screen from the menu. submit fills the three fields in
 * IDS order, clicks the 提交 text and dismisses the popup it expects. After all tests the three
 * stored parameters are deleted, so a later run starts without them.
 */
package com.galraren.dynamic.card.production.ui.system.setting;

import static com.galraren.dynamic.card.FxTestSupport.*;
import static com.galraren.dynamic.card.production.ui.ProductionScreens.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.ui.CoreApplication;
import com.galraren.dynamic.card.production.ui.ProductionScreens;

import javafx.concurrent.Worker;
import javafx.scene.Parent;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

/**
 * 程序设置 (the settings in the system table) and 系统帮助 (the help page).
 */
class SystemSettingTest {

	/**
	 * Field ids in the order submit's values follow: name, monitor interval, send delay. submit
	 * reads exactly three values, so passing fewer throws ArrayIndexOutOfBoundsException.
	 */
	static final String[] IDS = { "#systemName", "#monitorInterval", "#sendDelay" };
	static Stage stage;
	static Parent root;

	@BeforeAll
	static void open() throws Exception {
		stage = ProductionScreens.open();
		root = stage.getScene().getRoot();
	}

	@AfterAll
	static void restore() {
		// These keys must match the ones stored() reads, MONITORINTRVAL spelling included, or the
		// cleanup would leave a value behind.
		for (String type : new String[] { "SYSTEMNAME", "MONITORINTRVAL", "SENDDELAY" }) {
			AccessTableDB.deleteEnvParameters(type);
		}
	}

	/**
	 * Joins the three stored values with '|' so one assertEquals checks them all, e.g.
	 * 演示系统|15|2000.
	 */
	static String stored() {
		return AccessTableDB.obtainEnvParameters("SYSTEMNAME") + "|" + AccessTableDB.obtainEnvParameters("MONITORINTRVAL")
				+ "|" + AccessTableDB.obtainEnvParameters("SENDDELAY");
	}

	static void submit(String popup, String... values) throws Exception {
		fx(() -> {
			for (int i = 0; i < 3; i++) {
				((TextField) root.lookup(IDS[i])).setText(values[i]);
			}
		});
		// Finds the button by its label. get() throws if no Text node reads 提交, so the test fails
		// instead of clicking nothing.
		click(fx(() -> root.lookupAll("Text").stream().filter(t -> "提交".equals(((Text) t).getText())).findFirst().get()));
		dismiss(popup);
	}

	@Test
	void savesTheSettingsShowsThemAgainAndTitlesTheWindow() throws Exception {
		menu(stage, "程序设置");
		submit("恭喜, 添加成功", "演示系统", "15", "2000");
		assertEquals("演示系统|15|2000", stored());
		menu(stage, "卡片添加");
		menu(stage, "程序设置");
		assertEquals("演示系统|15|2000", fx(() -> ((TextField) root.lookup(IDS[0])).getText() + "|"
				+ ((TextField) root.lookup(IDS[1])).getText() + "|" + ((TextField) root.lookup(IDS[2])).getText()));
		// A fresh CoreApplication is expected to take its default title from the stored system
		// name.
		assertEquals("演示系统", new CoreApplication().defaultTitle());
	}

	@Test
	void sendDelayTakes1000To5000AndTheIntervalAtLeast10() throws Exception {
		menu(stage, "程序设置");
		submit("恭喜, 添加成功", "演示系统", "10", "1000");
		submit("延迟时间不符合规范", "", "", "999");
		submit("延迟时间不符合规范", "", "", "5001");
		// 99999999999 is beyond the int range, yet it must still give the delay message.
		submit("延迟时间不符合规范", "", "", "99999999999");
		submit("超过时间范围 : [10,+]", "", "9", "5000");
		// The test expects the name and the interval 10 from the first submit to remain, while the
		// delay reads 5000, the value sent alongside the refused interval 9.
		assertEquals("演示系统|10|5000", stored());
	}

	@Test
	void helpShowsTheProgramsScreens() throws Exception {
		menu(stage, "系统帮助");
		WebView view = waitFor(() -> (WebView) root.lookup(".web-view"));
		// Reading the body before the load succeeds could return an empty or earlier page, so this
		// waits for SUCCEEDED.
		waitFor(() -> view.getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED);
		// The title and the body text are joined so each heading can be found in either one.
		String text = fx(() -> view.getEngine().getTitle() + (String) view.getEngine().executeScript("document.body.innerText"));
		for (String screen : new String[] { "动态LED卡 使用说明", "卡片添加", "程序设置", "卡片管理", "绑定元素", "日志管理", "插件管理", "手动模式", "状态监控" }) {
			assertTrue(text.contains(screen), screen);
		}
	}
}
