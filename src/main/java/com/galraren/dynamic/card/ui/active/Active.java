/*
 * Builds the undecorated, transparent activation window from active.fxml and active.css, in one of
 * two ways: as the JavaFX application's primary stage via start(), or as a modal dialog via
 * modal(). Both paths set icon-font glyphs on looked-up Text nodes, attach a close button that
 * asks for confirmation first, and make the borderless window draggable through the shared x/y
 * offsets. Only modal() wires the register buttons and the per-field validation listeners, and
 * only modal() assigns the static stage that show() and hide() act on. start() also adds a system
 * tray icon and ends the JVM when the user confirms closing.
 */
package com.galraren.dynamic.card.ui.active;

import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.ui.active.register.CheckListener;
import com.galraren.dynamic.card.ui.active.register.ConfirmPasswordListener;
import com.galraren.dynamic.card.ui.active.register.RegisterEvent;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.SystemTrayIcon;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;
import com.galraren.dynamic.card.ui.uitool.webfont.color.SimpleConfirmModal;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;

import java.awt.SystemTray;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * @description: 激活界面
 **/

public class Active extends Applications {

    private static Logger logger = LoggerFactory.getLogger("ConfirmModal");

    /**
     * The stage last opened by modal(), shared by every instance and by the static hide(). Each
     * modal() makes a new one, since a stage's style, owner and modality are set only once.
     */
    private static Stage stage;

    /**
     * Blocks until the stage is closed. If modal() has not run yet, it creates and shows an empty
     * stage with no scene.
     */
    public void show() {
        if (stage == null) {
            stage = new Stage();
        }
        stage.showAndWait();
    }

    /**
     * Does nothing before a stage exists. It only closes the stage from modal() or show(), never
     * the primary stage passed to start().
     */
    public static void hide() {
        if (stage != null) {
            stage.close();
        }
    }

    /**
     * Replaces the static stage on every call, so show(), hide() and every handler that reads the
     * field afterwards act on the newest dialog. The window appears through the non-blocking
     * stage.show() before the drag handlers are installed, so this method returns while the dialog
     * is still open.
     */
    public void modal() {
        stage = new Stage();
        try {
            // initStyle may be called more than once before the stage is shown and the last call
            // wins, so TRANSPARENT is the style in effect.
            stage.initStyle(StageStyle.UNDECORATED);

            stage.initStyle(StageStyle.TRANSPARENT);

            // The owner is a fresh stage that is never shown, not an existing window of the
            // application.
            stage.initOwner(new Stage());

            // Blocks input to every other window of this application while the dialog is open.
            stage.initModality(Modality.APPLICATION_MODAL);

            logger.info("Loading the xml active.fxml");
            //窗口内容
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/active/active.fxml")));

            // Throws IOException if the FXML cannot be read. The catch at the end then skips all
            // the setup below, and the field is left holding this unshown stage.
            Parent root = fxmlLoader.load();
            // The scene is fixed at 752 by 555. The null fill set next also leaves no background,
            // so only the FXML's own painted nodes are visible.
            Scene scene = new Scene(root, 752, 555, Color.TRANSPARENT);
            scene.setFill(null);//去除可能默认的背景
            stage.setScene(scene);

            logger.info("Loading the css : advancedConfirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/active/active.css")).toExternalForm());


            // Loads the image at 100 by 150 with neither aspect-ratio preservation nor smoothing.
            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);

            // ---------------------------------------- 关闭按钮 ---------------------
            Text closeText = (Text) root.lookup("#closeText");
            // Each lookup must find a node with that id and of the cast type. A missing id gives
            // null and then a NullPointerException, which the IOException catch does not handle.
            closeText.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeText.setText(WebFont.getCharacter(FontType.themify, "ti-close"));

            // ---------------------------------------- 标题文字设置 ---------------------
            Text activeWebFont = (Text) root.lookup("#activeWebFont");
            activeWebFont.setFont(Font.font(WebFont.getWebFont(FontType.fontAwesome).getFamily(), 20));
            activeWebFont.setText(WebFont.getCharacter(FontType.fontAwesome, "fa-unlock-alt"));

            Text trialWebFont = (Text) root.lookup("#trialWebFont");
            trialWebFont.setFont(Font.font(WebFont.getWebFont(FontType.fontAwesome).getFamily(), 20));
            trialWebFont.setText(WebFont.getCharacter(FontType.fontAwesome, "fa-clock-o"));

            // ---------------------------------------- 提示符设置 ---------------------
            // 图标
            Text activeReminderOne = (Text) root.lookup("#activeReminderOne");
            activeReminderOne.setFont(Font.font(WebFont.getWebFont(FontType.fontAwesome).getFamily(), 35));
            activeReminderOne.setText(WebFont.getCharacter(FontType.fontAwesome, "fa-caret-up"));

            Text trialReminderOne = (Text) root.lookup("#trialReminderOne");
            trialReminderOne.setFont(Font.font(WebFont.getWebFont(FontType.fontAwesome).getFamily(), 35));
            trialReminderOne.setText(WebFont.getCharacter(FontType.fontAwesome, "fa-caret-up"));

            // ---------------------------------------- 按钮 ---------------------
            // 激活码激活的按钮
            Pane activeBtnlevelOnePane = (Pane) root.lookup("#activeBtnlevelOnePane");
            Text activeFailedDesc = (Text) root.lookup("#activeFailedDesc");
            // Both register buttons get a RegisterEvent with their own form's failure Text and
            // this dialog's stage.
            activeBtnlevelOnePane.setOnMouseClicked(new RegisterEvent(activeFailedDesc, stage));

            Pane activeBtnlevelOnePaneByCellphone = (Pane) root.lookup("#activeBtnlevelOnePaneByCellphone");
            Text trialFailedDesc = (Text) root.lookup("#trialFailedDesc");
            activeBtnlevelOnePaneByCellphone.setOnMouseClicked(new RegisterEvent(trialFailedDesc, stage));

            // 关闭
            Pane closePane = (Pane) root.lookup("#closePane");
            // The click only opens a confirmation. Nothing closes until the user confirms.
            closePane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    SimpleConfirmModal simpleConfirmModal = new SimpleConfirmModal("关闭程序", "确认退出激活程序吗 ?");
                    simpleConfirmModal.modal(null, new IConfirm() {
                        @Override
                        public boolean core() {
                            // Closes the confirmation first and then the dialog. Because stage is
                            // the static field read at click time, this closes whichever stage
                            // modal() created last.
                            SimpleConfirmModal.getStage().close();
                            stage.close();
                            return true;
                        }
                    });

                }
            });


            // ---------------------------------------- 表单设置 ---------------------
            // 激活码 用户名 密码 确认码 激活码的输入框
            TextField activeUserNameTextField = ((TextField) root.lookup("#activeUserNameTextField"));
            Text activeUserNameReminderOne = ((Text) root.lookup("#activeUserNameReminderOne"));
            Text activeUserNameReminderTwo = ((Text) root.lookup("#activeUserNameReminderTwo"));
            // The first number is 0 for all four active-code fields and 1 for all four trial
            // fields. The second number runs 0 to 3 in the order user name, password,
            // confirmation, code.
            activeUserNameTextField.textProperty().addListener(new CheckListener(activeUserNameTextField, activeUserNameReminderOne, activeUserNameReminderTwo, RegExpression.ACCOUNT_NAME, 0, 0));

            TextField activePasswordTextField = ((TextField) root.lookup("#activePasswordTextField"));
            Text activePasswordReminderOne = ((Text) root.lookup("#activePasswordReminderOne"));
            Text activePasswordReminderTwo = ((Text) root.lookup("#activePasswordReminderTwo"));
            activePasswordTextField.textProperty().addListener(new CheckListener(activePasswordTextField, activePasswordReminderOne, activePasswordReminderTwo, RegExpression.PASSWORD, 0, 1));

            TextField activeConfirmTextField = ((TextField) root.lookup("#activeConfirmTextField"));
            Text activeConfirmReminderOne = ((Text) root.lookup("#activeConfirmReminderOne"));
            Text activeConfirmReminderTwo = ((Text) root.lookup("#activeConfirmReminderTwo"));
            // The confirmation field is given the password field as well, since its check compares
            // against that field's text, not against a pattern.
            activeConfirmTextField.textProperty().addListener(new ConfirmPasswordListener(activePasswordTextField, activeConfirmTextField, activeConfirmReminderOne, activeConfirmReminderTwo, 0, 2));

            TextField activeCodeTextField = ((TextField) root.lookup("#activeCodeTextField"));
            Text activeCodeReminderOne = ((Text) root.lookup("#activeCodeReminderOne"));
            Text activeCodeReminderTwo = ((Text) root.lookup("#activeCodeReminderTwo"));
            activeCodeTextField.textProperty().addListener(new CheckListener(activeCodeTextField, activeCodeReminderOne, activeCodeReminderTwo, RegExpression.ACTIVECODE, 0, 3));

            // 手机号 用户名 密码 确认码 验证码等输入框
            TextField trialUserNameTextField = ((TextField) root.lookup("#trialUserNameTextField"));
            Text trialUserNameReminderOne = ((Text) root.lookup("#trialUserNameReminderOne"));
            Text trialUserNameReminderTwo = ((Text) root.lookup("#trialUserNameReminderTwo"));
            trialUserNameTextField.textProperty().addListener(new CheckListener(trialUserNameTextField, trialUserNameReminderOne, trialUserNameReminderTwo, RegExpression.ACCOUNT_NAME, 1, 0));

            TextField trialPasswordTextField = ((TextField) root.lookup("#trialPasswordTextField"));
            Text trialPasswordReminderOne = ((Text) root.lookup("#trialPasswordReminderOne"));
            Text trialPasswordReminderTwo = ((Text) root.lookup("#trialPasswordReminderTwo"));
            trialPasswordTextField.textProperty().addListener(new CheckListener(trialPasswordTextField, trialPasswordReminderOne, trialPasswordReminderTwo, RegExpression.PASSWORD, 1, 1));

            TextField trialConfirmTextField = ((TextField) root.lookup("#trialConfirmTextField"));
            Text trialConfirmReminderOne = ((Text) root.lookup("#trialConfirmReminderOne"));
            Text trialConfirmReminderTwo = ((Text) root.lookup("#trialConfirmReminderTwo"));
            trialConfirmTextField.textProperty().addListener(new ConfirmPasswordListener(trialPasswordTextField, trialConfirmTextField, trialConfirmReminderOne, trialConfirmReminderTwo, 1, 2));

            TextField trialCodeTextField = ((TextField) root.lookup("#trialCodeTextField"));
            Text trialCodeReminderOne = ((Text) root.lookup("#trialCodeReminderOne"));
            Text trialCodeReminderTwo = ((Text) root.lookup("#trialCodeReminderTwo"));
            // The trial form's code field is checked with the telephone-number pattern, unlike the
            // active-code field, which uses ACTIVECODE.
            trialCodeTextField.textProperty().addListener(new CheckListener(trialCodeTextField, trialCodeReminderOne, trialCodeReminderTwo, RegExpression.TELEPHONY_NUMBER, 1, 3));

            // ---------------------------------------- 操作设置 ---------------------
            stage.show();

            // 记录鼠标按下的位置
            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Consuming the event stops it from reaching other handlers. The press point
                    // is stored in scene coordinates as the grab offset inside the window.
                    event.consume();
                    x = event.getX();
                    y = event.getY();
                }
            });
            //拖拉鼠标到移动位置
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    event.consume();
                    // The window origin is the screen position minus the grab offset, so the
                    // cursor stays on the same spot of the window. For example, pressing at scene
                    // (100, 20) and dragging to screen (600, 320) moves the stage to (500, 300).
                    stage.setX(event.getScreenX() - x);
                    stage.setY(event.getScreenY() - y);
                }
            });


        } catch (IOException e) {
            // The failure is only printed. No window appears and the caller is not told.
            e.printStackTrace();
        }
    }


    /**
     * These are per instance, but modal() and start() on the same instance would share them. Each
     * drag uses the offset from the latest press.
     */
    private double x;
    private double y;

    /**
     * The parameter shadows the static field, so the primary stage stays outside show() and
     * hide(). Unlike modal(), this path sets no owner or modality and wires no register buttons or
     * form listeners.
     */
    @Override
    public void start(Stage stage) {

        SystemTrayIcon systemTrayIcon = new SystemTrayIcon("动态LED卡激活");
        // The tray icon is created before the window is built, so it already exists if loading the
        // FXML fails.
        systemTrayIcon.enableTray(stage);

        try {
            stage.initStyle(StageStyle.UNDECORATED);

            stage.initStyle(StageStyle.TRANSPARENT);


            logger.info("Loading the xml active.fxml");
            //窗口内容
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/active/active.fxml")));
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 752, 555, Color.TRANSPARENT);
            scene.setFill(null);//去除可能默认的背景
            stage.setScene(scene);

            logger.info("Loading the css : advancedConfirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/active/active.css")).toExternalForm());

            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);

            // ---------------------------------------- 关闭按钮 ---------------------
            Text closeText = (Text) root.lookup("#closeText");
            closeText.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeText.setText(WebFont.getCharacter(FontType.themify, "ti-close"));

            // ---------------------------------------- 标题文字设置 ---------------------
            Text activeWebFont = (Text) root.lookup("#activeWebFont");
            activeWebFont.setFont(Font.font(WebFont.getWebFont(FontType.fontAwesome).getFamily(), 20));
            activeWebFont.setText(WebFont.getCharacter(FontType.fontAwesome, "fa-unlock-alt"));

            Text trialWebFont = (Text) root.lookup("#trialWebFont");
            trialWebFont.setFont(Font.font(WebFont.getWebFont(FontType.fontAwesome).getFamily(), 20));
            trialWebFont.setText(WebFont.getCharacter(FontType.fontAwesome, "fa-clock-o"));

            // ---------------------------------------- 提示符设置 ---------------------
            // 图标
            Text activeReminderOne = (Text) root.lookup("#activeReminderOne");
            activeReminderOne.setFont(Font.font(WebFont.getWebFont(FontType.fontAwesome).getFamily(), 35));
            activeReminderOne.setText(WebFont.getCharacter(FontType.fontAwesome, "fa-caret-up"));

            Text trialReminderOne = (Text) root.lookup("#trialReminderOne");
            trialReminderOne.setFont(Font.font(WebFont.getWebFont(FontType.fontAwesome).getFamily(), 35));
            trialReminderOne.setText(WebFont.getCharacter(FontType.fontAwesome, "fa-caret-up"));


            // 关闭
            Pane closePane = (Pane) root.lookup("#closePane");
            closePane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    SimpleConfirmModal simpleConfirmModal = new SimpleConfirmModal("关闭程序", "确认终止安装程序吗 ?");
                    simpleConfirmModal.modal(null, new IConfirm() {
                        @Override
                        public boolean core() {
                            // Removes the tray icon before System.exit, so it does not remain in
                            // the tray after the process ends.
                            SystemTray.getSystemTray().remove(systemTrayIcon.geTrayIcon());

                            SimpleConfirmModal.getStage().close();
                            stage.close();
                            System.exit(0);
                            return true;
                        }
                    });

                }
            });


            // Non-blocking, so the drag handlers below are added after the window is already
            // visible.
            stage.show();

            // 记录鼠标按下的位置
            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    event.consume();
                    x = event.getX();
                    y = event.getY();
                }
            });
            //拖拉鼠标到移动位置
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    event.consume();
                    stage.setX(event.getScreenX() - x);
                    stage.setY(event.getScreenY() - y);
                }
            });


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        // JavaFX constructs an Active instance and calls start on the application thread with the
        // primary stage.
        Application.launch(Active.class, args);
    }
}
