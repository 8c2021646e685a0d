package com.galraren.dynamic.card.production.ui.handschema;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.closeAll;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.Record;
import com.galraren.dynamic.card.production.ui.handschema.send.SendConentTask;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * 手动模式: the form sends to a card (a UDP socket at 127.0.5.2:5060) and records the send.
 */
class HandNavigationTest {

	static DatagramSocket card;
	static Parent root;

	@BeforeAll
	static void open() throws Exception {
		fx(() -> {
			AccessTableDB.tables();
			return null;
		});
		host("手动5", "127.0.5.2", "未启用");
		host("启用5", "127.0.5.9", "启用");
		card = new DatagramSocket(new InetSocketAddress("127.0.5.2", 5060));
		// A send that never arrives fails receive after 5 s instead of blocking the test.
		card.setSoTimeout(5000);
		root = fx(() -> {
			Pane right = new Pane();
			right.setPrefSize(1000, 700);
			Stage stage = new Stage();
			stage.setScene(new Scene(right, 1000, 700));
			// root is the pane itself, so lookups after click search what the screen put into it.
			HandNavigation hand = new HandNavigation(200, 40, "", right, stage);
			hand.setRightPane(right);
			hand.click();
			stage.show();
			return right;
		});
	}

	@AfterAll
	static void close() throws Exception {
		AccessTableDB.delete(Collections.<String, Object>singletonMap("name", "手动5"), "host");
		AccessTableDB.delete(Collections.<String, Object>singletonMap("name", "启用5"), "host");
		card.close();
		closeAll();
	}

	static void host(String name, String ip, String useStatus) {
		Host host = new Host();
		host.setName(name);
		host.setIp(ip);
		host.setPort("5060");
		host.setDate(new Date());
		host.setOrder("95");
		host.setStatus("激活");
		host.setUseStatus(useStatus);
		AccessTableDB.insert(host, "host");
	}

	@SuppressWarnings("unchecked")
	static void form(String cardName, String areaId, String sign, String content) throws Exception {
		fx(() -> {
			((ComboBox<String>) root.lookup("#targetCard")).setValue(cardName);
			((TextField) root.lookup("#sendAreaID")).setText(areaId);
			((TextField) root.lookup("#contentSplitSign")).setText(sign);
			((TextArea) root.lookup("#sendContent")).setText(content);
		});
	}

	static String received() throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		card.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), "GB2312");
	}

	@Test
	@SuppressWarnings("unchecked")
	void sendReachesTheCardAndIsRecorded() throws Exception {
		List<String> cards = fx(() -> ((ComboBox<String>) root.lookup("#targetCard")).getItems());
		assertTrue(cards.contains("手动5") && !cards.contains("启用5"));
		// The nanoTime suffix makes the content unique, so the record query below finds only this
		// send.
		String text = "你好 " + System.nanoTime();
		form("手动5", "2", "", text);
		click(fx(() -> root.lookupAll("Text").stream().filter(n -> "发送".equals(((Text) n).getText())).findFirst().get()));
		// Area 2 with no separator gives one datagram: Item_No=2, then Item1 with the fixed
		// 1,100,1,10 fields and the text.
		assertEquals("Item_No=2\nItem1=1,100,1,10," + text + "\n", received());
		window("全部发送成功，可以在发送记录中查看");
		List<Record> records = AccessTableDB.query("record", Collections.<String, Object>singletonMap("content", text), Record.class);
		Record record = records.get(0);
		// The stored date must equal the one a new Record starts with.
		assertEquals("1 手动5 手动 " + new Record().getDate(),
				records.size() + " " + record.getName() + " " + record.getType() + " " + record.getDate());
	}

	@Test
	void resultCodesAndSplitMode() throws Exception {
		// The selectCard entry gives 99, empty content gives 100, area 31 with a separator gives
		// 101, and an empty area id without a separator gives 103.
		assertEquals(99, code(HandNavigation.selectCard, "1", "", "a"));
		assertEquals(100, code("手动5", "1", "", ""));
		assertEquals(101, code("手动5", "31", ",", "a"));
		assertEquals(103, code("手动5", "", "", "a"));
		// an active card that a plug-in uses is not offered for hand sending
		assertEquals(102, code("启用5", "1", "", "a"));
		assertEquals(102, code("启用5", "", ",", "a,b"));
		// with no area id, token k goes to area k
		assertEquals(200, code("手动5", "x", ",", "甲,乙"));
		assertEquals("Item_No=0\nItem1=1,100,1,10,甲\nItem_No=1\nItem1=1,100,1,10,乙\n", received() + received());
		// allCard with a single token sends 丙 to area 0.
		assertEquals(200, code(HandNavigation.allCard, "", ";", "丙"));
		assertEquals("Item_No=0\nItem1=1,100,1,10,丙\n", received());
	}

	/**
	 * Runs the task on the test thread, so get returns its result at once.
	 */
	static int code(String cardName, String areaId, String sign, String content) throws Exception {
		form(cardName, areaId, sign, content);
		SendConentTask task = new SendConentTask(root);
		task.run();
		return task.get().intValue();
	}
}
