package com.galraren.dynamic.card.production.ui.other.connectionGPRS;

import static com.galraren.dynamic.card.FxTestSupport.closeAll;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.production.EntryApplication;
import com.galraren.dynamic.card.production.Host;

/**
 * The wait for the DTU (11 checks, 2 s apart), its listener's messages as ConnectionGPRSEvent joins them.
 */
class RegisterTaskTest {

	@AfterAll
	static void close() throws Exception {
		closeAll();
	}

	@Test
	void waitSucceedsOnlyOnceTheDtuHasSpoken() throws Exception {
		RegisterTask task = start("127.0.6.4", false);
		// Gives the task time to start listening before the connection is made.
		Thread.sleep(500);
		try (Socket dtu = new Socket("127.0.6.4", 5060, InetAddress.getByName("127.0.6.5"), 0)) {
			// More than 2 s of silence on an open connection, and the task is still waiting.
			Thread.sleep(2500);
			assertFalse(task.isDone());
			dtu.getOutputStream().write("DTU0001\n".getBytes("GBK"));
			assertEquals(100D, task.get(10, TimeUnit.SECONDS));
			assertEquals("127.0.6.5", task.gprs());
			EntryApplication.hDccserver.remove(task.host()).closeChannel();
		}
	}

	@Test
	void waitEndsInTimeoutOrServerError() throws Exception {
		RegisterTask task = start("127.0.6.4", true);
		// Eleven checks 2 s apart take about 22 s, within the 30 s allowed.
		assertEquals(401D, task.get(30, TimeUnit.SECONDS));
		window("连接GPRS超时，请重新连接");
		assertFalse(EntryApplication.hDccserver.containsKey(task.host()));
		// the server is closed again
		assertThrows(ConnectException.class, () -> new Socket("127.0.6.4", 5060).close());

		// Holding the address makes the task's bind fail with a BindException.
		try (ServerSocket taken = new ServerSocket(5060, 1, InetAddress.getByName("127.0.6.6"))) {
			RegisterTask failed = start("127.0.6.6", true);
			assertEquals(404D, failed.get(10, TimeUnit.SECONDS));
			window("连接GPRS失败，原因 [java.net.BindException");
		}
	}

	/** The task on its own thread; its listener (the popups) only where it cannot succeed, since success colours the table's icon. */
	static RegisterTask start(String ip, boolean listener) throws Exception {
		fx(() -> null);
		Host host = new Host();
		host.setName("DTU " + ip);
		host.setIp(ip);
		host.setPort("5060");
		RegisterTask task = new RegisterTask(host);
		if (listener) {
			task.valueProperty().addListener(new RegisterTaskListener(task, null));
		}
		new Thread(task).start();
		return task;
	}
}
