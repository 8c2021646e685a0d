/*
 * Launches a batch script through cmd.exe from main and reports its exit code. createShortCut only
 * logs its three arguments.
 */
package com.galraren.dynamic.card.util;

import java.io.IOException;
import java.util.logging.Logger;

public class CreateShortcust {
	private static Logger logger = LoggerFactory.getLogger("");

	public static void main(String[] args) throws IOException, InterruptedException {
		Runtime rt = Runtime.getRuntime();
		Process ps = null;
		try {
			ps = rt.exec("cmd.exe /C start  E:\\dynamicCard\\setting.bat");
		} catch (IOException e1) {
			e1.printStackTrace();
			throw e1;
		}
		// waitFor blocks until cmd.exe exits. Because start launches the script separately, the
		// exit code reflects cmd's own result.
		ps.waitFor();
		int exitCode = ps.exitValue();
		if (exitCode == 0) {
			System.out.println("执行完成.");
		} else {
			System.out.println("执行失败.");
		}

	}

	public static void createShortCut(String fileorFolderPath, String writeShortCutPath, String arguments) {
		logger.info(new StringBuilder("Create short cuts from [").append(fileorFolderPath).append("] to [")
				.append(writeShortCutPath).append("] and arguments [").append(arguments).append("]").toString());

	}

}
