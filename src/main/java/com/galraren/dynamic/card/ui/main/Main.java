/*
 * Launches the undecorated, transparent main window built from fxml/main/main.fxml and connects
 * its header, skin and message panels and window controls. start() creates the tray icon, loads
 * the FXML and CSS, and fills in the user's picture and name from a TestData account. It applies
 * icon fonts through setFonts, then passes the stage, tray icon and scene to window() to set up
 * the minimise, maximise, close and resize controls. The static MessageHBox and SkinHBox are built
 * from the loaded root and attached to their header panes before the stage is shown. An
 * IOException while loading removes the tray icon and exits the platform.
 */
package com.galraren.dynamic.card.ui.main;

import com.galraren.dynamic.card.bean.LoginAccount;
import com.galraren.dynamic.card.bean.TestData;
import com.galraren.dynamic.card.common.SystemUtil;
import com.galraren.dynamic.card.ui.main.dropdown.MessageHBox;
import com.galraren.dynamic.card.ui.main.dropdown.SkinHBox;
import com.galraren.dynamic.card.ui.uitool.Drag;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.SystemTrayIcon;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.Windows;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;

import java.awt.SystemTray;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Main extends Applications {

    private static Logger logger;

    static {
        logger = LoggerFactory.getLogger("Main");
    }

    private static LoginAccount loginAccount = TestData.createLoginAccount();

    /**
     * Assigned in start() and null until then; the same holds for skinHBox.
     */
    private static MessageHBox messageHBox;

    private static SkinHBox skinHBox;

    @Override
    public void start(Stage stage) {
        // Created and enabled before the try block so that the catch block can still reach it and
        // remove it from the system tray if loading fails.
        final SystemTrayIcon systemTrayIcon = new SystemTrayIcon("Dynamic Card");     //创建托盘对象
        systemTrayIcon.enableTray(stage);

        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            logger.info("Loading the xml Main.fxml");
            // Util.getFXPath yields a URL string; a malformed one throws MalformedURLException,
            // which is an IOException and so lands in the catch below.
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/main/main.fxml")));
            Parent root = fxmlLoader.load();//读取主要内容的xml文件

            // The scene starts at 1100x700, the same size the restore callback in window()
            // applies. Clearing the fill means only the FXML nodes are painted on the transparent
            // stage.
            Scene scene = new Scene(root, 1100, 700, Color.TRANSPARENT);
            scene.setFill(null);
            stage.setScene(scene);
            // Both panels get their content pane by id from the loaded root; lookup returns null
            // when no node has that id, and that null is passed on.
            messageHBox = new MessageHBox(loginAccount, stage, root, (Pane) root.lookup("#messagePane"));
            skinHBox = new SkinHBox(stage, root, (Pane) root.lookup("#styleChoicePane"));

            logger.info("Loading the css : main.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/main/main.css")).toExternalForm());

            // The window icon is loaded at 100x150 without keeping its proportions and without
            // smoothing.
            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);      //修改标题的图标
            setFonts(root);
            messageHBox.setMessageNumber(root);
            // The picture path is resolved against Util.getCurrentPath() and turned into a file
            // URI because Image expects a URL string. It is scaled to 51x51 with its ratio kept
            // and smoothing on, then used as an ImagePattern fill for a Circle.
            Image loginImage = new Image(new File(Util.getCurrentPath(), loginAccount.getHeaderPicturePath()).toURI().toString(), 51, 51, true, true);
            Circle headerMiddlePaneRightHBoxzLeftImage = (Circle) root.lookup("#headerMiddlePaneRightHBoxzLeftImage");
            headerMiddlePaneRightHBoxzLeftImage.setFill(new ImagePattern(loginImage));
            Text headerMiddlePaneUserName = (Text) root.lookup("#headerMiddlePaneUserName");
            // The user name passes through SystemUtil.shortString with a limit of 7 before it is
            // displayed.
            headerMiddlePaneUserName.setText(SystemUtil.shortString(loginAccount.getUserName(), 7));
            new Drag(stage).drag((HBox) root.lookup("#headerHBox"));
            window(root, stage, systemTrayIcon, scene);

            Pane headerMiddlePaneStyle = (Pane) root.lookup("#headerMiddlePaneStyle");
            skinHBox.handler(headerMiddlePaneStyle);
            Pane headerMiddlePaneMsg = (Pane) root.lookup("#headerMiddlePaneMsg");
            messageHBox.handler(headerMiddlePaneMsg);
            // The stage is shown only after every handler has been attached.
            stage.show();
        } catch (IOException e) {
            e.printStackTrace();
            // The tray icon was added before loading began, so it is removed here before the
            // platform exits on failure.
            SystemTray.getSystemTray().remove(systemTrayIcon.geTrayIcon());
            Platform.exit();
        }

    }

    /**
     * Each call looks up a node id in root and gives it a glyph from the themify or Font Awesome
     * icon font; the two footer calls leave out the size argument.
     */
    public void setFonts(Parent root) {


        UITool.setFont(root, "minProcess", FontType.themify, "ti-minus", 20);
        UITool.setFont(root, "maxProcess", FontType.themify, "ti-layout-width-full", 14);
        UITool.setFont(root, "closeProcess", FontType.themify, "ti-close", 17);

        UITool.setFont(root, "footerReminderTrumpet", FontType.fontAwesome, "fa-volume-up");
        UITool.setFont(root, "footerReminderResizeFont", FontType.fontAwesome, "fa-arrows-alt");

        UITool.setFont(root, "headerMiddlePaneUserDown", FontType.fontAwesome, "fa-caret-down", 20);

        UITool.setFont(root, "styleFont", FontType.fontAwesome, "fa-th-large", 21);
        UITool.setFont(root, "msgFont", FontType.fontAwesome, "fa-envelope-o", 21);
        UITool.setFont(root, "settingFont", FontType.fontAwesome, "fa-cog", 21);
    }


    /**
     * 设置窗口的最小化、最大化、关闭和缩放
     *
     * @param root           root
     * @param stage          stage
     * @param systemTrayIcon systemTrayIcon
     * @param scene          scene
     */
    public void window(final Parent root, final Stage stage, SystemTrayIcon systemTrayIcon, Scene scene) {
        final VBox superVBox = (VBox) root.lookup("#superVBox");
        Pane minProcessPane = (Pane) root.lookup("#minProcessPane");
        Pane maxProcessPane = (Pane) root.lookup("#maxProcessPane");
        Pane closeProcessPane = (Pane) root.lookup("#closeProcessPane");
        Windows windows = new Windows(stage);
        windows.minimize(minProcessPane);
        // The first callback sets superVBox back to the 1100x700 scene size. The second sets it to
        // the full screen width and SystemUtil.getScreenHeightNoTool(). Both return true, and the
        // maxProcess Text is passed along so Windows can use it.
        windows.maximize(maxProcessPane, (Text) root.lookup("#maxProcess"), 1100.0, 700D, new IConfirm() {
            @Override
            public boolean core() {
                superVBox.setPrefWidth(1100D);
                superVBox.setPrefHeight(700D);
                return true;
            }
        }, new IConfirm() {
            @Override
            public boolean core() {
                superVBox.setPrefWidth(SystemUtil.getScreenWidth().intValue());
                superVBox.setPrefHeight(SystemUtil.getScreenHeightNoTool());
                return true;
            }
        });
        windows.close(closeProcessPane, systemTrayIcon);
        // The 1100 and 700 passed here match the initial scene size, and superVBox is handed over
        // together with the stage.
        windows.resize(stage, 20, 700, 1100, superVBox);
    }

    /**
     * 总程序入口
     *
     * @param args args
     */
    public static void main(String[] args) {
        // Unlike CoreApplication.main, implicit exit is left on here, so hiding the last window
        // ends the JavaFX runtime.
        Application.launch(Main.class, args);
    }
}
