/*
 * Shows a small borderless, transparent alert window built from an FXML layout and stylesheet. The
 * message goes in a label, and glyphs from the themify web font go on a close text, a close
 * button, a confirm button and a status icon. alert builds the window through modal and shows it
 * only when building succeeded. Each of the three controls just closes the stage, and the alert
 * type decides the colour and the icon. Pressing and dragging anywhere in the scene moves the
 * window, using the press offset kept in x and y.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.color;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;
import com.galraren.dynamic.card.util.Util;

import java.io.IOException;
import java.net.URL;

import javafx.application.Application;
import javafx.application.Platform;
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

public class SmallAlertModal extends Applications {

    /**
     * Offset of the last mouse press inside the scene, written by the press handler and read by
     * the drag handler so the window keeps the same point under the cursor.
     */
    private double x;
    private double y;

    /**
     * One stage per instance, created with the object; modal configures it and alert or show
     * displays it, so show before modal has no scene to display.
     */
    private Stage stage = new Stage();

    /**
     * Shows the stage only if modal reached setScene; an IOException while loading leaves the
     * scene null and nothing is shown.
     */
    public void alert(String message,AlertType alertType){
        modal(message,alertType);
        if (stage.getScene() != null) {
            stage.show();
        }
    }

    protected void modal(String message,AlertType alertType) {
        try {
            // JavaFX accepts initStyle, initOwner and initModality only before a stage is first
            // shown, and the later initStyle call replaces the earlier one, so the stage ends up
            // TRANSPARENT.
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            stage.initOwner(new Stage());
            // 必须最先关闭此窗口才允许操作主界面
            stage.initModality(Modality.APPLICATION_MODAL);
            // A malformed path from Util.getFXPath throws MalformedURLException, which is an
            // IOException, so it lands in the catch below.
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/smallAlertModal.fxml")));
            Parent root = fxmlLoader.load();
            // A 500 by 250 scene; the null fill then paints no background, so with the transparent
            // stage only what the FXML and CSS draw is visible.
            Scene scene = new Scene(root, 500, 250, Color.TRANSPARENT);
            scene.setFill(null);
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/smallAlertModal.css")).toExternalForm());
            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);


            // lookup returns null when no node has the id, so the FXML must define
            // reminderMessage, closeModal, closeModalBtn, confirmBtn and askHelp; a missing one
            // raises a NullPointerException that the IOException catch does not handle.
            Label label = (Label) root.lookup("#reminderMessage");
            label.setText(message);
            label.setWrapText(true);

            Text closeModal = (Text) root.lookup("#closeModal");
            // The font family comes from the loaded themify web font, and the text is the glyph
            // WebFont maps to the icon name, so the icon only renders if that font loaded.
            closeModal.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModal.setText(WebFont.getCharacter(FontType.themify , "ti-close"));
            closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(javafx.scene.input.MouseEvent event) {
                    stage.close();
                }
            });

            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter(FontType.themify , "ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(javafx.scene.input.MouseEvent event) {
                    stage.close();
                }
            });

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter(FontType.themify , "ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(javafx.scene.input.MouseEvent event) {
                    stage.close();
                }
            });

            // Default status icon, the info glyph at size 40, kept for any type other than the
            // three below, including null, since equals on a constant returns false for null.
            Text askHelp = (Text) root.lookup("#askHelp");
            askHelp.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 40));
            askHelp.setText(WebFont.getCharacter(FontType.themify , "ti-info-alt"));

            // error and success swap in a face glyph at size 30 and colour both icon and message;
            // warning keeps the info glyph at 40 and only recolours, so AlertType.success gives a
            // green smiling face.
            if(AlertType.error.equals(alertType)){
                askHelp.setFill(Color.RED);
                label.setTextFill(Color.RED);
                askHelp.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 30));
                askHelp.setText(WebFont.getCharacter(FontType.themify , "ti-face-sad"));
            }else if(AlertType.warning.equals(alertType)){
                askHelp.setFill(Paint.valueOf("#E58B03"));
                label.setTextFill(Paint.valueOf("#E58B03"));
            }else if(AlertType.success.equals(alertType)){
                askHelp.setFill(Paint.valueOf("#05BF0F"));
                label.setTextFill(Paint.valueOf("#05BF0F"));
                askHelp.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 30));
                askHelp.setText(WebFont.getCharacter(FontType.themify , "ti-face-smile"));
            }

            stage.setScene(scene);
            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent m) {
                    // Consuming stops the press at this handler; x and y are scene coordinates,
                    // that is, the offset from the window's top-left corner.
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }
            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent m) {

                    m.consume();
                    // Keeps the pressed point under the cursor: a press at (120, 30) and a drag to
                    // screen point (800, 400) place the stage at (680, 370).
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);

                }
            });

        } catch (IOException e) {
            // A load failure is only printed; the stage keeps no scene, so alert does not show it.
            e.printStackTrace();
        }
    }

    public void show(){
        stage.show();
    }


    @Override
    public void start(Stage stage) {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/smallAlertModal.fxml")));
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 500, 250, Color.TRANSPARENT);
            scene.setFill(null);
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/smallAlertModal.css")).toExternalForm());

            Text closeModal = (Text) root.lookup("#closeModal");
            closeModal.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModal.setText(WebFont.getCharacter(FontType.themify , "ti-close"));
            closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(javafx.scene.input.MouseEvent event) {
                    stage.close();
                }
            });

            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter(FontType.themify , "ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(javafx.scene.input.MouseEvent event) {
                    stage.close();
                }
            });

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter(FontType.themify , "ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(javafx.scene.input.MouseEvent event) {
                    stage.close();
                }
            });

            Text askHelp = (Text) root.lookup("#askHelp");
            askHelp.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 40));
            askHelp.setText(WebFont.getCharacter(FontType.themify , "ti-info-alt"));

            stage.setScene(scene);
            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent m) {
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }
            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent m) {

                    m.consume();
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);

                }
            });

            stage.show();
        } catch (IOException e) {
            e.printStackTrace();
            // Here a load failure ends the JavaFX application, since the primary stage cannot be
            // shown.
            Platform.exit();
        }
    }


    /**
     * Javafx 程序入口函数
     *
     * @param args
     */
    public static void main(String[] args) {
        // launch builds a new SmallAlertModal through the no-arg constructor and calls start on
        // the JavaFX application thread.
        Application.launch(SmallAlertModal.class,args);
    }

}
