/*
 * Checks that configFilePath returns an absolute name unchanged. Also checks that sendGet sends
 * the query to a local HttpServer and returns its UTF-8 body as text.
 */
package com.galraren.dynamic.card.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Where an absolute file name leads, and the text a GET gives back.
 */
class UtilTest {

	@Test
	void anAbsoluteFileNameStaysAsItIs() throws Exception {
		File file = File.createTempFile("util", ".txt").getAbsoluteFile();
		file.deleteOnExit();
		assertEquals(file.getPath(), Util.configFilePath(UtilTest.class, file.getPath()));
	}

	@Test
	void getGivesTheTextAsSent() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/t", exchange -> {
			// The reply echoes the query after a Chinese word, so a wrong decoding or a lost query
			// both fail the assertion.
			byte[] body = ("温度 " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			assertEquals("温度 a=1", Util.sendGet("http://127.0.0.1:" + server.getAddress().getPort() + "/t", "a=1"));
		} finally {
			// Stopped in finally so the port is released even when the assertion fails.
			server.stop(0);
		}
	}
}
