package com.galraren.dynamic.card.production.ui.checkip;

import static com.galraren.dynamic.card.FxTestSupport.*;
import static com.galraren.dynamic.card.production.ui.ProductionScreens.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.ProductionScreens;
import com.galraren.dynamic.card.production.ui.statusmonitor.StatusMonitorNavigation;

import javafx.scene.Parent;
import javafx.scene.control.*;

/**
 * 卡片添加: the form the main window opens with, its RegisterTask and the result popups.
 */
class RegisterTaskTest {

	/**
	 * Scene root of the window opened once in open; every lookup by id searches it.
	 */
	static Parent root;

	@BeforeAll
	static void open() throws Exception {
		root = ProductionScreens.open().getScene().getRoot();
	}

	@AfterAll
	static void clean() {
		for (int i = 11; i <= 13; i++) {
			AccessTableDB.delete(where("ip", "127.0.3." + i), "host");
		}
	}

	static void form(String ip, String name, String order, String desc, boolean gprs) throws Exception {
		fx(() -> {
			((TextField) root.lookup("#cardIpaddress")).setText(ip);
			((TextField) root.lookup("#cardName")).setText(name);
			((TextField) root.lookup("#cardOrder")).setText(order);
			((TextField) root.lookup("#cardDesc")).setText(desc);
			((CheckBox) root.lookup("#gprsUseOrNot")).setSelected(gprs);
		});
	}

	@Test
	void addsACardThenRefusesItsIpAgain() throws Exception {
		form("127.0.3.11", "测试卡11", "31", "大厅", false);
		click(root.lookup("#submitButton"));
		dismiss("恭喜您，操作成功");
		Host host = AccessTableDB.query("host", where("ip", "127.0.3.11"), Host.class).get(0);
		assertEquals("测试卡11 31 大厅 5060 激活 启用", String.join(" ", host.getName(), host.getOrder(), host.getDesc(),
				host.getPort(), host.getStatus(), host.getUseStatus()));
		assertTrue(StatusMonitorNavigation.indexs.contains(host));

		form("127.0.3.11", "测试卡19", "39", "大厅", false);
		click(root.lookup("#submitButton"));
		dismiss("非GPRS模式 IP地址不可重复!");
		assertEquals(1, AccessTableDB.query("host", where("ip", "127.0.3.11"), Host.class).size());
	}

	@Test
	void checksTheFieldsThenUniquenessOnAddAndEdit() throws Exception {
		// Columns are IP, name, order, GPRS flag, the order being edited (empty for an add) and
		// the expected result. For example, the fifth case reuses order 32, which the first case
		// stored, and gets 105.
		Object[][] cases = { { "127.0.3.12", "测试卡12", "32", false, "", 200.0 },
				{ "127.0.3", "测试卡13", "33", false, "", 101.0 }, { "127.0.3.13", "测试卡13", "101", false, "", 103.0 },
				{ "127.0.3.13", "", "33", false, "", 104.0 }, { "127.0.3.13", "测试卡13", "32", false, "", 105.0 },
				{ "127.0.3.12", "测试卡13", "33", false, "", 106.0 }, { "127.0.3.13", "测试卡12", "33", false, "", 107.0 },
				// a GPRS card may share an IP
				{ "127.0.3.12", "测试卡13", "33", true, "", 200.0 },
				// an edit checks name and IP against the other rows only
				{ "127.0.3.12", "测试卡13", "32", false, "32", 107.0 }, { "127.0.3.12", "测试卡12", "32", false, "32", 200.0 },
				// an edit of an order that no row holds
				{ "127.0.3.13", "测试卡13", "33", false, "98", 108.0 } };
		for (Object[] c : cases) {
			form((String) c[0], (String) c[1], (String) c[2], "大厅", (Boolean) c[3]);
			// call runs on the test thread, so the result comes straight from the form just
			// filled.
			assertEquals(c[5], new RegisterTask(root, (String) c[4]).call(), c[0] + " " + c[1]);
		}
		form("127.0.3.13", "测试卡14", "34", "", false);
		assertEquals(4000.0, new RegisterTask(root, "").call());
		// The first add and the GPRS add share this IP; the edits changed rows rather than adding
		// them.
		assertEquals(2, AccessTableDB.query("host", where("ip", "127.0.3.12"), Host.class).size());
	}
}
