package com.galraren.dynamic.card.production.ui.statusmonitor;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.closeAll;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.texts;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.Record;
import com.galraren.dynamic.card.production.spi.AbstractTask;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * 状态监控: a tile per card with its status and last content; its popup resends and clears the card
 * (a UDP socket at 127.0.5.3:5060).
 */
class StatusMonitorNavigationTest {

	/**
	 * Order matters: the status check maps these names in turn to the expected 0, 2, 3, 2.
	 */
	static String[] names = { "监控5", "断开5", "停用5", "GPRS5" };

	@AfterAll
	static void close() throws Exception {
		for (String name : names) {
			AccessTableDB.delete(Collections.<String, Object>singletonMap("name", name), "host");
		}
		closeAll();
	}

	static Host host(String name, String ip, String status, int gprs) {
		Host host = new Host();
		host.setName(name);
		host.setIp(ip);
		host.setPort("5060");
		host.setDate(new Date());
		host.setOrder("96");
		host.setStatus(status);
		host.setGprs(gprs);
		AccessTableDB.delete(Collections.<String, Object>singletonMap("name", name), "host");
		AccessTableDB.insert(host, "host");
		return host;
	}

	@Test
	void tilesShowStatusAndContentAndThePopupResendsAndClears() throws Exception {
		Pane right = fx(() -> {
			AccessTableDB.tables();
			Pane pane = new Pane();
			pane.setPrefSize(1000, 700);
			Stage stage = new Stage();
			stage.setScene(new Scene(pane, 1000, 700));
			stage.show();
			return pane;
		});
		Host card = host(names[0], "127.0.5.3", "激活", 0);
		// an address that can't be reached (an interface this machine lacks), an inactive card, an unlinked GPRS card
		host(names[1], "fe80::1%nosuchif", "激活", 0);
		host(names[2], "127.0.5.4", "未激活", 0);
		host(names[3], "127.0.5.5", "激活", 1);
		// The content splits at the bar, so the tile shows 温度:25 and 湿度:60 as separate texts.
		AbstractTask.insertRecord(card, "温度:25|湿度:60", ConstantVariable.MsgType.auto);
		fx(() -> {
			StatusMonitorNavigation monitor = new StatusMonitorNavigation(200, 40, "", right,
					(Stage) right.getScene().getWindow());
			monitor.setRightPane(right);
			monitor.click();
		});

		Text name = tile(right, "[卡名]  : [监控5]");
		assertEquals("[温度:25, 湿度:60]", fx(() -> texts(name.getParent()).subList(1, 3)).toString());
		assertEquals("[0, 2, 3, 2]", Arrays.stream(names).map(n -> StatusMonitorNavigation.indexs.stream()
				.filter(h -> n.equals(h.getName())).findFirst().get().getRealTimeStatus()).collect(Collectors.toList()).toString());
		assertTrue(fx(() -> name.getParent().getParent().getStyle()).startsWith("-fx-background-color:#17AA0F"));

		try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.5.3", 5060))) {
			socket.setSoTimeout(5000);
			// 重发 sends the edited fields to areas 0, 1, ...
			Scene popup = popup(name);
			// The second field is set to 61, while the first keeps 25, the value after the colon
			// of 温度:25.
			fx(() -> ((TextField) popup.lookup("#variableName1")).setText("61"));
			click(fx(() -> popup.lookup("#reSendContent")));
			// One datagram per area, in area order, each with the fixed 1,100,1,10 fields.
			assertEquals("Item_No=0\nItem1=1,100,1,10,25\nItem_No=1\nItem1=1,100,1,10,61\n", received(socket) + received(socket));
			window("重发成功");
			// memoryRecord, keyed by card name, holds the newest record, whose content joins the
			// sent values with a bar.
			Record record = AbstractTask.memoryRecord.get("监控5");
			assertEquals("25|61 手动", record.getContent() + " " + record.getType());

			// 撤销 blanks the same areas
			Scene popup2 = popup(tile(right, "[卡名]  : [监控5]"));
			click(fx(() -> popup2.lookup("#withDrawContent")));
			// Clearing sends a single space to each of the same areas.
			assertEquals("Item_No=0\nItem1=1,100,1,10, \nItem_No=1\nItem1=1,100,1,10, \n", received(socket) + received(socket));
			window("屏幕已经被清除");
			assertEquals("手动[清屏]", AbstractTask.memoryRecord.get("监控5").getType());
		}
	}

	static Text tile(Pane right, String text) throws Exception {
		// Up to 60 tries 250 ms apart, about 15 s; the sleep runs in the update clause, after each
		// miss.
		for (int i = 0; i < 60; i++, Thread.sleep(250)) {
			Node node = fx(() -> right.lookupAll("Text").stream().filter(n -> text.equals(((Text) n).getText()))
					.findFirst().orElse(null));
			if (node != null) {
				return (Text) node;
			}
		}
		throw new AssertionError("No tile [" + text + "]");
	}

	/**
	 * Clicking the tile opens an editor window whose title names the card.
	 */
	static Scene popup(Text tile) throws Exception {
		click(tile);
		return window("内容编辑 | 卡名 : [监控5]").getScene();
	}

	static String received(DatagramSocket socket) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), "GB2312");
	}
}
