/*
 * Starts registration when clicked. A RegisterTask runs on a daemon thread, and its result value
 * is reported through a RegisterTaskListener that writes to the given text. A modal progress
 * overlay is shown on the FX thread and closed when the task succeeds.
 */
package com.galraren.dynamic.card.ui.active.register;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class RegisterEvent implements EventHandler<MouseEvent> {
	private Stage stage;
	private Text activeFailedDesc;

	public RegisterEvent() {
	}

	public RegisterEvent(Text activeFailedDesc, Stage stage) {
		this.stage = stage;
		this.activeFailedDesc = activeFailedDesc;
	}

	public void handle(MouseEvent event) {
		final RegisterTask registerTask = new RegisterTask();
		RegisterTaskListener registerTaskListener = new RegisterTaskListener(
				registerTask);
		registerTaskListener.setErrorCodeReason(activeFailedDesc);
		registerTask.valueProperty().addListener(registerTaskListener);
		// The overlay's Stage is built inside runLater because JavaFX stages must be created on
		// the FX application thread.
		Platform.runLater(new Runnable() {
			public void run() {
				final RegisterProgress registerProgress = new RegisterProgress(
						stage);
				registerProgress.show();
				registerTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
					public void handle(WorkerStateEvent event) {
						registerProgress.getStage().close();
					}
				});
			}
		});
		Thread inner = new Thread(registerTask);
		inner.setDaemon(true);
		inner.start();
	}
}
