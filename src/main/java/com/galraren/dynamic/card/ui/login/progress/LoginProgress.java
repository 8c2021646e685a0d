/*
 * Shows a modal, transparent overlay that copies the owner stage's size and position, with a
 * spinning indicator and a "logging in" label on a translucent grey background. The constructor
 * builds the overlay without showing it, and show displays it. modal(Stage) builds a fresh stage,
 * replaces the field and shows it. LoginLoadingEvent uses the constructor and show, then closes
 * the overlay through getStage when the task succeeds.
 */
package com.galraren.dynamic.card.ui.login.progress;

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

public class LoginProgress {

	private static final Logger logger = Logger.getLogger(LoginProgress.class);

	/**
	 * Created when the object is created so the constructor can configure it; modal replaces it,
	 * so a Stage obtained from getStage earlier is not the one modal shows.
	 */
	private Stage dialogStage = new Stage();

	public Stage getStage() {
		return dialogStage;
	}

	/**
	 * A new Stage is made on each call because owner, style and modality can only be set before a
	 * stage is first shown.
	 */
	public void modal(Stage primaryStage) {
		logger.info("Popup the frame for registering");
		dialogStage = new Stage();
		dialogStage.initOwner(primaryStage);
		dialogStage.initStyle(StageStyle.UNDECORATED);
		dialogStage.initStyle(StageStyle.TRANSPARENT);
		dialogStage.initModality(Modality.APPLICATION_MODAL);
		// Size and position are copied once, so the overlay covers the owner only where the owner
		// stood when it was built.
		dialogStage.setWidth(primaryStage.getWidth());
		dialogStage.setHeight(primaryStage.getHeight());
		dialogStage.setX(primaryStage.getX());
		dialogStage.setY(primaryStage.getY());

		BorderPane borderPaneLayout = new BorderPane();
		// An alpha of 0.6 greys out the login window while still letting it show through.
		borderPaneLayout
				.setStyle("-fx-background-color: rgba(147,147,147,0.6);");
		Label label = new Label("正在登陆中，请稍后 ...");
		label.setTextFill(Color.WHITE);
		label
				.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");
		ProgressIndicator progressIndicator = new ProgressIndicator();
		// A negative progress value makes the indicator spin indefinitely instead of showing a
		// fraction.
		progressIndicator.setProgress(-1.0f);
		final VBox vBox = new VBox();
		vBox.setSpacing(10);
		vBox.setAlignment(Pos.CENTER);
		vBox.getChildren().addAll(progressIndicator, label);
		borderPaneLayout.setCenter(vBox);
		Scene scene = new Scene(borderPaneLayout);
		scene.setFill(null);
		dialogStage.setScene(scene);
		logger.info("UI");

		show();

	}

	/**
	 * Creates a Stage, so it must run on the JavaFX thread; LoginLoadingEvent calls it from inside
	 * Platform.runLater.
	 */
	public LoginProgress(Stage primaryStage) {
		dialogStage.initOwner(primaryStage);
		dialogStage.initStyle(StageStyle.UNDECORATED);
		dialogStage.initStyle(StageStyle.TRANSPARENT);
		dialogStage.initModality(Modality.APPLICATION_MODAL);
		dialogStage.setWidth(primaryStage.getWidth());
		dialogStage.setHeight(primaryStage.getHeight());
		dialogStage.setX(primaryStage.getX());
		dialogStage.setY(primaryStage.getY());

		BorderPane borderPaneLayout = new BorderPane();
		borderPaneLayout
				.setStyle("-fx-background-color: rgba(147,147,147,0.6);");
		Label label = new Label("正在登陆中，请稍后  ...");
		label.setTextFill(Color.WHITE);
		label
				.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");
		ProgressIndicator progressIndicator = new ProgressIndicator();
		progressIndicator.setProgress(-1.0f);
		final VBox vBox = new VBox();
		vBox.setSpacing(10);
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
