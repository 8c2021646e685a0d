/*
 * Reacts when the install task's value changes, which happens after call returns. With status 0,
 * it turns the installing text into a clickable start button that launches setting.bat and exits
 * the installer. Otherwise it shows a failure message and a confirm modal that closes the windows
 * and exits.
 */
package com.galraren.dynamic.card.ui.install.progress;

import com.galraren.dynamic.card.ui.install.InstallProgress;
import com.galraren.dynamic.card.ui.main.business.dropdown.FXAlert;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.webfont.color.SmallConfirmModal;

import java.io.File;
import java.io.IOException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

public class InstallTaskListener implements ChangeListener<Integer> {

	private InstallTask task;

	public InstallTaskListener(InstallTask task) {
		this.task = task;
	}

	/**
	 * Leaves task null, so setTask must be called before changed runs.
	 */
	public InstallTaskListener() {
		super();
	}

	public InstallTask getTask() {
		return task;
	}

	@Override
	public void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		// 0 is the only success value. call sets 1 when any step of the install fails.
		if (this.task.getStatus() == 0) {
			Text installing = InstallProgress.installing();
			installing.setLayoutX(370);
			installing.setText("立即开始");
			installing.setCursor(Cursor.HAND);
			installing.setOnMouseClicked(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					Runtime rt = Runtime.getRuntime();
					try {
						String installPath = task.installPath();
						// cmd's start with an empty "" title and /b runs setting.bat without
						// opening a new window. The quotes keep install paths that contain spaces
						// intact.
						rt.exec(new String[] { "cmd.exe", "/c", "start", "/b", "\"\"",
								"\"" + installPath + File.separator + "setting.bat\"" });
						// The installer exits only if exec did not throw. On IOException an alert
						// appears and the installer stays open.
						System.exit(0);
					} catch (IOException e) {
						FXAlert.alert("启动失败", "请到安装目录下手动启动，谢谢!");
					}
				}
			});
		} else {
			InstallProgress.installing().setText("安装失败，请重新安装 !");
			// 安装失败需要确认框的参与
			SmallConfirmModal smallConfirmModal = new SmallConfirmModal("安装失败", "安装失败，请关闭安装程序，重新安装，有任何疑问请联系管理员!");
			// The first callback sets the modal's title, colours and text and returns false. The
			// second closes the modal's stage and the progress stage, then exits the JVM.
			smallConfirmModal.modal(new IConfirm() {

				@Override
				public boolean core() {
					Text alertTitle = smallConfirmModal.getaTitle();
					Label content = smallConfirmModal.getdContent();
					Pane titlePane = smallConfirmModal.getTitlePane();
					titlePane.setStyle("-fx-background-color:#B02B6A;");
					alertTitle.setText("安装失败");
					alertTitle.setStyle("-fx-fill:white;");
					content.setText("安装失败，请关闭安装程序,重新安装,有任何疑问请联系管理员!");
					return false;
				}
			}, new IConfirm() {
				@Override
				public boolean core() {
					SmallConfirmModal.getStage().close();
					InstallProgress.getStage().close();
					System.exit(0);
					return true;
				}
			});
		}
	}

	public void setTask(InstallTask task) {
		this.task = task;
	}
}
