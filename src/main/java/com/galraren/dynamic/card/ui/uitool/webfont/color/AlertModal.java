/*
 * Shows a borderless, draggable alert with a message, an info icon and icon-font close controls,
 * coloured by alert type. alert() builds the window through modal() and shows it only if a scene
 * was set. modal() loads the gray layout and stylesheet, fills in the message, wires every close
 * control and the drag handlers, but never shows. start() builds a preview on the launcher's stage
 * using WebText wrappers, and main() launches it.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.color;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;
import com.galraren.dynamic.card.ui.uitool.webfont.WebText;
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
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class AlertModal extends Applications {
    /**
     * Pointer offset inside the scene at the last press, kept between the press and drag handlers.
     */
    private double x;
    private double y;

    private Stage stage;

    {
        // Created with the instance, so an AlertModal must be constructed on the JavaFX
        // application thread.
        stage = new Stage();
    }

    /**
     * If modal() stops on an IOException before setScene, the scene stays null and nothing
     * appears. A NullPointerException from a missing node id is not caught and reaches the caller.
     */
    public void alert(String message, AlertType alertType){
        modal(message, alertType);
        if (stage.getScene() != null) {
            stage.show();
        }
    }

    /**
     * Builds without showing, so alert() decides whether to display. The init* calls need a stage
     * that has never been shown, so each instance can be set up only once.
     */
    protected void modal(String message, AlertType alertType) {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            // The later call wins, leaving the stage TRANSPARENT: no decorations and no painted
            // background.
            stage.initStyle(StageStyle.TRANSPARENT);

            // The owner is a new, never-shown Stage rather than a window of the caller.
            stage.initOwner(new Stage());
            // 模式
            stage.initModality(Modality.APPLICATION_MODAL);

            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/alertModal.fxml")));
            Parent root = fxmlLoader.load();
            // 宽度  高度
            Scene scene = new Scene(root, 600, 300, Color.TRANSPARENT);
            // With the transparent stage style, the null fill leaves areas outside the FXML
            // content see-through.
            scene.setFill(null);

            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/alertModal.css")).toExternalForm());

            Image iconImage=new Image(Util.getFXPath("img/log.png"),100,150,false, false);
            stage.getIcons().add(iconImage);

            // lookup returns the first node with this id, or null. The cast expects a Label in the
            // FXML.
            Label label = (Label) root.lookup("#reminderMessage");
            label.setText(message);

            // The corner glyph, the close button and the confirm button all simply close the
            // window; an alert takes no callback.
            Text closeModal = (Text) root.lookup("#closeModal");
            closeModal.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModal.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
            closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter(FontType.themify, "ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Text askHelp = (Text) root.lookup("#askHelp");
            // Uses the same themify family at size 40, twice the size of the button glyphs.
            askHelp.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 40));
            askHelp.setText(WebFont.getCharacter(FontType.themify, "ti-info-alt"));

            // Error makes the icon and message red, and warning and success each use their own hex
            // colour. Any other type, including null, keeps the FXML and CSS colours. Calling
            // equals on the constant keeps a null alertType from throwing.
            if (AlertType.error.equals(alertType)){
                askHelp.setFill(Color.RED);
                label.setTextFill(Color.RED);
            }else if (AlertType.warning.equals(alertType)){
                askHelp.setFill(Paint.valueOf("#E58B03"));
                label.setTextFill(Paint.valueOf("#E58B03"));
            }else if (AlertType.success.equals(alertType)){
                askHelp.setFill(Paint.valueOf("#05BF0F"));
                label.setTextFill(Paint.valueOf("#05BF0F"));
            }

            // alert() checks this assignment as the sign that building reached its end without an
            // IOException.
            stage.setScene(scene);

            // For example, a press at scene (20, 5) followed by a drag to screen (420, 305) moves
            // the stage to (400, 300).
            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent m) {
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }
            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent m) {
                    m.consume();
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public void show(){
        stage.show();
    }


    /**
     * Preview built on the launcher's stage from the gray confirm layout with the alert
     * stylesheet. The parameter hides the field, so these handlers act on the launcher's stage.
     * Fonts and glyphs go through WebText with the same icon names and sizes as modal(), and no
     * message or colour is set.
     */
    @Override
    public void start(Stage stage) {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);

            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/confirmModal.fxml")));
            Parent root = fxmlLoader.load();
            // 宽度  高度
            Scene scene = new Scene(root, 600, 300, Color.TRANSPARENT);
            scene.setFill(null);

            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/alertModal.css")).toExternalForm());

            Text closeModal = (Text) root.lookup("#closeModal");
            closeModal.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModal.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
            closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            WebText closeWebButton = new WebText(closeModalBtn);
            closeWebButton.setWebFont(FontType.themify, "ti-close", 20);
            closeWebButton.setText("close");
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            WebText webButton = new WebText(confirmBtn);
            webButton.setWebFont(FontType.themify, "ti-check", 20);
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            WebText webText = new WebText((Text) root.lookup("#askHelp"));
            webText.setWebFont(FontType.themify, "ti-info-alt", 40);

            stage.setScene(scene);

            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent m) {
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }
            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent m) {
                    m.consume();
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
            stage.show();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        // launch builds a new instance on the JavaFX thread and calls start() with the primary
        // stage.
        Application.launch(AlertModal.class, args);
    }
}
