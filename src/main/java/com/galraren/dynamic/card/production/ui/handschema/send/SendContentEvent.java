/*
 * Handles a send-button click by running a new SendConentTask on a daemon thread, which cannot
 * keep the JVM alive, while a progress overlay covers the window. A listener on the task's value
 * shows the result popup, and onSucceeded closes the overlay; both run on the FX thread.
 */
package com.galraren.dynamic.card.production.ui.handschema.send;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class SendContentEvent implements EventHandler<MouseEvent> {

    private Stage stage;

    private Parent root;

    public SendContentEvent(Parent root, Stage stage) {
        this.stage = stage;
        this.root = root;
    }

    @Override
    public void handle(MouseEvent event) {

        //创建任务
        final SendConentTask sendTask = new SendConentTask(root);
        final SendContentTaskListener sendTaskListener = new SendContentTaskListener(sendTask);
        // Registered before the thread starts, so the value set on completion cannot be missed.
        sendTask.valueProperty().addListener(sendTaskListener);
        Platform.runLater(new Runnable() {
            public void run() {

                //进度面板
                final SendConentProgress sendProgress = new SendConentProgress(stage);
                sendProgress.show();
                sendTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
                    @Override
                    public void handle(WorkerStateEvent event) {
                        sendProgress.getStage().close();
                    }
                });
            }
        });
        Thread inner = new Thread(sendTask);
        inner.setDaemon(true);
        inner.start();
    }
}
