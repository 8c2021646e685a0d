/*
 * Builds an application-modal overlay stage that covers its owner window exactly, with a
 * semi-transparent grey background, an indeterminate progress indicator and a white bold label.
 * The constructor only builds the stage, and show, cancelProgressBar and getStage act on it. Modal
 * instead builds a fresh stage the same way and shows it at once.
 */
package com.galraren.dynamic.card.ui.active.register;

import javafx.geometry.Pos;
import javafx.scene.Node;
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

public class RegisterProgress {
	private static final Logger logger = Logger.getLogger(RegisterProgress.class);
	/**
	 * Replaced by modal, so getStage, getDialogStage and cancelProgressBar act on the stage from
	 * the latest modal call, if there was one.
	 */
	private Stage dialogStage = new Stage();
	
	public Stage getStage() {
		return this.dialogStage;
	}
	
	public void modal(Stage primaryStage){
		logger.info("Popup the frame for registering");
		// A new Stage is needed because owner, style and modality can only be set before a stage
		// is first shown.
		dialogStage = new Stage();
		dialogStage.initOwner(primaryStage);
		dialogStage.initStyle(StageStyle.UNDECORATED);
		// The later initStyle call wins, leaving the style TRANSPARENT.
		dialogStage.initStyle(StageStyle.TRANSPARENT);
		dialogStage.initModality(Modality.APPLICATION_MODAL);
		dialogStage.setWidth(primaryStage.getWidth());
		dialogStage.setHeight(primaryStage.getHeight());
		dialogStage.setX(primaryStage.getX());
		dialogStage.setY(primaryStage.getY());
		
		BorderPane borderPaneLayout = new BorderPane();
		borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");
		Label label = new Label("正在激活用户，请稍后 ...");
		label.setTextFill(Color.WHITE);
		label.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");
		ProgressIndicator progressIndicator = new ProgressIndicator();
		// A negative progress makes the indicator indeterminate, spinning with no percentage.
		progressIndicator.setProgress(-1.0f);
		VBox vBox = new VBox();
		vBox.setSpacing(10);
		vBox.setAlignment(Pos.CENTER);
		vBox.getChildren().addAll(new Node[]{progressIndicator,label});
		borderPaneLayout.setCenter(vBox);
		Scene scene = new Scene(borderPaneLayout);
		// A null scene fill lets the pane's translucent background show through the transparent
		// stage.
		scene.setFill(null);
		dialogStage.setScene(scene);
		logger.info("UI");
		show();
	}
	
	public RegisterProgress(Stage primaryStage) {
		dialogStage.initOwner(primaryStage);
		dialogStage.initStyle(StageStyle.UNDECORATED);
		dialogStage.initStyle(StageStyle.TRANSPARENT);
		dialogStage.initModality(Modality.APPLICATION_MODAL);
		// Copying the owner's size and position makes the overlay cover the whole owner window.
		dialogStage.setWidth(primaryStage.getWidth());
		dialogStage.setHeight(primaryStage.getHeight());
		dialogStage.setX(primaryStage.getX());
		dialogStage.setY(primaryStage.getY());
		
		BorderPane borderPaneLayout = new BorderPane();
		borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");
		Label label = new Label("正在激活用户，请稍后 ...");
		label.setTextFill(Color.WHITE);
		label.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");
		ProgressIndicator progressIndicator = new ProgressIndicator();
		progressIndicator.setProgress(-1.0f);
		VBox vBox = new VBox();
		vBox.setSpacing(10);
		vBox.setAlignment(Pos.CENTER);
		vBox.getChildren().addAll(new Node[]{progressIndicator,label});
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
