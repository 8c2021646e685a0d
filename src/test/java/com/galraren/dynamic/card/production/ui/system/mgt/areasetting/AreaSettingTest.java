package com.galraren.dynamic.card.production.ui.system.mgt.areasetting;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.closeAll;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardAreas;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.check.ValidationTask;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.save.AreaTask;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * 分区 of a card: areas set up, saved, sent to the card and reset; text sent to one area. A UDP
 * socket on the card's address stands in for the card.
 */
class AreaSettingTest {

	/**
	 * Built when the class loads, before hosts stores it; area also takes its IP from here.
	 */
	static Host host = host("127.0.4.2", "42");

	@BeforeAll
	static void hosts() throws Exception {
		AccessTableDB.tables();
		// the host's icons need the fonts that the program loads at its start
		fx(() -> null);
		// another card comes first in the table, so a send to the first card misses the one set up
		for (Host card : new Host[] { host("127.0.4.5", "41"), host }) {
			// Any row with the same IP is removed first, so reruns don't store a card twice.
			AccessTableDB.delete(new HashMap<>(Collections.singletonMap("ip", card.getIp())), "host");
			AccessTableDB.insert(card, "host");
		}
	}

	@AfterEach
	void clean() throws Exception {
		closeAll();
		AccessTableDB.delete(new HashMap<>(Collections.singletonMap("hostIp", host.getIp())), "cardareas");
	}

	@Test
	void areasAreSavedSentToTheCardAndReset() throws Exception {
		try (DatagramSocket card = card()) {
			click(host.getMoreSetting());
			Stage setting = window("卡片分区设置");
			// Each area is ID, X, Y, width and height: two 64 by 32 areas, one at Y 0 and one at Y
			// 32.
			for (String[] area : new String[][] { { "1", "0", "0", "64", "32" }, { "2", "0", "32", "64", "32" } }) {
				click(icons(setting, "fa-plus-circle").get(0));
				Parent form = window("高级设置").getScene().getRoot();
				fx(() -> {
					List<String> labels = Arrays.asList("区域ID", "X轴点", "Y轴点", "区域宽", "区域高", "保留时间", "显示速度");
					// A speed of 21 is out of range, so the first save is refused; the second,
					// with 10, passes.
					List<String> values = Arrays.asList(area[0], area[1], area[2], area[3], area[4], "100", "21");
					for (int i = 0; i < labels.size(); i++) {
						field(form, labels.get(i)).setText(values.get(i));
					}
				});
				click(form.lookup("#saveArea"));
				ok("显示速度 不符合规范");
				fx(() -> field(form, "显示速度").setText("10"));
				click(form.lookup("#saveArea"));
				ok("[" + area[0] + "] 区域符合规范");
			}
			// The check icon saves and sends the areas: Area_No=2, then each area's X, Y, width
			// and height.
			click(icons(setting, "fa-check-square").get(0));
			assertEquals("Area_No=2\nArea1=0,0,64,32\nArea2=0,32,64,32\n", receive(card));
			ok("分区成功");
			assertEquals(2, areas().size());

			click(host.getMoreSetting());
			setting = window("卡片分区设置");
			// One desktop icon per saved area.
			assertEquals(2, icons(setting, "fa-desktop").size());
			// The retweet icon resets the areas, deleting the stored rows once confirmed.
			click(icons(setting, "fa-retweet").get(0));
			click(window("确认重置分区吗").getScene().getRoot().lookup("#confirmBtn"));
			assertNotNull(window("重置成功").getScene().getRoot().lookup("#success"));
			assertEquals(0, areas().size());
		}
	}

	@Test
	void textGoesToTheChosenArea() throws Exception {
		// Arguments are ID, keep time, style, speed and colour.
		AccessTableDB.insert(area(1, 100, 1, 10, 1), "cardareas");
		AccessTableDB.insert(area(2, 50, 3, 5, 255), "cardareas");
		try (DatagramSocket card = card()) {
			click(host.getMoreSetting());
			// The second desktop icon, so the text goes to area 2.
			click(icons(window("卡片分区设置"), "fa-desktop").get(1));
			Parent send = window("发送内容").getScene().getRoot();
			fx(() -> ((TextInputControl) send.lookup("#sendContent")).setText("温度:25℃ abc"));
			click(send.lookup("#confirmButton"));
			// Area 2 gives Item_No=1 and Item2 with keep time 50, style 3 and speed 5. These are
			// followed by \fh24 from font h size 24, \c255 from colour 255, then the text.
			assertEquals("Item_No=1\nItem2=2,50,3,5,\\fh24\\c255温度:25℃ abc\n", receive(card));
			window("恭喜，发送成功");
		}
	}

	@Test
	void fieldRulesFollowThePrompts() throws Exception {
		CardArea cardArea = fx(() -> {
			// A lone CardArea popup in a new Stage, whose root ValidationTask reads the fields
			// from.
			CardArea popup = new CardArea(host, null, null, null);
			popup.modal(new Stage());
			return popup;
		});
		Parent form = fx(() -> cardArea.root());
		// keep time [0,65535], speed [1,20], as the prompts say
		String[][] cases = { { "1", "0", "1", "SUCCESS" }, { "1", "65535", "20", "SUCCESS" },
				{ "1", "65536", "10", "停止时间" }, { "1", "-1", "10", "停止时间" }, { "1", "100", "0", "显示速度" },
				{ "1", "100", "21", "显示速度" }, { "a", "100", "10", "X轴点" } };
		for (String[] c : cases) {
			fx(() -> {
				// The other four fields are set to 1 so only the three under test vary.
				for (String id : new String[] { "#areaID", "#areayAixs", "#areaHeight", "#areaWidth" }) {
					((TextInputControl) form.lookup(id)).setText("1");
				}
				((TextInputControl) form.lookup("#areaxAixs")).setText(c[0]);
				((TextInputControl) form.lookup("#keepTime")).setText(c[1]);
				((TextInputControl) form.lookup("#showSpeed")).setText(c[2]);
			});
			ValidationTask task = new ValidationTask(form, host.getIp());
			task.run();
			assertEquals(c[3], task.get(), String.join(",", c));
		}
	}

	@Test
	void areaIdsStartAtOneWithoutGapsAndAreNotStoredTwice() throws Exception {
		String[][] cases = { { "1,2,3", "SUCCESS" }, { "2,3", "分区的ID必须从1开始！" }, { "1,3", "分区ID必须是连续的，不允许跳号" },
				{ "1,1", "分区ID必须是连续的，不允许跳号" } };
		for (String[] c : cases) {
			// checkAreaID reads CardSetting.cardAreas, the static list set here for each case; 1,1
			// gets the gap message, not a separate one.
			CardSetting.cardAreas = Arrays.stream(c[0].split(",")).map(id -> area(Integer.valueOf(id), 100, 1, 10, 1))
					.collect(Collectors.toList());
			assertEquals(c[1], AreaTask.checkAreaID(), c[0]);
		}
		CardSetting.cardAreas.clear();
		AreaTask task = new AreaTask(null, host.getIp());
		task.run();
		assertEquals("当前卡的分区为空，至少有一个分区 !", task.get());

		// A stored area 1 makes the same ID in the list refused.
		AccessTableDB.insert(area(1, 100, 1, 10, 1), "cardareas");
		CardSetting.cardAreas = Arrays.asList(area(1, 100, 1, 10, 1));
		task = new AreaTask(null, host.getIp());
		task.run();
		assertEquals("该卡已经被分区过，[1] 已经存在，请重置分区后添加！", task.get());

		// a card that is not found keeps no areas, so a later try is not refused
		AccessTableDB.delete(new HashMap<>(Collections.singletonMap("hostIp", host.getIp())), "cardareas");
		task = new AreaTask(null, "127.0.4.99");
		task.run();
		assertEquals("[127.0.4.99] 没存在，请确定卡是否存在 ?", task.get());
		assertEquals(0, areas().size());
	}

	static Host host(String ip, String order) {
		Host host = new Host();
		host.setIp(ip);
		host.setPort("5060");
		host.setName("card" + order);
		host.setOrder(order);
		host.setDate(new java.util.Date());
		return host;
	}

	static CardAreas area(int id, int keepTime, int style, int speed, int color) {
		CardAreas area = new CardAreas();
		area.setAreaId(id);
		area.setxAxisPoint(0);
		// Y is 32 × (id − 1): area 1 at 0 and area 2 at 32, stacking areas 32 high.
		area.setyAxisPoint(32 * (id - 1));
		area.setWidth(64);
		area.setHeight(32);
		area.setKeepTime(keepTime);
		area.setShowStyle(style);
		area.setSpeed(speed);
		area.setColor(color);
		area.setFontFamily("h");
		area.setFontSize(24);
		area.setHostIp(host.getIp());
		return area;
	}

	static List<CardAreas> areas() {
		return AccessTableDB.query("cardareas", new HashMap<>(Collections.singletonMap("hostIp", host.getIp())),
				CardAreas.class);
	}

	static DatagramSocket card() throws Exception {
		DatagramSocket card = new DatagramSocket(new InetSocketAddress(host.getIp(), 5060));
		// A 20 s wait, so a missing datagram fails the test instead of blocking it.
		card.setSoTimeout(20000);
		return card;
	}

	/** One datagram as the card gets it, GB2312 text. */
	static String receive(DatagramSocket card) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
		card.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), "GB2312");
	}

	/** Confirms the popup that shows the text. */
	static void ok(String text) throws Exception {
		click(window(text).getScene().getRoot().lookup("#confirm"));
	}

	/** The input beside a label, as a user finds it. */
	static TextInputControl field(Parent form, String label) {
		Text text = (Text) form.lookupAll("Text").stream()
				.filter(n -> ((Text) n).getText() != null && ((Text) n).getText().startsWith(label + " ")).findFirst().get();
		// The input is the second child of the HBox two levels above the label's Text, whose text
		// is the label followed by a space.
		return (TextInputControl) ((HBox) text.getParent().getParent()).getChildren().get(1);
	}

	static List<Node> icons(Stage stage, String name) throws Exception {
		// The glyph is the character WebFont maps the icon name to; icons are the Text nodes
		// showing it.
		String glyph = WebFont.getCharacter(FontType.fontAwesome, name);
		return fx(() -> stage.getScene().getRoot().lookupAll("Text").stream()
				.filter(n -> glyph.equals(((Text) n).getText())).collect(Collectors.toList()));
	}
}
