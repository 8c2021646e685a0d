/*
 * Shows a modal, borderless confirmation dialog built from an FXML layout and a stylesheet, with a
 * title, a message, a confirm pane and a cancel pane. alert() calls modal(), which sets up the
 * instance's stage, wires both panes and shows the stage without blocking; alert() then calls show
 * on the stage if a scene was set. Confirm runs the IConfirm callback and closes the dialog only
 * when the callback allows it, while cancel always closes it. Press and drag handlers share the x
 * and y fields to move the undecorated window. start() and main() show the same layout as a
 * standalone application.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.gray;

import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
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
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SimpleConfirmModal extends Applications {
    private double x;
    private double y;

    /**
     * Because the stage is built with the instance, construction must happen on the JavaFX
     * application thread.
     */
    private Stage stage = new Stage();

    public void alert(String title, String content, IConfirm iConfirm) {
        modal(title, content, iConfirm);
        if (this.stage.getScene() != null) {
            this.stage.show();
        }
    }

    protected void modal(String title, String content, IConfirm iConfirm) {
        try {
            // initStyle, initOwner and initModality throw IllegalStateException once the stage has
            // been shown, and modal() shows it, so each instance runs modal() only once. The later
            // initStyle call wins, leaving the stage TRANSPARENT.
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            stage.initOwner(new Stage());
            // The owner is a fresh stage that is never shown, and APPLICATION_MODAL blocks input
            // to the application's other windows while the dialog is open.
            stage.initModality(Modality.APPLICATION_MODAL);
            // A malformed path raises MalformedURLException, an IOException, which is caught
            // together with load failures.
            URL ui = new URL(Util.getFXPath("webfont/ui/gray/simpleConfirm.fxml"));
            FXMLLoader fxmlLoader = new FXMLLoader(ui);
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 400, 200, Color.TRANSPARENT);
            scene.setFill(null);
            URL css = new URL(Util.getFXPath("webfont/ui/gray/simpleConfirm.css"));
            scene.getStylesheets().add(css.toExternalForm());

            // The layout must supply Text nodes with the ids title and content and Panes with the
            // ids confirmPane and cancelPane; otherwise lookup returns null and the next call
            // fails.
            Text titleName = (Text) root.lookup("#title");
            titleName.setText(title);

            Text titleContent = (Text) root.lookup("#content");
            titleContent.setText(content);


            Pane confirmPane = (Pane) root.lookup("#confirmPane");

            confirmPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // When Util.isEmpty reports the callback as empty, confirm behaves like cancel
                    // and just closes the dialog.
                    if (Util.isEmpty(iConfirm)) {
                        stage.close();
                        return;
                    }
                    // The stage closes only when core() returns true, so a callback that returns
                    // false keeps the dialog open for another attempt.
                    if (iConfirm.core()){
                        stage.close();
                    }
                }
            });


            Pane cancelPane = (Pane) root.lookup("#cancelPane");

            cancelPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            this.stage.setScene(scene);

            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    // This is the press offset inside the scene. The drag handler subtracts it
                    // from the screen position, so the point under the cursor stays fixed: a press
                    // at (20, 5) and a drag to (420, 305) put the stage at (400, 300).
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
            // show() does not block, so modal() and alert() return while the dialog is still open,
            // and the callback runs later on the FX thread when confirm is clicked.
            stage.show();
        } catch (IOException e) {
            // A load failure is only printed, and alert() then skips showing the stage without a scene.
            e.printStackTrace();
        }
    }



    /**
     * show() does not wait and is useful only after modal() has set a scene.
     */
    public void show() {
        this.stage.show();
    }


    @Override
    public void start(final Stage stage) {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            URL ui = new URL(Util.getFXPath("webfont/ui/gray/simpleConfirm.fxml"));
            FXMLLoader fxmlLoader = new FXMLLoader(ui);
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 400, 200, Color.TRANSPARENT);
            scene.setFill(null);
            URL css = new URL(Util.getFXPath("webfont/ui/gray/simpleConfirm.css"));
            scene.getStylesheets().add(css.toExternalForm());

            Pane confirmPane = (Pane) root.lookup("#confirmPane");

            confirmPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });



            Pane cancelPane = (Pane) root.lookup("#cancelPane");

            cancelPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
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
        Application.launch(SimpleConfirmModal.class, args);
    }
}
