/*
 * Runs the installer window, a frameless, transparent 750x514 stage loaded from FXML, with a tray
 * icon, an install-location panel, an agreement checkbox and an install pane whose click goes to
 * InstallProgressEvent. Static fields hold the chosen directory, the free-space label, the
 * checkboxes, the stage and the tray icon. Other classes read the user's choices through the
 * static getters once start() has run. The static initializer seeds the default directory and its
 * free space, and the folder chooser replaces both. Closing asks for confirmation and exits the
 * JVM, while minimising only hides the window.
 */
package com.galraren.dynamic.card.ui.install;

import com.galraren.dynamic.card.ui.install.progress.InstallProgressEvent;
import com.galraren.dynamic.card.ui.main.business.dropdown.FXAlert;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.SystemTrayIcon;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;
import com.galraren.dynamic.card.ui.uitool.webfont.color.SimpleConfirmModal;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;

import java.awt.SystemTray;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Cursor;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Install extends Applications {
    private static Logger logger = LoggerFactory.getLogger("ConfirmModal");
    /**
     * True while the custom-location panel is open; the hideText and userDefinedInstall handlers
     * both read and flip it, so either one can close what the other opened.
     */
    static boolean isUserDefined = false;
    /**
     * Chosen base directory; it stays empty if the default lookup throws.
     */
    static String installDisk = "";
    /**
     * Label text made of a fixed prefix plus the free space; a folder pick rebuilds it from the
     * prefix, so sizes never pile up.
     */
    static String installDiskSize = "剩余空间 :";
    static String softShouldBeSize = "所需空间 :190MB";
    /**
     * These stay null until start() looks them up, so the getters below throw NullPointerException
     * if called before the window is built.
     */
    private static CheckBox isAgreement,createCutOnDeskTop,add2ApplicationList;
    private static SystemTrayIcon systemTrayIcons;


    private double x;
    private double y;

    private static Stage stages;
    static {
        // Runs once at class load; an exception is only logged, so the class still loads:
        // installDisk stays empty if the default lookup fails, and the label lacks a size if only
        // the size lookup fails.
        try {
            installDisk = Util.getInstallDefaultPath();
            if (!Util.isEmpty(installDisk)) {
                installDiskSize += Util.getLocalDiskSize(installDisk);
            }
        }catch (Exception e){
            e.printStackTrace();
            logger.info("Failed to load webfont " + e);
        }
    }
    public static SystemTrayIcon systemTrayIcon () {
        return systemTrayIcons;
    }

    public static Stage stage () {
        return stages;
    }

    public static String getInstallPath () {
        // Appends the folder once and stores the result back in installDisk, so repeated calls
        // return the same path: "D:\Apps" becomes "D:\Apps" + separator + "dynamicCard", and a
        // second call leaves it unchanged. An empty installDisk gives just separator +
        // "dynamicCard".
        if (!installDisk.endsWith("dynamicCard")) {
            installDisk += File.separator + "dynamicCard";
        }
        return installDisk;
    }

    public static boolean isCreateCutOnDeskTop () {return createCutOnDeskTop.isSelected();}
    public static boolean isAdd2ApplicationList () {return add2ApplicationList.isSelected();}

    public static boolean getAgreementStatus () {
        return isAgreement.isSelected();
    }

    @Override
    public void start(Stage stage) {
        // The tray icon is made before the try block so that the catch block can remove it if
        // loading fails.
        SystemTrayIcon systemTrayIcon = new SystemTrayIcon("动态LED卡安装");
        systemTrayIcon.enableTray(stage);
        systemTrayIcons = systemTrayIcon;
        try {
            // Published first, so stage() returns this stage even if a later step fails.
            stages = stage;
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            logger.info("Loading the xml " + "advanceConfirmModal.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/install/install.fxml")));
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 750,514, Color.TRANSPARENT);
            scene.setFill(null);
            stage.setScene(scene);
            logger.info("Loading the css : advancedConfirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/install/install.css")).toExternalForm());
            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);

            // The background is read from disk under the current path, not from the FX resource
            // path the icon uses.
            Image image = new Image(new File(Util.getCurrentPath(), "config/img/install.png").toURI().toString(),750, 416,false,false);
            ImageView imageView = (ImageView) root.lookup("#installImageView");
            imageView.setImage(image);
            TextField installAddress = (TextField) root.lookup("#installAddress");
            Label surplusSpace = (Label) root.lookup("#surplusSpace");
            Label needSpace = (Label) root.lookup("#needSpace");
            needSpace.setText(softShouldBeSize);
            Text hideText = (Text) root.lookup("#hideText");
            hideText.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            // The glyph comes from the themify web font: angle-down while the custom panel is
            // closed and angle-up while it is open.
            hideText.setText(WebFont.getCharacter(FontType.themify, "ti-angle-down"));
            // toggles the custom install options panel
            hideText.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Opening fills the address field through getInstallPath(), which also appends
                    // the install folder to installDisk, and shows the free space measured for
                    // that directory.
                    if (!isUserDefined) {
                        Pane superModalPane = (Pane) root.lookup("#superModalPane");
                        superModalPane.setStyle("-fx-background:white;");
                        Pane userDefinedWayPane = (Pane) root.lookup("#userDefinedWayPane");
                        userDefinedWayPane.setVisible(true);
                        Pane defaultInstallPane = (Pane) root.lookup("#defaultInstallPane");
                        defaultInstallPane.setStyle("-fx-border-color:white #34AC91 white #34AC91;");
                        hideText.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
                        hideText.setText(WebFont.getCharacter(FontType.themify, "ti-angle-up"));
                        installAddress.setText(getInstallPath());
                        surplusSpace.setText(installDiskSize);
                        isUserDefined = true;
                    } else {
                        Pane superModalPane = (Pane) root.lookup("#superModalPane");
                        superModalPane.setStyle("-fx-background:transparent;");
                        Pane userDefinedWayPane = (Pane) root.lookup("#userDefinedWayPane");
                        userDefinedWayPane.setVisible(false);
                        Pane defaultInstallPane = (Pane) root.lookup("#defaultInstallPane");
                        defaultInstallPane.setStyle("-fx-border-color:white #34AC91 #34AC91 #34AC91;");
                        hideText.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
                        hideText.setText(WebFont.getCharacter(FontType.themify, "ti-angle-down"));
                        isUserDefined = false;
                    }
                }
            });

            CheckBox addToDeskshop = (CheckBox) root.lookup("#addToDeskshop");
            createCutOnDeskTop = addToDeskshop;
            // Each mouse click shows an alert and unchecks the box, so isCreateCutOnDeskTop()
            // reads false after any click.
            addToDeskshop.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    FXAlert.alert("不支持","该功能未被支持，如有疑问请联系管理员 !");
                    addToDeskshop.setSelected(false);
                }
            });

            CheckBox speedLinkd = (CheckBox) root.lookup("#speedLinkd");
            // Same handling as the desktop box, so isAdd2ApplicationList() reads false after any
            // click on it.
            speedLinkd.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    FXAlert.alert("不支持","该功能未被支持，如有疑问请联系管理员 !");
                    speedLinkd.setSelected(false);
                }
            });
            add2ApplicationList = speedLinkd;
            Text userDefinedInstall = (Text) root.lookup("#userDefinedInstall");
            // Same toggle as the hideText handler, sharing isUserDefined with it.
            userDefinedInstall.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    if (!isUserDefined) {
                        Pane superModalPane = (Pane) root.lookup("#superModalPane");
                        superModalPane.setStyle("-fx-background:white;");
                        Pane userDefinedWayPane = (Pane) root.lookup("#userDefinedWayPane");
                        userDefinedWayPane.setVisible(true);
                        Pane defaultInstallPane = (Pane) root.lookup("#defaultInstallPane");
                        defaultInstallPane.setStyle("-fx-border-color:white #34AC91 white #34AC91;");
                        hideText.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
                        hideText.setText(WebFont.getCharacter(FontType.themify, "ti-angle-up"));
                        installAddress.setText(getInstallPath());
                        surplusSpace.setText(installDiskSize);
                        isUserDefined = true;
                    } else {
                        Pane superModalPane = (Pane) root.lookup("#superModalPane");
                        superModalPane.setStyle("-fx-background:transparent;");
                        Pane userDefinedWayPane = (Pane) root.lookup("#userDefinedWayPane");
                        userDefinedWayPane.setVisible(false);
                        Pane defaultInstallPane = (Pane) root.lookup("#defaultInstallPane");
                        defaultInstallPane.setStyle("-fx-border-color:white #34AC91 #34AC91 #34AC91;");
                        hideText.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
                        hideText.setText(WebFont.getCharacter(FontType.themify, "ti-angle-down"));
                        isUserDefined = false;
                    }
                }
            });

            Button changeUnitBtn = (Button) root.lookup("#changeUnitBtn");
            changeUnitBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    DirectoryChooser directoryChooser = new DirectoryChooser();
                    // The chooser returns null when cancelled; the fields change only when
                    // Util.isEmpty does not reject the result.
                    File result = directoryChooser.showDialog(stage.getScene().getWindow());
                    if (!Util.isEmpty(result)) {
                        // Stores the bare chosen folder, then measures free space there;
                        // getInstallPath() appends the install folder for the address field.
                        installDisk = result.getAbsolutePath();
                        installDiskSize = "剩余空间 :" + Util.getLocalDiskSize(installDisk);
                        installAddress.setText(getInstallPath());
                        surplusSpace.setText(installDiskSize);
                    }
                }
            });
            Text closeText = (Text) root.lookup("#closeText");
            closeText.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeText.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
            Pane closePane = (Pane) root.lookup("#closePane");
            closePane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    SimpleConfirmModal simpleConfirmModal = new SimpleConfirmModal("关闭程序","确认终止安装程序吗 ?");
                    // core() runs on confirmation: it removes the tray icon, closes the confirm
                    // dialog and this stage, then ends the JVM, so the return value is never
                    // reached.
                    simpleConfirmModal.modal(null, new IConfirm() {
                        @Override
                        public boolean core() {
                            SystemTray.getSystemTray().remove(systemTrayIcon.geTrayIcon());
                            SimpleConfirmModal.getStage().close();
                            stage.close();
                            System.exit(0);
                            return true;
                        }
                    });

                }
            });

            Text minText = (Text) root.lookup("#minText");
            minText.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            minText.setText(WebFont.getCharacter(FontType.themify, "ti-minus"));
            Pane minPane = (Pane) root.lookup("#minPane");
            // hide to tray instead of exiting
            minPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Keeps the JavaFX runtime alive after its last window is hidden, because by
                    // default it would exit at that point.
                    Platform.setImplicitExit(false);
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            stage.hide();
                        }
                    });
                }
            });

            Hyperlink agreement = (Hyperlink) root.lookup("#agreement");

            agreement.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // A new Agreement per click gives each modal() call a fresh stage; the call
                    // blocks this handler until the agreement window closes.
                    Agreement agreement = new Agreement();
                    agreement.modal();
                }
            });


            CheckBox agreementYesOrNot = (CheckBox) root.lookup("#agreementYesOrNot");
            isAgreement = agreementYesOrNot;
            // Only restyles the install pane: grey with a text cursor while unchecked, white with
            // a hand cursor while checked.
            agreementYesOrNot.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    Pane installPane = (Pane) root.lookup("#installPane");
                    Text installText = (Text) root.lookup("#installText");
                    if (!agreementYesOrNot.isSelected()) {
                        installPane.setStyle("-fx-border-color:#C6C6C6;");
                        installText.setStyle("-fx-fill:#C6C6C6;");
                        installText.setCursor(Cursor.TEXT);
                        installPane.setCursor(Cursor.TEXT);
                    }else {
                        installPane.setStyle("-fx-border-color:white;");
                        installText.setStyle("-fx-fill:white;");
                        installText.setCursor(Cursor.HAND);
                        installPane.setCursor(Cursor.HAND);
                    }
                }
            });
            Pane installPane = (Pane) root.lookup("#installPane");
            // The install handler gets the stage and the tray icon; it can read the user's choices
            // through the static getters.
            installPane.setOnMouseClicked(new InstallProgressEvent(stage,systemTrayIcon.geTrayIcon()));
            stage.show();
            // These handlers are attached after show(), but this method runs on the FX thread, so
            // no input is handled before they are in place.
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
        } catch (IOException e) {
            // On a load failure the tray icon is removed and the JavaFX runtime shuts down.
            e.printStackTrace();
            SystemTray.getSystemTray().remove(systemTrayIcon.geTrayIcon());
            Platform.exit();
        }
    }


    public static void main(String[] args) {
        Application.launch(Install.class, args);
    }
}
