/*
 * Mouse handler that starts a GPRS registration: it builds a RegisterTask and its
 * RegisterTaskListener, shows a RegisterProgress overlay on the JavaFX thread and runs the task on
 * a separate daemon thread. The overlay closes when the task succeeds or fails.
 */
package com.galraren.dynamic.card.production.ui.other.connectionGPRS;

import com.galraren.dynamic.card.production.Host;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class ConnectionGPRSEvent implements EventHandler<MouseEvent> {

	private Host host;
	private Stage stage;
	private Parent root;

	public ConnectionGPRSEvent() {
	}

	public ConnectionGPRSEvent(Stage stage, Host host, Parent root) {
		this.stage = stage;
		this.host = host;
		this.root = root;
	}

	@Override
	public void handle(MouseEvent event) {

		/** loading UI **/
		RegisterTask registerTask = new RegisterTask(host);
		RegisterTaskListener registerTaskListener = new RegisterTaskListener(
				registerTask, root);
		// The listener fires only when the task's value is set, which the Task does on the JavaFX
		// thread after call returns.
		registerTask.valueProperty().addListener(registerTaskListener);
		// A Stage can only be created on the JavaFX thread, so the overlay is built there.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				RegisterProgress registerProgress = new RegisterProgress(stage);
				registerProgress.show();
				registerTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
					@Override
					public void handle(WorkerStateEvent event) {
						registerProgress.getStage().close();
					}
				});
				registerTask.setOnFailed(new EventHandler<WorkerStateEvent>() {
					@Override
					public void handle(WorkerStateEvent event) {
						registerProgress.getStage().close();
					}
				});
			}
		});
		Thread inner = new Thread(registerTask);
		// Daemon, so a pending registration does not keep the JVM running after the UI exits.
		inner.setDaemon(true);
		inner.start();
	}
}
