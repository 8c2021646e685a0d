/*
 * Shows an undecorated, transparent, draggable alert with one message, an info icon, and close and
 * confirm controls that all simply close the window; the icon and message are colored by alert
 * type. alert() is the caller's entry point: it has modal() fill the instance's stage with the
 * alertModal template and its handlers, then shows the stage only if a scene was attached. start()
 * builds a similar window on the primary stage when the class is run through main. In both paths,
 * the press and drag handlers share the x and y fields to move the window with the cursor.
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

/**
 * @see ConfirmModal
 * @see AdvancedConfirmModal
 */
public class AlertModal extends Applications {

  /**
   * Cursor offset inside the scene, recorded on mouse press and read by the drag handler; y holds
   * the vertical part.
   */
  private double x;

  private double y;

  /**
   * Stage set up by modal() and shown by alert() or show(); it is created in the constructor, so
   * the object must be built on the JavaFX Application Thread.
   */
  private Stage stage;

  /**
   * AlertModal constructor method
   */
  public AlertModal() {
    this.stage = new Stage();
  }


  /**
   * Builds and shows the alert modal
   *
   * @param message   : information
   * @param alertType : @see {@link AlertType}
   */
  public void alert(String message, AlertType alertType) {
    modal(message, alertType);
    // modal() swallows an IOException before setScene is reached, so a missing scene means loading
    // failed, and showing an empty stage is skipped. Once the stage has been shown, a second
    // alert() on the same instance throws IllegalStateException from the init calls.
    if (this.stage.getScene() != null) {
      this.stage.show();
    }
  }

  /**
   * Used to show the Modal dynamically
   */
  public void show() {
    this.stage.show();
  }

  /**
   * Precondition: call this once per instance, before the stage is shown, since style, owner and
   * modality cannot be changed afterwards.
   */
  protected void modal(String message, AlertType alertType) {
    try {
      this.stage.initStyle(StageStyle.UNDECORATED);
      // Only the last initStyle call counts, giving a transparent window without decorations.
      this.stage.initStyle(StageStyle.TRANSPARENT);
      // The owner is a new stage that is never shown; APPLICATION_MODAL blocks input to the rest
      // of the application while the alert is open.
      this.stage.initOwner(new Stage());
      this.stage.initModality(Modality.APPLICATION_MODAL);

      FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/alertModal.fxml")));
      Parent root = fxmlLoader.load();
      Scene scene = new Scene(root, 600, 300, Color.TRANSPARENT);
      scene.setFill(null);
      scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/alertModal.css")).toExternalForm());

      // The template must supply this id, and every later one, with the cast node type; a missing
      // id makes lookup return null and the next call throw.
      Label label = (Label) root.lookup("#reminderMessage");
      label.setText(message);


      // Three controls close the dialog: this text node, the close button and the confirm button.
      Text closeModal = (Text) root.lookup("#closeModal");
      closeModal.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
      closeModal.setText(WebFont.getCharacter("ti-close"));
      closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
        public void handle(MouseEvent event) {
          stage.close();
        }
      });

      Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
      // This text is replaced by the web-font glyph below; the glyph renders only because the font
      // is switched to the web font family first.
      closeModalBtn.setText("close");
      closeModalBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
      closeModalBtn.setText(WebFont.getCharacter("ti-close"));
      closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
        public void handle(MouseEvent event) {
          stage.close();
        }
      });

      Button confirmBtn = (Button) root.lookup("#confirmBtn");
      confirmBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
      confirmBtn.setText(WebFont.getCharacter("ti-check"));
      confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
        public void handle(MouseEvent event) {
          stage.close();
        }
      });

      Text askHelp = (Text) root.lookup("#askHelp");
      // This 40-point glyph is the icon that the alert-type branch below colors.
      askHelp.setFont(Font.font(WebFont.getWebFont().getFamily(), 40));
      askHelp.setText(WebFont.getCharacter("ti-info-alt"));

      // Because the constant is on the left, a null alertType falls through every branch, as does
      // any type other than these three, leaving the icon and message in the template's default
      // colors; for example, AlertType.warning paints both #E58B03.
      if (AlertType.error.equals(alertType)) {
        askHelp.setFill(Color.RED);
        label.setTextFill(Color.RED);
      } else if (AlertType.warning.equals(alertType)) {
        askHelp.setFill(Paint.valueOf("#E58B03"));
        label.setTextFill(Paint.valueOf("#E58B03"));
      } else if (AlertType.success.equals(alertType)) {
        askHelp.setFill(Paint.valueOf("#05BF0F"));
        label.setTextFill(Paint.valueOf("#05BF0F"));
      }


      this.stage.setScene(scene);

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
          // Example: after a press at scene (50, 20), a cursor at screen (400, 300) moves the
          // stage to (350, 280), keeping the grabbed point under the cursor.
          stage.setX(m.getScreenX() - x);
          stage.setY(m.getScreenY() - y);
        }
      });
    } catch (IOException e) {
      // The failure is only printed; alert() then finds no scene and shows nothing.
      e.printStackTrace();
    }
  }

  /**
   * Standalone preview for main: here stage is the primary-stage parameter, which shadows the
   * field, so its handlers close that stage. It loads the confirmModal template with the alert
   * stylesheet, sets no message or colors, and shows at once.
   */
  @Override
  public void start(final Stage stage) {
    try {
      stage.initStyle(StageStyle.UNDECORATED);
      stage.initStyle(StageStyle.TRANSPARENT);
      FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/confirmModal.fxml")));
      Parent root = fxmlLoader.load();
      final Scene scene = new Scene(root, 600, 300, Color.TRANSPARENT);
      scene.setFill(null);
      scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/alertModal.css")).toExternalForm());


      Text closeModal = (Text) root.lookup("#closeModal");
      closeModal.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
      closeModal.setText(WebFont.getCharacter("ti-close"));
      closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
        public void handle(MouseEvent event) {
          stage.close();
        }
      });

      Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
      closeModalBtn.setText("close");
      closeModalBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
      closeModalBtn.setText(WebFont.getCharacter("ti-close"));
      closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
        public void handle(MouseEvent event) {
          stage.close();
        }
      });

      Button confirmBtn = (Button) root.lookup("#confirmBtn");
      confirmBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
      confirmBtn.setText(WebFont.getCharacter("ti-check"));
      confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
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
    // launch creates an instance through the no-argument constructor and calls start on the JavaFX
    // thread.
    Application.launch(AlertModal.class, args);
  }
}
