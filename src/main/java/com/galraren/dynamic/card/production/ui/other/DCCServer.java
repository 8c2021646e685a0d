/*
 * Runs a non-blocking TCP server on its own thread: run binds to the host's ip and port, then
 * listen waits on a selector and passes each ready key to handleKey, which accepts clients and
 * decodes their GBK text. Each read stores the peer address in gprsIp, which RegisterTask polls as
 * its connected signal, and any failure is kept as text in exception. sendMsg writes to the latest
 * client, and closeChannel ends the loop by closing the selector.
 */
package com.galraren.dynamic.card.production.ui.other;

import com.galraren.dynamic.card.production.Host;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class DCCServer extends Thread {

	private ByteBuffer readBuffer;
	private Selector selector;
	/**
	 * Static, so every DCCServer instance shares it; it points at the most recently accepted or
	 * read client, and sendMsg writes there.
	 */
	private static SocketChannel channel = null;
	private static Logger logger = Logger.getLogger(DCCServer.class);
	/**
	 * Null until a client sends data; RegisterTask treats a non-null value as connected.
	 */
	private String gprsIp = null;
	private String exception = null;
	private ServerSocketChannel servSocketChannel;
	private Host host;
	public DCCServer(Host host){
		this.host = host;
	}
	public static void main(String[] args) {

		Host host = new Host();
		host.setIp("10.140.200.97");
		host.setPort("5051");
		DCCServer dccServer = new DCCServer(host);
		dccServer.start();
		try {
			TimeUnit.SECONDS.sleep(10);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		for (int i = 0;  i <= 10; i++) {
			dccServer.sendMsg("test_" + i);
			try {
				TimeUnit.SECONDS.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void run() {
		// The port string is parsed as an integer; if binding fails, init records the error and
		// the thread ends without listening.
		if (init(host.getIp(), Integer.valueOf(host.getPort()))) {
			listen();
		}
	}

	public String getGprsIp() {
		return gprsIp;
	}

	public String getException() {
		return exception;
	}

	public void sendMsg(String content) {
		try {
			ByteBuffer out = charset.encode(CharBuffer.wrap(content));
			// A non-blocking channel may take only part of the buffer per write, so this loops
			// until every encoded byte is sent.
			while (out.hasRemaining()) {
				channel.write(out);
			}
			logger.info("Success to send msg [" + content + "]");
		} catch (IOException e) {
			e.printStackTrace();
			exception = e.toString();
		}
	}

	private static Charset charset = Charset.forName("GBK");

	private boolean init(String ip, Integer port) {

		readBuffer = ByteBuffer.allocate(1024);
		try {
			servSocketChannel = ServerSocketChannel.open();
			servSocketChannel.configureBlocking(false);
			servSocketChannel.socket().bind(new InetSocketAddress(ip, port));
			selector = Selector.open();
			
			servSocketChannel.register(selector, SelectionKey.OP_ACCEPT);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			exception = e.toString();
			return false;
		}
	}

	private void listen() {

		try {
			
			while (true) {
				
				selector.select();
				Iterator<SelectionKey> ite = selector.selectedKeys().iterator();
				while (ite.hasNext()) {
					SelectionKey key = ite.next();
					// The selector never clears its selected set itself, so without this removal
					// the same key would be handled again on the next round.
					ite.remove();
					handleKey(key);
				}
			}
		} catch (Throwable t) {
			// Any error, including the ClosedSelectorException caused by closeChannel, ends the
			// loop for good.
			t.printStackTrace();
			this.exception = t.toString();
		}
	}

	private void handleKey(SelectionKey key) throws IOException,
			ClosedChannelException {
		SocketChannel current = null;
		try {
			if (key.isAcceptable()) {
				ServerSocketChannel server = (ServerSocketChannel) key
						.channel();
				current = server.accept();
				current.configureBlocking(false);
				current.register(selector, SelectionKey.OP_READ);
				channel = current;
			} else if (key.isReadable()) {
				channel = current = (SocketChannel) key.channel();
				readBuffer.clear();
				// The attachment holds bytes the previous read could not decode; putting them
				// first rejoins a character split across two reads.
				ByteBuffer pending = (ByteBuffer) key.attachment();
				if (pending != null) {
					readBuffer.put(pending);
					key.attach(null);
				}
				int count = channel.read(readBuffer);
				if (count > 0) {
					readBuffer.flip();
					Charset charset = Charset.forName("GBK");
					CharBuffer charBuffer = CharBuffer.allocate(readBuffer.remaining());
					// With endOfInput false the decoder stops before an incomplete trailing
					// sequence instead of replacing it.
					charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
							.onUnmappableCharacter(CodingErrorAction.REPLACE)
							.decode(readBuffer, charBuffer, false);
					charBuffer.flip();
					if (readBuffer.hasRemaining()) {
						// Example: 1024 bytes ending in the first byte of a two-byte character
						// decode 1023 bytes; the last byte is copied, flipped and attached for the
						// next read.
						key.attach(ByteBuffer.allocate(readBuffer.remaining()).put(readBuffer).flip());
					}
					String result = charBuffer.toString();
					// Set only when data arrives, not on accept, so a client must send something
					// before RegisterTask sees the connection.
					gprsIp = channel.socket().getInetAddress().getHostAddress();
					logger.info("Receive Msg from : "
							+ channel.socket().getInetAddress().getHostAddress());
					logger.info("Msg : " + result);
					System.out.println(result);
				} else {
					// A read of 0 or -1 (end of stream) closes the client, which also cancels its
					// key.
					channel.close();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			exception = t.toString();
			// The recorded exception makes a RegisterTask that is still polling report failure.
			if(current != null){
				current.close();
			}
		}
	}
	/**
	 * Closing the selector wakes a blocked select. The next select then throws
	 * ClosedSelectorException, which listen records in exception before ending.
	 */
	public void closeChannel(){
		try {
			if(servSocketChannel != null){
				servSocketChannel.close();
			}
			if(channel != null){
				channel.close();
			}
			if(selector != null){
				for (SelectionKey key : selector.keys()) {
					key.channel().close();
				}
				selector.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
