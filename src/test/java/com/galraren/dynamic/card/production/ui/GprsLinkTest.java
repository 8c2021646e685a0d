/*
 * Tests a GPRS card's link from start to finish: open inserts a GPRS host row and opens the main
 * window, then three ordered tests connect a TCP client to the card's address, send data over the
 * link and disconnect it. The socket and card are static, so the later tests use the link the
 * first one opens, and @Order makes that sequence required. close shuts the socket, deletes the
 * row and closes every window.
 */
package com.galraren.dynamic.card.production.ui;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.closeAll;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.EntryApplication;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.MonitorThread;
import com.galraren.dynamic.card.production.spi.AbstractTask;
import com.galraren.dynamic.card.production.ui.statusmonitor.StatusMonitorNavigation;

import javafx.scene.Node;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * A GPRS card's link, from 卡片管理's 连接GPRS icon in the main window; a test TCP client plays the DTU.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GprsLinkTest {

	static Stage stage;
	static Host card = new Host();
	/**
	 * Set by the first test and used by the later two and by close, so running a later test alone
	 * leaves it null.
	 */
	static Socket dtu;

	@BeforeAll
	static void open() throws Exception {
		// The assert stops the class before any row is inserted if the datums cannot be set up.
		assertTrue(CoreApplication.initDatums());
		card.setIp("127.0.6.3");
		card.setPort("5060");
		card.setName("GPRS卡6");
		card.setOrder("63");
		card.setStatus("激活");
		card.setUseStatus("启用");
		// The GPRS flag is what the connect icon is looked up for below; its id "#63connectGPRS"
		// starts with this card's order, 63.
		card.setGprs(1);
		card.setDate(new Date());
		assertTrue(AccessTableDB.insert(card, "host"));
		stage = fx(() -> {
			Stage stage = new Stage();
			new CoreApplication().modal(stage);
			return stage;
		});
	}

	@AfterAll
	static void close() throws Exception {
		dtu.close();
		AccessTableDB.delete(Collections.singletonMap("name", card.getName()), "host");
		closeAll();
	}

	@Test
	@Order(1)
	void connectWaitsForTheDtuAndTurnsTheIconGreen() throws Exception {
		click(fx(() -> stage.getScene().getRoot().lookupAll("Text").stream()
				.filter(n -> "卡片管理".equals(((Text) n).getText().trim())).findFirst().get()));
		Text icon = (Text) node("#63connectGPRS");
		click(icon);
		window("正在等待GPRS连接，请稍后 ...");
		// The client binds a separate local loopback address, so the success dialog can name the
		// peer the program accepted, and it connects only after the waiting dialog has appeared.
		dtu = new Socket("127.0.6.3", 5060, InetAddress.getByName("127.0.6.2"), 0);
		dtu.getOutputStream().write("DTU0001\n".getBytes("GBK"));
		window("成功连接到GPRS [127.0.6.2]");
		// After the link is made, the icon's style carries the green colour and the card becomes a
		// key of hDccserver.
		assertTrue(fx(() -> icon.getStyle()).contains("#35B084"));
		assertTrue(EntryApplication.hDccserver.containsKey(card));
	}

	@Test
	@Order(2)
	void sendGoesOverTheLinkInGbk() throws Exception {
		AbstractTask.handSendDatums(card, "温度:25℃ abc", "1");
		// The expected frame is an item-count line followed by one item line ending in the
		// content, encoded as GBK so the non-ASCII characters compare byte for byte.
		byte[] sent = "Item_No=1\nItem1=1,100,1,10,温度:25℃ abc\n".getBytes("GBK");
		// Without the five-second timeout, readNBytes would block for ever if the program sent
		// nothing.
		dtu.setSoTimeout(5000);
		assertArrayEquals(sent, dtu.getInputStream().readNBytes(sent.length));
	}

	@Test
	@Order(3)
	void disconnectClosesTheLinkAndTheMonitorShowsItOffline() throws Exception {
		click(node("#63connectGPRS"));
		Stage confirm = window("确认断开GPRS的连接吗 ?");
		click(fx(() -> confirm.getScene().getRoot().lookup("#confirmBtn")));
		window("成功断开与GPRS[127.0.6.2]的连接");
		// A read of -1 means the program has closed its end of the socket.
		assertEquals(-1, dtu.getInputStream().read());
		assertFalse(EntryApplication.hDccserver.containsKey(card));
		// Runs the monitor once on this thread so the status list is refreshed before it is read;
		// the test expects real-time status 2 for the card once the link is gone.
		new MonitorThread().run();
		assertEquals(2, StatusMonitorNavigation.indexs.stream().filter(card::equals).findFirst().get().getRealTimeStatus());
	}

	/**
	 * Polls up to 50 times at 200 ms, about ten seconds, because the card list's nodes appear only
	 * after the menu click has taken effect; each lookup runs on the FX thread through fx.
	 */
	static Node node(String id) throws Exception {
		for (int i = 0; i < 50; i++) {
			Node node = fx(() -> stage.getScene().getRoot().lookup(id));
			if (node != null) {
				return node;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("No node " + id);
	}
}
