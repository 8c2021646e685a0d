/*
 * Supplies the content for a MainApplication window: a JavaFX entry point that keeps the toolkit
 * running after windows close, a one-group navigation tree, a footer text, a row of header icons
 * and a scene-wide click handler. Each override builds nodes from the accessors MainApplication
 * provides: headerLeftWidth(), root(), superNode() and stage(). All header icons share one
 * LoginAccount created by TestData. After ending() runs, any click in the scene removes the first
 * child pane of superNode() whose id is triangleDropDown.
 */
package com.galraren.dynamic.card.ui.main;

import com.galraren.dynamic.card.bean.LoginAccount;
import com.galraren.dynamic.card.bean.TestData;
import com.galraren.dynamic.card.ui.main.business.dropdown.AdvancedSettingNavigation;
import com.galraren.dynamic.card.ui.main.business.dropdown.BasicSettingNavigation;
import com.galraren.dynamic.card.ui.main.business.dropdown.ParentNavigation;
import com.galraren.dynamic.card.ui.main.dropdown.header.AccountDetailIcon;
import com.galraren.dynamic.card.ui.main.dropdown.header.MessageIcon;
import com.galraren.dynamic.card.ui.main.dropdown.header.PictureIcon;
import com.galraren.dynamic.card.ui.main.dropdown.header.SettingIcon;
import com.galraren.dynamic.card.ui.main.dropdown.header.SkinIcon;
import com.galraren.dynamic.card.ui.main.dropdown.header.UserNameIcon;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;
import com.galraren.dynamic.card.ui.uitool.ui.application.MainApplication;
import com.galraren.dynamic.card.util.Logger4j;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

public class CoreApplication extends MainApplication {

    /**
     * A single account object from TestData is handed to every header icon, so they all show the
     * same user.
     */
    private static LoginAccount loginAccount = TestData.createLoginAccount();

    static {
        // Runs when the class is initialised, which happens before main, so logging is configured
        // from config/log/log4j.properties before any window code executes.
        Logger4j.configLogger4j("config/log/log4j.properties");
    }

    public static void main(String[] args) {
        // With implicit exit off, closing the last window does not end the JavaFX runtime; the
        // application keeps running until Platform.exit is called.
        Platform.setImplicitExit(false);
        Application.launch(CoreApplication.class, args);
    }

    @Override
    public Map<AbstractNavigation, List<AbstractNavigation>> navigations(Pane rightPane) {

        // Parent and child entries share the header's left width and a fixed height of 40, so they
        // line up as one column.
        Integer width = headerLeftWidth();
        Integer height = 40;

        // LinkedHashMap keeps parents in insertion order, so groups appear in the order they are
        // put here; this map holds one parent with two children.
        Map<AbstractNavigation, List<AbstractNavigation>> allNavigation = new LinkedHashMap<>();

        ParentNavigation parent = new ParentNavigation(width, height, "-fx-background-insets: 0 0 0 10;"
        );

        UITool.setFont(parent.getWebFontText(), FontType.fontAwesome, "fa-th-large", 20);
        parent.getText().setText("系统设置");
        parent.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        parent.getWebFontText().setStyle("-fx-fill:#676C77");

        List<AbstractNavigation> navigations = new ArrayList<>();
        // The basic entry gets a blue background with white text and icon, unlike the grey
        // advanced entry, so it starts out looking highlighted; both child entries are given
        // root().
        BasicSettingNavigation basicSetting = new BasicSettingNavigation(
                width, height,
                "-fx-background-insets: 0 0 0 10;-fx-background-color:#328DD2",
                root()
        );
        UITool.setFont(basicSetting.getWebFontText(), FontType.fontAwesome, "fa-bandcamp", 18);
        basicSetting.getText().setText("基本设置");
        basicSetting.getText().setStyle(
                "-fx-fill:white;-fx-font-family: 'Microsoft YaHei';" +
                        "-fx-font-weight:bold;-fx-font-size:14;");
        basicSetting.getWebFontText().setStyle("-fx-fill:white");

        navigations.add(basicSetting);

        AdvancedSettingNavigation backgroundPic = new AdvancedSettingNavigation(
                width, height,
                "-fx-background-insets: 0 0 0 10;",
                root()
        );
        UITool.setFont(backgroundPic.getWebFontText(), FontType.fontAwesome, "fa-picture-o", 18);
        backgroundPic.getText().setText("高级设置");
        backgroundPic.getText().setStyle(
                "-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';" +
                        "-fx-font-weight:bold;-fx-font-size:14"
        );
        backgroundPic.getWebFontText().setStyle("-fx-fill:#676C77");
        navigations.add(backgroundPic);

        allNavigation.put(parent, navigations);

        return allNavigation;
    }

    @Override
    public Text footerMessage() {
        Text news = new Text();
        news.setId("footerReminderText");
        news.setLayoutX(50.0);
        news.setLayoutY(20.0);
        news.setText("示例公司官网正式上线啦!");
        return news;
    }

    @Override
    public void headerIcons(HBox parentNode) {
        Pane superNode = superNode();
        // Every icon receives the same superNode() pane, the header HBox and the shared account;
        // the number pairs given to three of them are passed straight to their constructors.
        new PictureIcon(superNode, parentNode, loginAccount);
        new UserNameIcon(superNode, parentNode, loginAccount);
        new AccountDetailIcon(superNode, parentNode, loginAccount, 200, 255);
        new SkinIcon(superNode, parentNode, loginAccount, 300, 200);
        new MessageIcon(superNode, parentNode, loginAccount, 400, 300);
        new SettingIcon(superNode, parentNode, loginAccount);

    }

    @Override
    public void ending() {
        Scene scene = stage().getScene();
        // The handler is attached to the whole scene, so a click anywhere triggers the scan of
        // superNode()'s children below; children that are not Panes are skipped.
        scene.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                Pane pane = superNode();
                ObservableList<Node> nodes = pane.getChildren();
                for (Node node : nodes) {
                    if (!(node instanceof Pane)) {
                        continue;
                    }

                    Pane trianglePane = (Pane) node;

                    // Only the first pane with id triangleDropDown is removed; the break also
                    // stops the for-each loop right after the list it iterates has been modified.
                    if ("triangleDropDown".equals(trianglePane.getId())) {
                        nodes.remove(node);
                        break;
                    }
                }
            }
        });
    }
}
