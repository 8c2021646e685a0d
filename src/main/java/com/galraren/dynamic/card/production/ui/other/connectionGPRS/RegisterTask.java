/*
 * Background task that starts a DCCServer for one host and polls it until a peer address appears,
 * an error is recorded or the attempts run out. On success the server is stored in
 * EntryApplication.hDccserver under the host and the address kept for gprs; on error or timeout
 * the server is closed.
 */
package com.galraren.dynamic.card.production.ui.other.connectionGPRS;

import com.galraren.dynamic.card.production.EntryApplication;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.other.DCCServer;
import com.galraren.dynamic.card.util.Util;

import javafx.concurrent.Task;

import org.apache.log4j.Logger;

public class RegisterTask extends Task<Double> {

	private static Logger logger = Logger.getLogger(RegisterTask.class);
	
	private Host host;
	private String exception;
	private String gprs;
	
	public RegisterTask(Host host) {
		this.host = host;
	}

	// Result: 100 connected, 401 timed out, 404 server error
	@Override
	protected Double call() throws Exception {

		DCCServer dccServer = new DCCServer(host);
		logger.info("Start the host : [" + host.getIp() + "]");
		dccServer.start();
		String gprsIp = null;
		// Eleven polls (i from 0 to 10), each followed by Util.sleep(2000), before a timeout is
		// reported.
		for (int i = 0; i <= 10; i++) {
			gprsIp = dccServer.getGprsIp();
			// The address is checked before the error, so a client that has already sent data
			// counts as connected.
			if (gprsIp != null) {
				break;
			}

			if (dccServer.getException() != null) {
				exception = dccServer.getException();
				dccServer.closeChannel();
				return 404D;
			}
			Util.sleep(2000);
			logger.info("Connection status [" + (gprsIp == null ? "false" : "true") + "]");
		}
		logger.info("IsSuccess to connect the GPRS [" + (gprsIp == null ? "false" : "true") + "]");

		if(gprsIp == null){
			dccServer.closeChannel();
			return 401D;
		}
		EntryApplication.hDccserver.put(host, dccServer);
		gprs = gprsIp;
		return 100D;
	}

	public Host host() {
		return host;
	}

	public String exception() {
		return exception;
	}

	public String gprs() {
		return gprs;
	}

}
