/*
 * Opens the main shell once through CoreApplication.modal and drives its header, the 基本设置 card
 * binding and the 高级设置 form by clicking texts and filling fields. configMdb builds
 * config/datum/config.mdb when absent. data/ledcard.mdb is deleted first, so the binding test
 * starts with an empty host table. The helpers do their node access on the FX thread. submit
 * clicks a button text, waits for the message dialog, confirms it and blocks until it closes, so
 * each step sees the previous one finished. find walks the scene graph depth first.
 */
package com.galraren.dynamic.card.ui.main;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.texts;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.db.Initialization;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.ui.main.dropdown.header.AccountDetailIcon;
import com.galraren.dynamic.card.ui.main.dropdown.header.ParentIcon;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * The main shell that login opens, with the header icons, 基本设置 and 高级设置.
 */
public class CoreApplicationTest {

	/**
	 * One shell serves every test, so state such as stored hosts carries from one test to the
	 * next.
	 */
	static Stage stage;

	@BeforeAll
	static void open() throws Exception {
		configMdb();
		// the card binding must make data/ledcard.mdb's host table itself
		new File("data/ledcard.mdb").delete();
		stage = fx(() -> {
			Stage stage = new Stage();
			new CoreApplication().modal(stage);
			return stage;
		});
	}

	/** config/datum/config.mdb made the installer's way, where the shell starts. */
	public static void configMdb() {
		// Creates the database only when missing, leaving an existing one and its values
		// untouched.
		if (!new File("config/datum/config.mdb").exists()) {
			new File("config/datum").mkdirs();
			Initialization.init(System.getProperty("user.dir"));
		}
	}

	@Test
	void headerShowsTheAccountIconsAndTheirDropDowns() throws Exception {
		assertTrue(fx(() -> texts(stage.getScene().getRoot())).containsAll(
				Arrays.asList("示例工作室", "系统设置", "基本设置", "高级设置", "示例公司官网正式上线啦!", "DemoUser", "3")));
		assertEquals(Arrays.asList("PictureIcon", "UserNameIcon", "AccountDetailIcon", "SkinIcon", "MessageIcon", "SettingIcon"),
				fx(() -> find(stage.getScene().getRoot(), n -> n instanceof ParentIcon, false)).stream()
						.map(n -> n.getClass().getSimpleName()).collect(Collectors.toList()));

		click(fx(() -> find(stage.getScene().getRoot(), n -> n instanceof AccountDetailIcon, true)).get(0));
		Thread.sleep(500);
		// Keeps non-empty texts whose first code point lies below U+E000, dropping glyphs from the
		// private-use area, so only the labels remain.
		assertEquals(Arrays.asList("用户信息", "设置", "状态", "试用", "运行", "退出"), fx(() -> texts(lookup("#triangleDropDown")))
				.stream().filter(t -> !t.isEmpty() && t.codePointAt(0) < 0xE000).collect(Collectors.toList()));
		// a click elsewhere closes it
		click(node("#bodyRightPane"));
		Thread.sleep(500);
		// lookup returns null once the drop-down has left the scene graph.
		assertNull(node("#triangleDropDown"));
	}

	@Test
	void cardBindingStoresTheCardAndRefusesABadIpADuplicateOrAnOutOfRangeOrder() throws Exception {
		navigate("基本设置");
		fill("#cardIpaddress", "300.1.1.1");
		fill("#cardPort", "5060");
		fill("#cardName", "一号卡");
		fill("#cardOrder", "7");
		// The IP is refused, so nothing is stored and order 7 stays free for the next submit.
		submit("绑定", "IP格式 [0.0.0.0,255.255.255.255]");
		fill("#cardIpaddress", "127.0.10.2");
		submit("绑定", "恭喜, 添加成功,重启后生效 !");
		fill("#cardIpaddress", "127.0.10.3");
		// A new IP does not help: order 7 is already taken and is refused as a duplicate.
		submit("绑定", "编号的 [7] 已经存在 !!!");
		fill("#cardOrder", "0");
		submit("绑定", "编号的范围 [1,100]");
		// order 1 is free, though the first card's status is "1"
		fill("#cardOrder", "1");
		submit("绑定", "恭喜, 添加成功,重启后生效 !");

		List<Host> hosts = AccessTableDB.query("host", new HashMap<>(), Host.class);
		// Two cards are stored: the first with order 7, the second with order 1.
		assertEquals(2, hosts.size());
		assertEquals(Arrays.asList("127.0.10.2", "5060", "一号卡", "7", "1"), Arrays.asList(hosts.get(0).getIp(),
				hosts.get(0).getPort(), hosts.get(0).getName(), hosts.get(0).getOrder(), hosts.get(0).getStatus()));
	}

	@Test
	void advancedSettingsCheckTheirRangesAreSavedAndReadBack() throws Exception {
		navigate("高级设置");
		fill("#popupTime", "4");
		// Below range, above range and non-numeric input must all give the same range message.
		for (String number : Arrays.asList("0", "21", "x")) {
			fill("#popupNumber", number);
			submit("提交", "弹出框允许的范围 [1,20]");
		}
		fill("#popupNumber", "20");
		fill("#popupTime", "3601");
		// The time limit is checked on its own: 3601 is one past the top of the range.
		submit("提交", "最大的显示时间的范围 [0,3600]");

		fill("#popupTime", "3600");
		fill("#monitorPath", "door");
		// Sets the ComboBox values directly instead of going through their drop-downs.
		fx(() -> {
			((ComboBox<String>) lookup("#popupAutoClose")).setValue("开启");
			((ComboBox<String>) lookup("#charsetType")).setValue("GBK");
		});
		submit("提交", "恭喜, 添加成功 ,重启程序生效!");

		// the form is built again from config.mdb
		navigate("基本设置");
		navigate("高级设置");
		assertEquals(Arrays.asList("20", "3600", "开启", "door", "GBK"), fx(() -> Arrays.asList(
				((TextField) lookup("#popupNumber")).getText(), ((TextField) lookup("#popupTime")).getText(),
				((ComboBox<?>) lookup("#popupAutoClose")).getValue(), ((TextField) lookup("#monitorPath")).getText(),
				((ComboBox<?>) lookup("#charsetType")).getValue())));
	}

	/**
	 * Not wrapped in fx, so call it only from code already running on the FX thread.
	 */
	static Node lookup(String id) {
		return stage.getScene().getRoot().lookup(id);
	}

	static Node node(String id) throws Exception {
		return fx(() -> lookup(id));
	}

	static void fill(String id, String text) throws Exception {
		fx(() -> ((TextField) lookup(id)).setText(text));
	}

	/** A click on the text, which reaches the handlers of the panes that hold it. */
	static void clickText(String text) throws Exception {
		click(fx(() -> find(stage.getScene().getRoot(), n -> n instanceof Text && text.equals(((Text) n).getText()), true))
				.get(0));
	}

	static void navigate(String entry) throws Exception {
		clickText(entry);
		// Gives the screen time to swap before the next lookup.
		Thread.sleep(300);
	}

	/** Clicks the form's button and confirms the message it shows. */
	static void submit(String button, String message) throws Exception {
		clickText(button);
		Stage dialog = window(message);
		click(dialog.getScene().getRoot().lookup("#confirmPane"));
		// Waits until the dialog hides, so the next step cannot find it still open.
		while (dialog.isShowing()) {
			Thread.sleep(100);
		}
	}

	/** The nodes under root that match, outermost first; with first set, the search stops at the first. */
	public static List<Node> find(Node root, Predicate<Node> match, boolean first) {
		List<Node> found = new java.util.ArrayList<>();
		// A matching node is returned without searching its children, so matches nested inside it
		// are never collected.
		if (match.test(root)) {
			found.add(root);
		} else if (root instanceof Parent) {
			for (Node child : ((Parent) root).getChildrenUnmodifiable()) {
				found.addAll(find(child, match, first));
				// With first set, the loop stops after the first child subtree that yields a
				// match, e.g. the first Text with the wanted label.
				if (first && !found.isEmpty()) {
					break;
				}
			}
		}
		return found;
	}
}
