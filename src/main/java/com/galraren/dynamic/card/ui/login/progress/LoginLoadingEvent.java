/*
 * Handles a click on the login button by copying the current user name and password into a
 * LoginTask and attaching a LoginTaskListener to the task's value. It then queues the progress
 * overlay onto the FX thread and starts the task on a daemon thread.
 */
package com.galraren.dynamic.card.ui.login.progress;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class LoginLoadingEvent implements EventHandler<MouseEvent> {

	private Stage stage;

	private TextField userName;

	private Text loginReminder;

	private CheckBox autoLogin;

	private CheckBox rememberPassword;

	private PasswordField password;

	public LoginLoadingEvent(Stage stage, TextField userName,
			PasswordField password, Text loginReminder, CheckBox autoLogin,
			CheckBox rememberPassword) {
		this.stage = stage;
		this.userName = userName;
		this.rememberPassword = rememberPassword;
		this.autoLogin = autoLogin;
		this.loginReminder = loginReminder;
		this.password = password;
	}

	public void handle(MouseEvent mouseEvent) {
		final LoginTask registerTask = new LoginTask(userName.getText(),
				password.getText());
		// The listener is attached before the thread starts, so the task's result cannot arrive
		// before anyone is listening.
		registerTask.valueProperty().addListener(
				new LoginTaskListener(registerTask, userName, loginReminder,
						autoLogin, rememberPassword, stage));

		// The overlay is created and its close handler registered inside runLater; because this is
		// queued before the task starts, and Task reports completion through the FX thread, the
		// handler is in place before success is delivered.
		Platform.runLater(new Runnable() {
			public void run() {
				final LoginProgress loginProgress = new LoginProgress(stage);
				loginProgress.show();
				registerTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
					public void handle(WorkerStateEvent event) {
						loginProgress.getStage().close();
					}
				});
			}

		});

		Thread inner = new Thread(registerTask);
		// A daemon thread does not keep the JVM alive if the application exits while a login is
		// still running.
		inner.setDaemon(true);
		inner.start();

	}
}
