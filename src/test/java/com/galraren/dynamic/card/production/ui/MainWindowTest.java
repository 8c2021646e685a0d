/*
 * Opens the production main window through CoreApplication.modal after initDatums, in a static
 * stage that both tests share. The first test checks the fixed window size, the menu labels and
 * their order, the icon-font glyphs, the tables in data/ledcard.mdb and two stored parameters. The
 * second works the title-bar controls: hiding to the tray and restoring, the maximise toggle,
 * dragging by the header, and cancelling the close dialog.
 */
package com.galraren.dynamic.card.production.ui;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.texts;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;

import javafx.scene.Node;
import javafx.stage.Stage;

/**
 * The production program's main window, opened as a test must: behind the trial check.
 */
class MainWindowTest {

	static Stage stage;

	@BeforeAll
	static void open() throws Exception {
		assertTrue(CoreApplication.initDatums());
		stage = fx(() -> {
			Stage stage = new Stage();
			new CoreApplication().modal(stage);
			return stage;
		});
	}

	@Test
	void windowShowsTitleMenusFormAndFooter() throws Exception {
		// The delta of one pixel allows for rounding in the window size.
		assertEquals(1300, stage.getWidth(), 1);
		assertEquals(800, stage.getHeight(), 1);
		List<String> texts = fx(() -> texts(stage.getScene().getRoot())).stream().map(String::trim)
				.collect(Collectors.toList());
		assertTrue(texts.contains("示例软件科技"));
		List<String> menus = Arrays.asList("系统设置", "卡片添加", "程序设置", "系统帮助", "系统管理", "卡片管理", "日志管理",
				"智能模式", "添加插件", "插件管理", "手动模式", "状态监控");
		// Filtering the texts by the menu names and dropping repeats keeps first appearances in
		// scene order, so this checks the menus' order as well as their presence.
		assertEquals(menus, texts.stream().filter(menus::contains).distinct().collect(Collectors.toList()));
		assertTrue(texts.contains("LED卡绑定"));
		// Only the prefix is compared because the number of remaining days follows it.
		assertTrue(texts.stream().anyMatch(t -> t.startsWith("此版本为测试版本【有效期剩余")));
		// the groups' icons are glyphs of the icon font
		assertTrue(fx(() -> stage.getScene().getRoot().lookupAll("Text").stream()
				.filter(n -> "FontAwesome".equals(((javafx.scene.text.Text) n).getFont().getFamily())).count()) >= 5);

		// Jackcess opens the file directly to confirm that initDatums created all six tables;
		// try-with-resources closes the database again.
		try (Database db = DatabaseBuilder.open(new File("data/ledcard.mdb"))) {
			assertTrue(db.getTableNames().containsAll(
					Arrays.asList("host", "record", "system", "plugins", "elements", "cardareas")));
		}
		// The element names are stored as a single comma-joined string.
		assertEquals("温度,湿度,PM2.5,风速", AccessTableDB.obtainEnvParameters("ELEMENTSNUMBERS"));
		assertEquals("4", AccessTableDB.obtainEnvParameters("DIGITNUMBER"));
	}

	@Test
	void windowHidesToTrayMaximisesDragsAndAsksBeforeClosing() throws Exception {
		click(node("#minProcessPane"));
		// The sleep gives the FX thread time to hide the window before isShowing is read.
		Thread.sleep(500);
		assertFalse(stage.isShowing());
		TrayIcon trayIcon = Arrays.stream(SystemTray.getSystemTray().getTrayIcons())
				.filter(t -> "Dynamic Card".equals(t.getToolTip())).findFirst().get();
		// Calls the tray icon's first mouse listener directly with a single-click event, and the
		// window shows again.
		trayIcon.getMouseListeners()[0].mouseClicked(new MouseEvent(new java.awt.Button(), MouseEvent.MOUSE_CLICKED,
				0, 0, 1, 1, 1, false));
		Thread.sleep(500);
		assertTrue(stage.isShowing());

		click(node("#maxProcessPane"));
		Thread.sleep(500);
		// The first click maximises, so the width leaves 1300; the second click restores 1300.
		assertNotEquals(1300, stage.getWidth(), 1);
		click(node("#maxProcessPane"));
		Thread.sleep(500);
		assertEquals(1300, stage.getWidth(), 1);

		double x = stage.getX();
		Node header = node("#headerHBox");
		fx(() -> {
			// Pressing at x+10 and dragging to x+60 moves the pointer 50 pixels, so the window's x
			// is expected to become x+50.
			header.fireEvent(mouse(javafx.scene.input.MouseEvent.MOUSE_PRESSED, x + 10));
			header.fireEvent(mouse(javafx.scene.input.MouseEvent.MOUSE_DRAGGED, x + 60));
		});
		// the point pressed stays under the pointer
		assertEquals(x + 50, stage.getX(), 1);

		click(node("#closeProcessPane"));
		Stage dialog = window("确认关闭程序");
		// Cancel closes only the dialog; the main window stays showing.
		click(dialog.getScene().getRoot().lookup("#cancelPane"));
		Thread.sleep(500);
		assertFalse(dialog.isShowing());
		assertTrue(stage.isShowing());
	}

	/**
	 * A single lookup with no retry, so it returns null if the node is not yet in the scene.
	 */
	static Node node(String id) throws Exception {
		return fx(() -> stage.getScene().getRoot().lookup(id));
	}

	/**
	 * A primary-button event at scene point (10, 10) with a screen y 10 below the window top;
	 * press and drag differ only in screen x.
	 */
	static javafx.scene.input.MouseEvent mouse(javafx.event.EventType<javafx.scene.input.MouseEvent> type, double screenX) {
		return new javafx.scene.input.MouseEvent(type, 10, 10, screenX, stage.getY() + 10,
				javafx.scene.input.MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false,
				true, null);
	}
}
