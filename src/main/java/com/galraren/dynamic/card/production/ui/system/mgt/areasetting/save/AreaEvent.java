/*
 * Starts a card area save when the mouse event fires. It builds an AreaTask and an
 * AreaTaskListener that watches the task's value. On the JavaFX thread it shows a blocking
 * progress overlay that closes once the task succeeds or fails. The task itself runs on a
 * background daemon thread.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting.save;

import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.CardSetting;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class AreaEvent implements EventHandler<MouseEvent> {
    private Stage stage;
    private Parent root;
    private String hostIP;
    private CardSetting cardManagement;

    public AreaEvent() {
    }

    public AreaEvent(Parent root, Stage stage, String hostIP, CardSetting abstractNavigation) {
        this.root = root;
        this.stage = stage;
        this.hostIP = hostIP;
        this.cardManagement = abstractNavigation;
    }

    @Override
    public void handle(MouseEvent event) {
        AreaTask areaTask = new AreaTask(root, hostIP);
        AreaTaskListener areaTaskListener = new AreaTaskListener(areaTask, stage, cardManagement);
        // The listener fires when the task's returned status string becomes its value, and that is
        // how the result reaches the user.
        areaTask.valueProperty().addListener(areaTaskListener);

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                AreaProgress areaProgress = new AreaProgress(stage);
                areaProgress.show();
                areaTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
                    @Override
                    public void handle(WorkerStateEvent event) {
                        areaProgress.getStage().close();
                    }
                });
                // Failure reuses the success handler, so the overlay closes either way.
                areaTask.setOnFailed(areaTask.getOnSucceeded());
            }
        });

        Thread inner = new Thread(areaTask);
        // The thread is a daemon, so a running save does not keep the JVM alive on exit.
        inner.setDaemon(true);
        inner.start();
    }
}
