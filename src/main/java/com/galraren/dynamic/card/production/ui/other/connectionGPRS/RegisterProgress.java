/*
 * Builds a busy overlay shown while waiting for a GPRS connection: an undecorated, transparent,
 * application-modal stage placed and sized over the owner stage, with an indeterminate spinner and
 * a label on a partly transparent grey pane. The constructor builds it without showing it, while
 * modal builds a fresh stage and shows it at once. Callers close it through getStage,
 * getDialogStage or cancelProgressBar.
 */
package com.galraren.dynamic.card.production.ui.other.connectionGPRS;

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
	 * Created with the object, so instances must be made on the JavaFX application thread.
	 */
	private Stage dialogStage = new Stage();

	public Stage getStage() {
		return dialogStage;
	}

	public void modal(Stage primaryStage) {
		logger.info("Popup the frame for registering");
		// Replaces the constructor's stage, so a Stage taken from getStage before this call is a
		// different window.
		dialogStage = new Stage();
		dialogStage.initOwner(primaryStage);
		dialogStage.initStyle(StageStyle.UNDECORATED);
		// Only the last initStyle before showing applies, so the stage ends up TRANSPARENT.
		dialogStage.initStyle(StageStyle.TRANSPARENT);
		// Blocks input to every other window of the application while shown.
		dialogStage.initModality(Modality.APPLICATION_MODAL);
		// Owner bounds are copied once; the overlay does not follow later moves or resizes.
		dialogStage.setWidth(primaryStage.getWidth());
		dialogStage.setHeight(primaryStage.getHeight());
		dialogStage.setX(primaryStage.getX());
		dialogStage.setY(primaryStage.getY());

		BorderPane borderPaneLayout = new BorderPane();
		borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");

		Label label = new Label("正在等待GPRS连接，请稍后 ...");
		label.setTextFill(Color.WHITE);
		label.setStyle("-fx-font-family: 'Microsoft YaHei';" + "-fx-font-weight:bold;");

		ProgressIndicator progressIndicator = new ProgressIndicator();
		// A negative progress makes the indicator spin with no known amount.
		progressIndicator.setProgress(-1.0f);

		VBox vBox = new VBox();
		vBox.setSpacing(10);
		vBox.setAlignment(Pos.CENTER);
		vBox.getChildren().addAll(new Node[]{progressIndicator, label});
		borderPaneLayout.setCenter(vBox);
		Scene scene = new Scene(borderPaneLayout);
		// A null fill keeps the scene clear, so only the pane's rgba grey is painted over the
		// owner.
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
		dialogStage.setWidth(primaryStage.getWidth());
		dialogStage.setHeight(primaryStage.getHeight());
		dialogStage.setX(primaryStage.getX());
		dialogStage.setY(primaryStage.getY());

		BorderPane borderPaneLayout = new BorderPane();
		borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");

		Label label = new Label("正在等待GPRS连接，请稍后 ...");
		label.setTextFill(Color.WHITE);
		label.setStyle("-fx-font-family: 'Microsoft YaHei';" + "-fx-font-weight:bold;");

		ProgressIndicator progressIndicator = new ProgressIndicator();
		progressIndicator.setProgress(-1.0f);

		VBox vBox = new VBox();
		vBox.setSpacing(10);
		vBox.setAlignment(Pos.CENTER);
		vBox.getChildren().addAll(new Node[]{progressIndicator, label});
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
