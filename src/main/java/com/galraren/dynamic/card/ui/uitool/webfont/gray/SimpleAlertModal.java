/*
 * Shows a modal, borderless, transparent dialog that is built from an FXML layout and a
 * stylesheet, with a title, a message and one confirm pane that closes it. alert() calls modal()
 * to set up the instance's stage and build its scene, then calls show(), which blocks until the
 * dialog closes. A mouse press records where it landed inside the scene, and dragging moves the
 * stage by that offset, so the undecorated window can still be moved. start() and main() show the
 * same layout on the primary stage as a standalone application, without a title, message or
 * colour.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.gray;

import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.util.Util;

import java.io.IOException;
import java.net.URL;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SimpleAlertModal extends Applications {
    private double x;
    private double y;

    /**
     * The stage is created with the instance, so this class must be constructed on the JavaFX
     * application thread.
     */
    private Stage stage = new Stage();

    public void alert(String title, String content, AlertType alertType) {
        modal(title, content, alertType);
        if (this.stage.getScene() != null) {
            this.show();
        }
    }

    protected void modal(String title, String content, AlertType alertType) {
        try {
            // The second initStyle call replaces the first, so the stage ends up TRANSPARENT.
            // These init calls throw IllegalStateException once the stage has been shown, so each
            // instance can run modal() only once.
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            // The owner is a new stage that is never shown, and APPLICATION_MODAL blocks input to
            // every other window of the application while this one is open.
            stage.initOwner(new Stage());
            stage.initModality(Modality.APPLICATION_MODAL);
            // A malformed path raises MalformedURLException, which is an IOException, so it
            // reaches the same catch as a failed load.
            URL ui = new URL(Util.getFXPath("webfont/ui/gray/simpleAlert.fxml"));
            FXMLLoader fxmlLoader = new FXMLLoader(ui);
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 400, 200, Color.TRANSPARENT);
            scene.setFill(null);
            URL css = new URL(Util.getFXPath("webfont/ui/gray/simpleAlert.css"));
            scene.getStylesheets().add(css.toExternalForm());

            // The layout must define Text nodes with the ids title and content and a Pane with the
            // id confirmPane; if an id is missing, lookup returns null and the next call fails.
            Text titleName = (Text) root.lookup("#title");
            titleName.setText(title);

            Text titleContent = (Text) root.lookup("#content");
            titleContent.setText(content);


            Pane confirmPane = (Pane) root.lookup("#confirmPane");

            // Putting the constant first keeps a null alertType from failing; null or any other
            // type leaves the colour from the layout and stylesheet.
            if (AlertType.error.equals(alertType)) {
                titleContent.setFill(Color.RED);
            } else if (AlertType.warning.equals(alertType)) {
                titleContent.setFill(Paint.valueOf("#E58B03"));
            } else if (AlertType.success.equals(alertType)) {
                titleContent.setFill(Paint.valueOf("#05BF0F"));
            }




            confirmPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });


            this.stage.setScene(scene);

            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    // This is the press offset inside the scene. For a press at (30, 10) followed
                    // by a drag to screen (530, 310), the drag handler places the stage at (500,
                    // 300).
                    x = m.getX();
                    y = m.getY();
                }
            });

            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
        } catch (IOException e) {
            // A load failure is only printed, and alert() then skips showing the stage without a scene.
            e.printStackTrace();
        }
    }



    public void show() {
        // showAndWait blocks the caller until the dialog closes, so alert() returns only after the
        // user dismisses it.
        this.stage.showAndWait();
    }


    @Override
    public void start(final Stage stage) {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            URL ui = new URL(Util.getFXPath("webfont/ui/gray/simpleAlert.fxml"));
            FXMLLoader fxmlLoader = new FXMLLoader(ui);
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 400, 200, Color.TRANSPARENT);
            scene.setFill(null);
            URL css = new URL(Util.getFXPath("webfont/ui/gray/simpleAlert.css"));
            scene.getStylesheets().add(css.toExternalForm());

            Pane confirmPane = (Pane) root.lookup("#confirmPane");

            confirmPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            stage.setScene(scene);

            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }
            });

            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
            stage.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the class as a JavaFX application, which then calls start() with its primary stage.
     */
    public static void main(String[] args) {
        Application.launch(SimpleAlertModal.class, args);
    }
}
