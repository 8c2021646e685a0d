/*
 * Builds a borderless, transparent JavaFX window from a bundled FXML layout and stylesheet, sizes
 * its nested pane, vertical box and header, body and footer rows from dimensions that subclasses
 * supply, then calls subclass hooks to fill and manage it. Both start and modal run the same
 * sequence on the given Stage: register a tray icon, load and size the layout, store the
 * containers in fields, call headers, bodies, feeter, manageWindow, make the header row drag the
 * window, call ending, then show. The container fields are assigned partway through that sequence,
 * so their accessors return null until it has passed them.
 */
package com.galraren.dynamic.card.ui.uitool.ui.application;

import com.galraren.dynamic.card.ui.uitool.Drag;
import com.galraren.dynamic.card.ui.uitool.SystemTrayIcon;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;

import java.awt.SystemTray;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * 最顶层的一级应用容器:带系统托盘小图标
 *
 */
public abstract class SuperApplication extends Applications {
    private static Logger logger = LoggerFactory.getLogger("Main");
    private Parent root;
    private Stage stage;
    //	父容器
    private Pane superNode;
    /*	上下布局器
     * 	依次容纳header、body、footer
     */
    private VBox superVBox;
    //	头条属性如最大最小化、标题栏等
    private HBox header;
    //	内容区域
    private HBox body;
    private HBox footer;
    /**
     * Set from originalHeight and originalWidth as returned, before the 700 and 1100 defaults are
     * applied, so they stay null when the subclass gives no size.
     */
    private Integer realHeight;
    private Integer realWidth;

    /**
     * Runs the same build sequence as start, but an IOException while loading the layout or
     * stylesheet removes the tray icon and exits the JavaFX platform instead of being rethrown.
     */
    public void modal(Stage stage) {
		/*
		 * 	系统托盘
		 */
        SystemTrayIcon systemTrayIcon = new SystemTrayIcon("Dynamic Card");
        // The tray icon is registered before the try block, so it already exists when loading
        // fails and the catch block has to remove it.
        systemTrayIcon.enableTray(stage);
        try {
            // A Stage's style can only be set before it is first shown, so both calls must stay
            // ahead of stage.show().
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);

            logger.info("Loading the xml : Skin.fxml");
			/*
			 * 	加载本地中的fxml文件（用户界面）
			 */
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/main/application/application.fxml")));
            Parent root = fxmlLoader.load();
            // A null size from the subclass falls back to 1100 wide by 700 high; for example,
            // originalWidth() null and originalHeight() 600 gives a 1100 by 600 scene.
            Scene scene = new Scene(root, originalWidth() == null ? 1100 : originalWidth(), originalHeight() == null ? 700 : originalHeight(), Color.TRANSPARENT);
            setRealHeight(originalHeight());
            setRealWidth(originalWidth());
            // With the transparent stage style, a null scene fill lets any area the layout does
            // not paint show what is behind the window.
            scene.setFill(null);
            stage.setScene(scene);

            //				最顶层容器，初始化信息
            Integer orginalH = originalHeight() == null ? 700 : originalHeight();
            Integer orginalW = originalWidth() == null ? 1100 : originalWidth();
            // lookup matches node ids set in application.fxml, and the casts assume those nodes
            // are a Pane, a VBox and three HBoxes.
            Pane superPane = (Pane) root.lookup("#superPane");
            superPane.setPrefHeight(orginalH);
            superPane.setPrefWidth(orginalW);
            superNode = superPane;
            VBox superVBox = (VBox) root.lookup("#superVBox");
            superVBox.setPrefHeight(orginalH);
            superVBox.setPrefWidth(orginalW);
            this.superVBox = superVBox;
            HBox headerHBox = (HBox) root.lookup("#headerHBox");
            // When headerHeight is null, the header keeps whatever height the FXML gives it.
            if (headerHeight() != null) {
                headerHBox.setPrefHeight(headerHeight());
            }
            headerHBox.setPrefWidth(orginalW);
            header = headerHBox;
            HBox body = (HBox) root.lookup("#bodyHBox");
            if (headerHeight() != null && footerHeight() != null) {
                // The body gets the height left between header and footer, for example 700 - 40 -
                // 30 = 630, and this is computed only when both heights are known.
                body.setPrefHeight(orginalH - footerHeight() - headerHeight());
            }
            // The body width is the total minus headerLeftWidth, for example 1100 - 200 = 900;
            // headerLeftWidth is unboxed here, so it must not return null.
            body.setPrefWidth(orginalW - headerLeftWidth());
            this.body = body;

            HBox footerHBox = (HBox) root.lookup("#footerHBox");
            if (footerHeight() != null) {
                footerHBox.setPrefHeight(footerHeight());
            }
            footerHBox.setPrefWidth(orginalW);
            footer = footerHBox;
            logger.info("Loading the css : Skin.css ");
			/*
			 * 	加载本地css文件
			 */
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/main/application/application.css")).toExternalForm());
            // Loads the window icon at 100 by 150 without preserving its ratio or smoothing it.
            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);
//			设置布局属性和软件本身的属性
            this.root = root;
            this.stage = stage;
            headers();
            // bodies is called with no arguments; a null or empty list adds nothing, and returned
            // nodes are appended after any children the FXML already gave the body row.
            List<Node> bodyNodes = bodies();
            if (bodyNodes != null && !bodyNodes.isEmpty()) {
                body.getChildren().addAll(bodyNodes);
            }
            // The HBox returned by headers and feeter is not added to the layout here.
            feeter();
            // manageWindow receives the same tray icon registered at the start of this method.
            manageWindow(stage, systemTrayIcon);
//			窗体拖动
            new Drag(stage).drag(headerHBox);
			/*
			 * 	子类实现
			 */
            ending();
            // Showing comes last, so every hook, including ending, runs before the window is
            // visible.
            stage.show();
        } catch (IOException e) {
            e.printStackTrace();
            // Removing the tray icon here stops it from staying in the system tray after the
            // window fails to build.
            SystemTray.getSystemTray().remove(systemTrayIcon.geTrayIcon());
            Platform.exit();
        }
    }

    /**
     * Same sequence as modal, except that a loading failure is rethrown to the caller after the
     * tray icon is removed.
     */
    @Override
    public void start(Stage stage) {
		/*
		 * 	系统托盘
		 */
        SystemTrayIcon systemTrayIcon = new SystemTrayIcon("Dynamic Card");
        systemTrayIcon.enableTray(stage);
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);

            logger.info("Loading the xml : Skin.fxml");
			/*
			 * 	加载本地中的fxml文件（用户界面）
			 */
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/main/application/application.fxml")));
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, originalWidth() == null ? 1100 : originalWidth(), originalHeight() == null ? 700 : originalHeight(), Color.TRANSPARENT);
            setRealHeight(originalHeight());
            setRealWidth(originalWidth());
            scene.setFill(null);
            stage.setScene(scene);

            //				最顶层容器，初始化信息
            Integer orginalH = originalHeight() == null ? 700 : originalHeight();
            Integer orginalW = originalWidth() == null ? 1100 : originalWidth();
            Pane superPane = (Pane) root.lookup("#superPane");
            superPane.setPrefHeight(orginalH);
            superPane.setPrefWidth(orginalW);
            superNode = superPane;
            VBox superVBox = (VBox) root.lookup("#superVBox");
            superVBox.setPrefHeight(orginalH);
            superVBox.setPrefWidth(orginalW);
            this.superVBox = superVBox;
            HBox headerHBox = (HBox) root.lookup("#headerHBox");
            if (headerHeight() != null) {
                headerHBox.setPrefHeight(headerHeight());
            }
            headerHBox.setPrefWidth(orginalW);
            header = headerHBox;
            HBox body = (HBox) root.lookup("#bodyHBox");
            if (headerHeight() != null && footerHeight() != null) {
                body.setPrefHeight(orginalH - footerHeight() - headerHeight());
            }
            body.setPrefWidth(orginalW - headerLeftWidth());
            this.body = body;

            HBox footerHBox = (HBox) root.lookup("#footerHBox");
            if (footerHeight() != null) {
                footerHBox.setPrefHeight(footerHeight());
            }
            footerHBox.setPrefWidth(orginalW);
            footer = footerHBox;
            logger.info("Loading the css : Skin.css ");
			/*
			 * 	加载本地css文件
			 */
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/main/application/application.css")).toExternalForm());
            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);
//			设置布局属性和软件本身的属性
            this.root = root;
            this.stage = stage;
            headers();
            List<Node> bodyNodes = bodies();
            if (bodyNodes != null && !bodyNodes.isEmpty()) {
                body.getChildren().addAll(bodyNodes);
            }
            feeter();
			/*
			 * 	子类实现
			 */
            manageWindow(stage, systemTrayIcon);
//			窗体拖动
            new Drag(stage).drag(headerHBox);
            ending();
            stage.show();
        } catch (IOException e) {
            e.printStackTrace();
            SystemTray.getSystemTray().remove(systemTrayIcon.geTrayIcon());
            // Wraps the IOException in an unchecked exception so it can leave a method that
            // declares none.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Called after the body nodes are added; its returned HBox is ignored by start and modal.
     */
    public abstract HBox feeter();

    /**
     * start and modal call this with an empty parameter list.
     */
    public abstract List<Node> bodies(Object... params);

    public abstract HBox headers();

    public abstract void manageWindow(Stage stage, SystemTrayIcon systemTrayIcon);

    /**
     * Subtracted from the total width to size the body row, so it must return a non-null value.
     */
    public abstract Integer headerLeftWidth();

    /**
     * Not read anywhere in this class.
     */
    public abstract Integer headerMiddleWidth();

    public abstract Integer headerRightWidth();

    /**
     * A null value keeps the FXML header height and also skips the body height calculation.
     */
    public abstract Integer headerHeight();

    public abstract Integer footerHeight();

    /**
     * A null value falls back to 700 for the scene and containers, while realHeight is set to
     * null.
     */
    public abstract Integer originalHeight();

    public abstract Integer originalWidth();

    /**
     * Last hook, called after window dragging is wired and just before the stage is shown.
     */
    public abstract void ending();

    public HBox footer() {
        return footer;
    }

    public Parent root() {
        return root;
    }

    public Stage stage() {
        return stage;
    }

    public HBox body() {
        return body;
    }

    public HBox header() {
        return header;
    }

    public VBox superVBox() {
        return superVBox;
    }

    public Integer getRealHeight() {
        return realHeight;
    }

    public void setRealHeight(Integer realHeight) {
        this.realHeight = realHeight;
    }

    public Integer getRealWidth() {
        return realWidth;
    }

    public void setRealWidth(Integer realWidth) {
        this.realWidth = realWidth;
    }

    public Pane superNode() {
        return superNode;
    }
}
