/*
 * Shows an agreement window built from an FXML layout and its stylesheet, as a frameless,
 * transparent 900x700 window that closes when the confirm pane is clicked and can be dragged from
 * anywhere in the scene. It runs in one of two ways. modal() sets up the instance's own stage as
 * application-modal and blocks in show() until the window closes. start() builds the same window
 * on the stage the JavaFX launcher passes in and returns at once. Both ways use the x and y fields
 * for the drag offset.
 */
package com.galraren.dynamic.card.ui.install;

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
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Agreement extends Application {
    /**
     * Press point inside the scene, kept so that dragging holds that point under the pointer:
     * press at (100, 20), drag to screen (600, 320), and the window moves to (500, 300).
     */
    private double x;
    private double y;
    /**
     * JavaFX creates this stage with the instance, so construction must happen on the FX thread;
     * initStyle, initOwner and initModality are accepted only before the stage is first shown.
     */
    private Stage stage = new Stage();
    public void alert () {
        modal();
    }

    protected void modal() {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            stage.initOwner(new Stage());
            // Blocks input to every other window of the application until this one closes.
            stage.initModality(Modality.APPLICATION_MODAL);
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/install/agreement.fxml")));
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 900,700, Color.TRANSPARENT);
            scene.setFill(null);
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/install/agreement.css")).toExternalForm());
            // The cast needs the FXML to hold a Pane with this id.
            Pane confirmPane = (Pane) root.lookup("#confirmPane");
            confirmPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });
            stage.setScene(scene);
            scene.setOnMousePressed(new EventHandler<MouseEvent>()
            {
                @Override
                public void handle(MouseEvent m)
                {
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }
            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent m)
                {
                    m.consume();
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
            // show() waits, so modal() returns only after the window closes; if loading fails, the
            // error is only printed and no window appears.
            show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void show () {
        stage.showAndWait();
    }

    @Override
    public void start(Stage stage) {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/install/agreement.fxml")));
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 900,700, Color.TRANSPARENT);
            scene.setFill(null);
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/install/agreement.css")).toExternalForm());
            Pane confirmPane = (Pane) root.lookup("#confirmPane");
            confirmPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });
            stage.setScene(scene);
            scene.setOnMousePressed(new EventHandler<MouseEvent>()
            {
                @Override
                public void handle(MouseEvent m)
                {
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }
            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent m)
                {
                    m.consume();
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
            // Unlike show(), this returns at once.
            stage.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        launch(Agreement.class, args);
    }
}
