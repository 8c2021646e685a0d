/*
 * Starts the install when the user clicks with the primary button, but only once the agreement has
 * been accepted. It queues the progress screen to be built on the JavaFX thread, then runs an
 * InstallTask on a daemon thread, with an InstallTaskListener watching the task's value.
 */
package com.galraren.dynamic.card.ui.install.progress;

import com.galraren.dynamic.card.ui.install.Install;
import com.galraren.dynamic.card.ui.install.InstallProgress;

import java.awt.TrayIcon;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class InstallProgressEvent implements EventHandler<MouseEvent> {

	/**
	 * 主要窗口 替换
	 */
	private Stage stage;
	/**
	 * 托盘替换
	 */
	private TrayIcon trayIcon;

	public InstallProgressEvent(Stage stage,TrayIcon trayIcon) {
		this.stage = stage;
		this.trayIcon = trayIcon;
	}

	public void handle(MouseEvent event) {
		// Until the agreement is accepted, any click is ignored and nothing is created.
		if(! Install.getAgreementStatus()){
			return;
		}
		MouseButton button = event.getButton();
		if(button == MouseButton.PRIMARY){
			// 创建安装进度画面
			Platform.runLater(new Runnable() {
				public void run() {
					InstallProgress installProgress = new InstallProgress();
					installProgress.installProgress();
				}
			});
			// 执行安装程序任务
			InstallTask installTaskTask = new InstallTask(stage,trayIcon);
			// 监控安装任务执行情况
			installTaskTask.valueProperty().addListener(new InstallTaskListener(installTaskTask));
			// The daemon flag keeps this worker from holding the JVM open by itself.
			Thread inner = new Thread(installTaskTask);
			inner.setDaemon(true);
			inner.start();
		}
	}

}
