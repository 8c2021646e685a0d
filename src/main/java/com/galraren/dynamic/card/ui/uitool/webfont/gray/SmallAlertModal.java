/*
 * Shows a modal, borderless message box from an FXML layout and a stylesheet, with a wrapping
 * message label, an icon whose glyph and colour follow the alert type, and three controls that
 * each close the box. alert() calls modal() to set up the instance's stage and build the scene,
 * then shows the stage without waiting for it to close. Each icon control first gets the WebFont
 * family as its font, and then its text is set to the character WebFont returns for an icon name.
 * Press and drag handlers share the x and y fields to move the window. start() and main() show the
 * same layout as a standalone application, with the default icon and no message.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.gray;

import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;
import com.galraren.dynamic.card.util.Util;

import java.io.IOException;
import java.net.URL;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SmallAlertModal extends Applications {
    private double x;
    private double y;

    /**
     * The stage is created with the instance, so construction must run on the JavaFX application
     * thread. Because the init calls in modal() fail once the stage has been visible, one instance
     * can go through modal() only once.
     */
    private Stage stage = new Stage();

    public void alert(String message, AlertType alertType) {
        modal(message, alertType);
        if (this.stage.getScene() != null) {
            this.stage.show();
        }
    }

    protected void modal(String message, AlertType alertType) {
        try {
            // The later initStyle call replaces this one, so the stage ends up TRANSPARENT.
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            // A new, unshown owner combined with APPLICATION_MODAL blocks input to the
            // application's other windows while the box is open.
            stage.initOwner(new Stage());
            stage.initModality(Modality.APPLICATION_MODAL);
            // A malformed path gives MalformedURLException, which is an IOException, and it is
            // caught with load failures below.
            URL ui = new URL(Util.getFXPath("webfont/ui/gray/smallAlertModal.fxml"));
            FXMLLoader fxmlLoader = new FXMLLoader(ui);
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 500, 250, Color.TRANSPARENT);
            // setFill(null) leaves the scene background unpainted, so only the FXML nodes and the
            // stylesheet give the box its visible shape.
            scene.setFill(null);
            URL css = new URL(Util.getFXPath("webfont/ui/gray/smallAlertModal.css"));
            scene.getStylesheets().add(css.toExternalForm());

            // The layout must contain a Label with the id reminderMessage, Text nodes closeModal
            // and askHelp, and Buttons closeModalBtn and confirmBtn; a missing id makes lookup
            // return null and the following call fail.
            Label label = (Label) root.lookup("#reminderMessage");
            label.setText(message);
            // Wrapping lets a long message run onto several lines within the label's width instead
            // of being cut off with an ellipsis.
            label.setWrapText(true);


            Text closeModal = (Text) root.lookup("#closeModal");
            // Setting the WebFont family first makes the character set on the next line render in
            // that font at 20 points.
            closeModal.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            closeModal.setText(WebFont.getCharacter("ti-close"));
            closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });


            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter("ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });




            // Confirm and both close controls do the same thing: every choice dismisses the box,
            // and no result is passed back to the caller.
            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter("ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            // The default icon is the ti-info-alt glyph at 40 points. Warning, null and any other
            // alert type keep it, while error and success swap both the glyph and its size below.
            Text askHelp = (Text) root.lookup("#askHelp");
            askHelp.setFont(Font.font(WebFont.getWebFont().getFamily(), 40));
            askHelp.setText(WebFont.getCharacter("ti-info-alt"));


            // For error, the label and icon turn Color.RED and the icon becomes the ti-face-sad
            // glyph at 30 points. For success, both take the #05BF0F fill and the icon becomes
            // ti-face-smile at 30 points. For warning, only the colour changes. Putting the
            // constant first keeps a null alertType from failing.
            if (AlertType.error.equals(alertType)) {
                askHelp.setFill(Color.RED);
                label.setTextFill(Color.RED);
                askHelp.setFont(Font.font(WebFont.getWebFont().getFamily(), 30));
                askHelp.setText(WebFont.getCharacter("ti-face-sad"));
            } else if (AlertType.warning.equals(alertType)) {
                askHelp.setFill(Paint.valueOf("#E58B03"));
                label.setTextFill(Paint.valueOf("#E58B03"));
            } else if (AlertType.success.equals(alertType)) {
                askHelp.setFill(Paint.valueOf("#05BF0F"));
                label.setTextFill(Paint.valueOf("#05BF0F"));
                askHelp.setFont(Font.font(WebFont.getWebFont().getFamily(), 30));
                askHelp.setText(WebFont.getCharacter("ti-face-smile"));
            }

            this.stage.setScene(scene);

            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    // This is the press offset inside the scene. For a press at (40, 20) and a
                    // drag to screen (640, 420), the drag handler moves the stage to (600, 400).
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
        // show() does not block, and it is useful only after modal() has set a scene on the stage.
        this.stage.show();
    }


    @Override
    public void start(final Stage stage) {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            URL ui = new URL(Util.getFXPath("webfont/ui/gray/smallAlertModal.fxml"));
            FXMLLoader fxmlLoader = new FXMLLoader(ui);
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 500, 250, Color.TRANSPARENT);
            scene.setFill(null);
            URL css = new URL(Util.getFXPath("webfont/ui/gray/smallAlertModal.css"));
            scene.getStylesheets().add(css.toExternalForm());


            Text closeModal = (Text) root.lookup("#closeModal");
            closeModal.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            closeModal.setText(WebFont.getCharacter("ti-close"));
            closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });


            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter("ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });




            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter("ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Text askHelp = (Text) root.lookup("#askHelp");
            askHelp.setFont(Font.font(WebFont.getWebFont().getFamily(), 40));
            askHelp.setText(WebFont.getCharacter("ti-info-alt"));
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

    public static void main(String[] args) {
        // Launches the class as a JavaFX application, which then calls start() with its primary
        // stage.
        Application.launch(SmallAlertModal.class, args);
    }
}
