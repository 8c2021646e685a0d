/*
 * Reacts when a LoginTask publishes its value, which Task does on the FX thread, so UI work here
 * needs no hand-off. On success it saves or clears the remember-password and auto-login
 * parameters, storing the user name as their value. It then closes the login stage, removes the
 * tray icon and opens CoreApplication in a new stage. On failure it shows the task's error text in
 * the reminder.
 */
package com.galraren.dynamic.card.ui.login.progress;

import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.db.DBUtil;
import com.galraren.dynamic.card.ui.login.Login;
import com.galraren.dynamic.card.ui.main.CoreApplication;
import com.galraren.dynamic.card.ui.uitool.SystemTrayIcon;

import java.awt.SystemTray;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class LoginTaskListener implements ChangeListener<Integer> {

	private static Logger logger = Logger
			.getLogger(LoginTaskListener.class);

	private LoginTask task;

	private TextField userName;

	private Text loginReminder;

	private CheckBox autoLogin;

	private CheckBox rememberPassword;

	private Stage stage;

	public LoginTaskListener(LoginTask task, TextField userName,
			Text loginReminder, CheckBox autoLogin, CheckBox rememberPassword,
			Stage stage) {
		this.task = task;
		this.userName = userName;
		this.rememberPassword = rememberPassword;
		this.autoLogin = autoLogin;
		this.loginReminder = loginReminder;
		this.stage = stage;
	}

	public LoginTaskListener() {
	}
	
	public LoginTask getTask() {
		return task;
	}
	
	public void changed(
			ObservableValue<? extends Integer> observable, Integer oldValue,
			Integer newValue) {
		// Decides by the task's status field rather than newValue; the task sets that status
		// before returning, so it is current by the time this runs.
		if (task.getStatus() == 0) {
			loginReminder.setVisible(false);
			if (rememberPassword.isSelected()) {
				logger.info("Remember password");
				// The stored value is the user name; Login treats any non-empty value as meaning
				// the option is on.
				DBUtil.addEnvParameters(
						ParametersType.REMEMBERPASSWORD, userName
								.getText());
			} else {
				logger.info("Remove remember password");
				DBUtil
						.deleteEnvParameters(ParametersType.REMEMBERPASSWORD);
			}
			if (autoLogin.isSelected()) {
				logger.info("Auto login");
				DBUtil.addEnvParameters(ParametersType.AUTOLOGIN, userName
						.getText());
			} else {
				logger.info("Remove auto login");
				DBUtil
						.deleteEnvParameters(ParametersType.AUTOLOGIN);
			}
			// The login stage is closed before the main window opens, so implicit exit is disabled
			// to stop the runtime ending in the gap with no window showing.
			stage.close();
			SystemTrayIcon systemTrayIcon = Login
					.systemTrayIcon();
			// The icon is null if Login.start never ran, for example when this listener is used
			// outside the login window.
			if (systemTrayIcon != null) {
				SystemTray.getSystemTray().remove(
						systemTrayIcon.geTrayIcon());
			}
			Platform.setImplicitExit(false);
			Platform.runLater(new Runnable() {
				public void run() {
					CoreApplication coreApplication = new CoreApplication();
					coreApplication.modal(new Stage());
				}
			});
		} else {
			// Shows whatever message the task stored, such as the server's reply or a date or PID
			// error.
			loginReminder.setText(task.getError());
			loginReminder.setVisible(true);
			logger.info("Failed to login : " + task.getError());
		}
	}
	public Stage getStage() {
		return stage;
	}

	public void setStage(Stage stage) {
		this.stage = stage;
	}
}
