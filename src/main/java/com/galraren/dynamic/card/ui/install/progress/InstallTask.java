/*
 * Background task that copies the program onto the chosen install path and drives the progress
 * screen while it runs. First it closes the tray icon and main window, then waits for the progress
 * screen's percent label. It copies the configuration folder file by file, raising the percent by
 * one for every 15 files up to 88. It then initialises the parameter tables, optionally creates
 * desktop and application-list shortcuts, shows 100% and switches the screen to its finishing
 * state. A failure inside that sequence sets status to 1, but call still returns 0, so the
 * listener decides between success and failure from getStatus.
 */
package com.galraren.dynamic.card.ui.install.progress;

import com.galraren.dynamic.card.db.Initialization;
import com.galraren.dynamic.card.ui.install.Install;
import com.galraren.dynamic.card.ui.install.InstallProgress;
import com.galraren.dynamic.card.util.CreateShortcust;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.scene.control.Label;
import javafx.stage.Stage;

/**
 * 安装应用程序磁盘到指定目录
 */
public class InstallTask extends Task<Integer> {

	private Logger logger = LoggerFactory.getLogger("InstallTask");
	/**
	 * 主要窗口 替换
	 */
	private Stage stage;
	/**
	 * 托盘替换
	 */
	private TrayIcon trayIcon;
	/**
	 * 文件累加器
	 */
	private Integer fileCount = 0;
	/**
	 * 每复制该数量的文件，进度加1
	 */
	private static Integer progressForCopyFileNumber = 15;
	/**
	 * 初始任务状态为0
	 */
	private Integer status = 0;
	/**
	 * 当前任务百分比
	 */
	private Label precent;
	/**
	 * 应用程序安装磁盘
	 */
	private String installDisk;

	public InstallTask(Stage stage, TrayIcon trayIcon) {
		this.stage = stage;
		this.trayIcon = trayIcon;
		// The path is read once here, so the task installs to the path chosen when it was built.
		installDisk = Install.getInstallPath();
	}

	public String installPath() {
		return installDisk;
	}

	@Override
	protected Integer call() throws Exception {
		// call runs on the worker thread, and closing a Stage has to happen on the JavaFX
		// application thread.
		Platform.runLater(new Runnable() {
			public void run() {
				// 关闭托盘和主窗口
				SystemTray.getSystemTray().remove(trayIcon);
				stage.close();
			}
		});
		// 等待安装进度画面创建完成
		Label label = null;
		// The progress screen is built by a separate runLater, so the label may not exist yet.
		// This loop polls every 500 ms with no time limit.
		for (;;) {
			label = InstallProgress.getPrecent();
			if (!Util.isEmpty(label)) {
				break;
			}
			Util.sleep(500);
		}
		precent = label;

		// 安装配置以及程序
		File file = new File(installDisk);
		// mkdirs also creates missing parent folders, while the copy below only makes one level at
		// a time.
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			StringBuffer installLogger = new StringBuffer();
			installLogger.append("开始安装程序 \n安装主程序 ");
			// Recursively copies everything under the configuration folder next to the running
			// program into the install directory.
			copyFileUsingFileChannels(
					installLogger,
					new File(Util.getCurrentPath() + File.separator + "configuration" + File.separator), file,
					precent);
			// 执行初始化step
			String progressPrecent = precent.getText().replaceAll("%", "");
			installLogger.append("初始化参数表 \n");
			Initialization.init(installDisk);
			// The base is the number in the label's text with "%" removed. For example, "12%"
			// gives 12, so this step shows 17% and the shortcut step shows 22%. Text that is not a
			// number makes Integer.valueOf throw, and the catch below turns that into status 1.
			executeStep(installLogger, Integer.valueOf(progressPrecent) + 5, precent);
			installLogger.append("成功初始化参数表 \n");
			// 启动器快捷方式安装
			if (Install.isCreateCutOnDeskTop()) {
				installLogger.append("创建快捷方式 \n");
				String from = installDisk + File.separator + "startCard.exe";
				String to = Util.getLocalDiskDesktop();
				CreateShortcust.createShortCut(from, to, null);
				installLogger.append("创建快捷方式 from [" + from + "] to [" + to + "] 成功");
				executeStep(installLogger, Integer.valueOf(progressPrecent) + 10, precent);
				Util.sleep(2000);
				logger.info("Success to create shortcut");
			}
			// 启动快速启动菜单安装
			if (Install.isAdd2ApplicationList()) {
				logger.info("创建快速启动菜单");
				installLogger.append("创建快速启动菜单 \n");
				String from = installDisk + File.separator + "startCard.exe";
				String to = Util.install2ApplicationList() + "startCard.exe";
				CreateShortcust.createShortCut(from, to, null);
				logger.info("创建快速启动菜单 from [" + from + "] to [" + to + "] 成功");
				installLogger.append("创建快速启动菜单 from [" + from + "] to [" + to + "] 成功");
				executeStep(installLogger, 100, precent);
			}
			// 安装完成: 100% once every step is done, whichever optional steps ran
			executeStep(installLogger, 100, precent);
			Util.sleep(2000);
			// Hides the percent and the spinner, shows the success element and calls start on what
			// InstallProgress.success() returns.
			Platform.runLater(new Runnable() {
				public void run() {
					InstallProgress.installing().setText("正在进行环境的配置，请稍等");
					InstallProgress.getPrecent().setVisible(false);
					InstallProgress.installing().setLayoutX(280);
					InstallProgress.successInstalling().setVisible(true);
					InstallProgress.getProgressIndicator().setVisible(false);
					// 启动环境
					InstallProgress.success().start();
				}
			});
			// Fixed waits of 15 s and then 3 s. The listener's start button appears only after
			// call returns.
			Util.sleep(15000);
			Platform.runLater(new Runnable() {
				public void run() {
					InstallProgress.installing().setLayoutX(300);
					InstallProgress.installing().setText("环境即将准备就绪");
				}
			});
			Util.sleep(3000);
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("Failed to install : " + e.getMessage());
			// Status 1 is what sends the listener to its failure branch. The value still changes
			// to 0, so the listener runs in either case.
			this.setStatus(1);
		}
		return 0;
	}

	/**
	 * 安装应用主程序到指定磁盘
	 *
	 * @param source
	 * @param dest
	 * @throws IOException
	 */
	public void copyFileUsingFileChannels(StringBuffer installLogger, File source, File dest, Label precent)
			throws IOException {
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		// mkdir creates only the last folder level. The caller has already created the top folder.
		if (!dest.exists()) {
			dest.mkdir();
		}
		try {
			// listFiles returns null when the source is missing or is not a directory. The loop
			// then fails, and the catch turns that into an IOException.
			File[] sources = source.listFiles();
			for (File file : sources) {
				if (file.isDirectory()) {
					File newDir = new File(dest, file.getName());
					newDir.mkdir();
					copyFileUsingFileChannels(installLogger, file, newDir, precent);
				} else {
					File newFile = new File(dest, file.getName());
					inputChannel = new FileInputStream(file).getChannel();
					outputChannel = new FileOutputStream(newFile).getChannel();
					outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
					// Each pair of channels is closed right after its copy. The finally block
					// closes the last pair again, which has no effect on a FileChannel that is
					// already closed.
					inputChannel.close();
					outputChannel.close();
					// fileCount is a field, so the count runs across all recursive calls for the
					// whole tree.
					fileCount += 1;
					installLogger.append("正在安装文件 " + file.getAbsolutePath() + "\n");
					// File 15 shows 1% and file 30 shows 2%. From file 1320 on, the value stays
					// capped at 88.
					if (fileCount % progressForCopyFileNumber == 0) {
						Util.sleep(100);
						executeStep(installLogger, fileCount / progressForCopyFileNumber >= 88 ? 88
								: fileCount / progressForCopyFileNumber, precent);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including one from a nested folder, leaves as an IOException with a
			// fixed message. call's catch turns it into status 1.
			throw new IOException("Failed to install file []");
		} finally {
			if (!Util.isEmpty(inputChannel)) {
				inputChannel.close();
			}
			if (!Util.isEmpty(outputChannel)) {
				outputChannel.close();
			}
		}
	}

	/**
	 * 在Javafx主线程中更新进度显示。
	 *
	 * @param percent
	 *            显示的百分比
	 */
	public void executeStep(StringBuffer msg, Integer percent, Label precent) {
		// Only posts the text change to the JavaFX thread. A getText on the worker right after
		// this call may still return the previous text.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				precent.setText(percent + "%");
			}
		});
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
