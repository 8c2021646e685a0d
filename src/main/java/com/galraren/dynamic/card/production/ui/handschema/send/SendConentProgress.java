/*
 * Shows an application-modal overlay with an indeterminate spinner and a "sending" message over
 * the owner window while a send runs. The constructor builds the dialog without showing it, and
 * show() displays it; modal() instead replaces the dialog with a freshly built one and shows it at
 * once. cancelProgressBar() or closing getStage() removes it, and SendContentEvent closes it when
 * the task succeeds.
 */
package com.galraren.dynamic.card.production.ui.handschema.send;

import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

public class SendConentProgress {


    private static final Logger logger = Logger.getLogger(SendConentProgress.class);

    /**
     * The overlay window. Each modal() call replaces it, so getStage, getDialogStage and
     * cancelProgressBar act on the latest one.
     */
    private Stage dialogStage;

    public Stage getStage() {
        return dialogStage;
    }

    /**
     * 弹出模态加载对话框
     */
    public void modal(Stage primaryStage) {
        logger.info("Popup the frame for registering");
        dialogStage = new Stage();

        // Owning, sizing and placing the dialog like primaryStage makes the overlay cover exactly
        // that window, and APPLICATION_MODAL blocks input to the whole app until it closes. Of the
        // two initStyle calls, the later TRANSPARENT one is the one in effect.
        dialogStage.initOwner(primaryStage);
        dialogStage.initStyle(StageStyle.UNDECORATED);
        dialogStage.initStyle(StageStyle.TRANSPARENT);
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        dialogStage.setWidth(primaryStage.getWidth());
        dialogStage.setHeight(primaryStage.getHeight());
        dialogStage.setX(primaryStage.getX());
        dialogStage.setY(primaryStage.getY());

        //布局面板(主面板)
        BorderPane borderPaneLayout = new BorderPane();
        borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");

        Label label = new Label("正在发送，请稍后 ...");
        label.setTextFill(Color.WHITE);
        label.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");
        ProgressIndicator progressIndicator = new ProgressIndicator();
        // A negative progress makes the indicator indeterminate, because the task reports no
        // progress.
        progressIndicator.setProgress(-1f);

        VBox vBox = new VBox();
        vBox.setSpacing(10D);
        vBox.setAlignment(Pos.CENTER);
        vBox.getChildren().addAll(progressIndicator, label);
        borderPaneLayout.setCenter(vBox);

        Scene scene = new Scene(borderPaneLayout);
        // A null fill together with the transparent style lets the 60%-opaque grey background show
        // the window beneath.
        scene.setFill(null);
        dialogStage.setScene(scene);
        logger.info("UI");

        show();
    }


    /**
     * Builds the same overlay as modal(), with a different message, but leaves it hidden; the
     * caller must call show().
     */
    public SendConentProgress(Stage primaryStage) {
        dialogStage = new Stage();

        dialogStage.initOwner(primaryStage);
        dialogStage.initStyle(StageStyle.UNDECORATED);
        dialogStage.initStyle(StageStyle.TRANSPARENT);
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        dialogStage.setWidth(primaryStage.getWidth());
        dialogStage.setHeight(primaryStage.getHeight());
        dialogStage.setX(primaryStage.getX());
        dialogStage.setY(primaryStage.getY());


        //布局面板(主面板)
        BorderPane borderPaneLayout = new BorderPane();
        borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");

        Label label = new Label("正在发送内容，请稍后 ...");
        label.setTextFill(Color.WHITE);
        label.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");
        ProgressIndicator progressIndicator = new ProgressIndicator();
        progressIndicator.setProgress(-1f);

        VBox vBox = new VBox();
        vBox.setSpacing(10D);
        vBox.setAlignment(Pos.CENTER);
        vBox.getChildren().addAll(progressIndicator, label);
        borderPaneLayout.setCenter(vBox);

        Scene scene = new Scene(borderPaneLayout);
        scene.setFill(null);
        dialogStage.setScene(scene);
        logger.info("UI");
    }


    public void show() {
        dialogStage.show();
    }

    public Stage getDialogStage() {
        return dialogStage;
    }


    public void cancelProgressBar() {
        dialogStage.close();
    }


}
