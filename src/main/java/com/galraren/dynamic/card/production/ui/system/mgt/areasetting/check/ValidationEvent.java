/*
 * Mouse handler that validates the area-settings form off the JavaFX thread. Each click builds a
 * ValidationTask that reads fields from root, and a ValidationTaskListener that reacts when the
 * task sets its value. It shows a busy overlay over stage on the FX thread, then runs the task on
 * a daemon thread. The overlay closes whether the task succeeds or fails.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting.check;

import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.CardSetting;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class ValidationEvent implements EventHandler<MouseEvent> {

    private Stage stage;

    private Parent root;

    private String hostIP;

    private CardSetting cardManagement;

    public ValidationEvent(){};

    /**
     * The last argument is the settings screen that the listener refreshes after a successful
     * check.
     */
    public ValidationEvent(Parent root, Stage stage, String hostIP, CardSetting abstractNavigation){
        this.root = root;
        this.stage = stage;
        this.hostIP = hostIP;
        cardManagement = abstractNavigation;
    }

    @Override
    public void handle(MouseEvent event) {
        ValidationTask validationTask = new ValidationTask(root, hostIP);
        ValidationTaskListener validationTaskListener = new ValidationTaskListener(validationTask, stage, cardManagement);
        // The listener is attached before the thread starts, so the value set when call() returns
        // cannot be missed.
        validationTask.valueProperty().addListener(validationTaskListener);
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                ValidationProgress validationProgress = new ValidationProgress(stage);
                validationProgress.show();
                validationTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
                    @Override
                    public void handle(WorkerStateEvent event) {
                        validationProgress.getStage().close();
                    }
                });
                // The same handler closes the overlay on failure too. A task that throws never
                // sets its value, so the listener shows nothing in that case.
                validationTask.setOnFailed(validationTask.getOnSucceeded());
            }
        });
        Thread inner = new Thread(validationTask);
        // As a daemon, a validation still running does not keep the JVM alive on exit.
        inner.setDaemon(true);
        inner.start();
    }
}
