package com.galraren.dynamic.card.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The windows system operation tool
 *
 */
public class WindowsUtil {

	/**
	 *
	 * <p>
	 * To check whether the application is running
	 *
	 * @param process
	 * @return
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static boolean checkProcess(String process) throws IOException, InterruptedException {
		Runtime rt = Runtime.getRuntime();
		// The command runs through cmd so the pipe to findstr works. findstr matches the name
		// anywhere in a line, so "putty" also matches "putty.exe".
		Process pr = rt.exec("cmd /c tasklist | findstr " + process);
		BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream(), "GBK"));
		String line = null;
		StringBuffer sBuffer = new StringBuffer();
		int count = 0;
		boolean flag = false;
		while ((line = input.readLine()) != null) {
			count++;
			sBuffer.append(line + "\n");
			// One matching line is enough to report the process as running.
			if (count >= 1) {
				flag = true;
				break;
			}
		}
		if (pr != null) {
			pr.destroy();
		}
		input.close();
		pr.getOutputStream().close();
		pr.getErrorStream().close();
		Logger4j.logger.info(process+":"+flag);
		return flag;
	}

	/**
	 *
	 * <p>
	 * To check whether multiple copies of application are running
	 *
	 * @param process
	 * @return
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static boolean checkMultiProcess(String process) throws IOException, InterruptedException {
		Logger4j.logger.info(process);
		Runtime rt = Runtime.getRuntime();
		Process pr = rt.exec("cmd /c tasklist | findstr " + process);
		BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream(), "GBK"));
		String line = null;
		StringBuffer sBuffer = new StringBuffer();
		int count = 0;
		boolean flag = false;
		while ((line = input.readLine()) != null) {
			count++;
			sBuffer.append(line + "\n");
			// Two matching lines are needed, so at least two processes must match the name.
			if (count >= 2) {
				Logger4j.logger.info(line);
				flag = true;
				break;
			}
		}
		if (pr != null) {
			pr.destroy();
		}
		input.close();
		pr.getOutputStream().close();
		pr.getErrorStream().close();
		Logger4j.logger.info(flag);
		return flag;

	}

	/**
	 * <p>
	 * End the process
 *
	 * @param process
	 * @throws IOException
	 */
	public static void killProcess(String process) throws IOException {
		Logger4j.logger.info("cmd /c taskkill /f /t /im " + process);
		Runtime rt = Runtime.getRuntime();
		// /f forces the kill and /t ends child processes too. The command is waited for before cleanup.
		Process pr = rt.exec("cmd /c taskkill /f /t /im " + process);
		try {
			pr.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (pr != null) {
			pr.destroy();
		}
	}
	/**
	 * <p>
	 * Window to execute a script file
	 * </p>
	 *
	 * @param bat
	 */
	public static void startProcess(String bat) {
		try {
			// start launches the script and returns at once, so the success log means it was
			// started, not finished.
			final String batFile = "cmd.exe /c start " + bat;
			Logger4j.logger.info("Waiting to start the process [" + batFile + "]");
			Runtime.getRuntime().exec(new String[] { "cmd.exe", "/c", "start", "\"\"", "\"" + bat + "\"" });
			Logger4j.logger.info("Success to execute : " + batFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	 public static void main(String[] args) throws IOException, InterruptedException {
		 System.out.println(checkProcess("putty.exe"));
		 killProcess("putty.exe");
	}
}
