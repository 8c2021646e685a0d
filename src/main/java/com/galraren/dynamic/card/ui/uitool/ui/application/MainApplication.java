/*
 * Builds the main window on top of AbstractApplication: a header middle strip with a spacer and
 * subclass icons, a body split into a left navigation column, a narrow collapse handle and a right
 * content pane, and a three-part footer. Subclasses supply the navigation entries, the header
 * icons and the footer message. bodies creates the right pane first so every navigation can be
 * handed it, then builds the left column and the handle. The collapse handle, maximize, restore
 * and drag-resize all recompute the right pane width as window width minus left column width minus
 * middlePaneWidth, then ask the active navigation to reload into it. Panes are found again by id
 * lookups on root(), so the ids assigned here must stay in step with those lookups.
 */
package com.galraren.dynamic.card.ui.uitool.ui.application;

import com.galraren.dynamic.card.common.SystemUtil;
import com.galraren.dynamic.card.ui.uitool.CallBack;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.SystemTrayIcon;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.Windows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public abstract class MainApplication extends AbstractApplication {


    //  main  Application   start -----------------------------------------

    /**
     * 左侧导航项：父导航 -> 子导航列表
     */
    public abstract Map<AbstractNavigation, List<AbstractNavigation>> navigations(Pane rightPane);

    /**
     * Passes the pane to the navigation held in the static
     * AbstractNavigation.currentActiveNavigation, which createAccordion sets for a child that
     * reports isLoading. Every width change in this class calls this afterwards so the current
     * content can lay itself out again.
     */
    public Pane reloadingRightPane(Pane rightPane) {
        AbstractNavigation.currentActiveNavigation.loadingRigntPane(rightPane);
        return rightPane;
    }

    /**
     * Width of the collapse-handle column. It is subtracted in every right-pane width calculation,
     * but the handle pane reads it only once when built, so changing it later affects only the
     * subtraction.
     */
    private Double middlePaneWidth = 30.0;
    /**
     * The accordion VBox from the most recent createAccordion call; each call overwrites it.
     */
    private VBox leftVBox;
    /**
     * Assigned in bodies; the resize handlers look the pane up by its id instead of reading this
     * field.
     */
    private Pane rightPane;

    @Override
    protected void middleHeader(Pane headerMiddlePane) {
        // Cleared first because this runs again after every resize, maximize and restore; without
        // it the boxes would stack up.
        headerMiddlePane.getChildren().clear();
        HBox hBox = new HBox();
        hBox.setPrefHeight(headerHeight() - 19);
        hBox.setPrefWidth(headerMiddleWidth());
        hBox.setLayoutY(15);

        // 空白占位
        Pane blackPane = new Pane();
        // The spacer leaves 300 pixels for the icon bar, e.g. a middle width of 800 gives a
        // 500-pixel spacer pushing the icons right.
        blackPane.setPrefWidth(headerMiddleWidth() - 300);
        hBox.getChildren().add(blackPane);
        hBox.getChildren().add(management(hBox));

        headerMiddlePane.getChildren().add(hBox);

    }

    /**
     * 管理平台图标栏
     */
    protected HBox management(HBox parent) {

        HBox hBox = new HBox();
        // The icon bar stays empty unless the subclass adds nodes here.
        headerIcons(hBox);

        return hBox;
    }

    public abstract void headerIcons(HBox headerBox);

    @Override
    public List<Node> bodies(Object... parameters) {
        List<Node> nodes = new ArrayList<>();
        HBox body = body();
        body.setPrefWidth(body.getPrefWidth());
        // 右侧pane
        rightPane = rightPane(body);

        // 左侧的左边导航
        Pane leftNav = leftPane(body, rightPane);

        // 中间伸缩杆
        Pane middleNav = middlePane(body, leftNav);

        // The order added here is the left-to-right order inside the body HBox.
        nodes.add(leftNav);
        nodes.add(middleNav);
        nodes.add(rightPane);
        return nodes;
    }

    @Override
    public HBox feeter() {
        HBox footer = footer();
        // Cleared so repeated calls after resizing replace the three parts rather than appending
        // more.
        footer.getChildren().clear();
        List<Node> nodes = new ArrayList<>();
        // The footer height and widths come from the current real size, so setRealWidth must run
        // before this method for the footer to follow a resize.
        Integer realHeight = getRealHeight();
        // 第一部分：提示
        Pane footerReminder = new Pane();
        footerReminder.setId("footerReminder");
        footerReminder.setPrefHeight(realHeight);
        footerReminder.setPrefWidth(500);
        // 提示
        Text reminder = new Text();
        reminder.setId("footerReminderTrumpet");
        reminder.setLayoutX(23);
        reminder.setLayoutY(22);
        UITool.setFont(reminder, FontType.fontAwesome, "fa-volume-up");
        footerReminder.getChildren().add(reminder);

        // 提示语
        Text text = footerMessage();
        // A null footer message is replaced with an empty Text so the reminder pane still builds.
        footerReminder.getChildren().addAll(text == null ? new Text() : text);
        nodes.add(footerReminder);

        // 第二部分
        Pane footerReminderBlank = new Pane();

        footerReminderBlank.setPrefHeight(realHeight);
        // The three widths add up to the real width: for 1200, the parts are 500, 600 and 100.
        footerReminderBlank.setPrefWidth(getRealWidth() - 500 - 100);
        nodes.add(footerReminderBlank);

        // 第三部分 :  size
        Pane footerReminderResize = new Pane();
        footerReminderResize.setId("footerReminderResize");
        footerReminderResize.setPrefHeight(realHeight);
        footerReminderResize.setPrefWidth(100);

        // 提示
        Text footerReminderResizeFont = new Text();
        footerReminderResizeFont.setId("footerReminderResizeFont");
        footerReminderResizeFont.setLayoutX(68);
        footerReminderResizeFont.setLayoutY(22);
        UITool.setFont(footerReminderResizeFont, FontType.fontAwesome, "fa-arrows-alt");
        footerReminderResize.getChildren().add(footerReminderResizeFont);
        nodes.add(footerReminderResize);

        footer.getChildren().addAll(nodes);

        return footer;
    }

    public abstract Text footerMessage();

    /**
     * 右侧
     */
    private Pane rightPane(HBox body) {
        // 右侧
        Pane rightPane = new Pane();
        // This id is how the collapse handler and every resize handler find the pane again.
        rightPane.setId("bodyRightPane");
        rightPane.setStyle("-fx-background-insets: 0 10 10 0;-fx-background-radius: 0 0 5 0;");
        // body is already narrowed by headerLeftWidth() (SuperApplication), so only the handle
        // width is subtracted here.
        rightPane.setPrefWidth(body.getPrefWidth() - middlePaneWidth);
        rightPane.setPrefHeight(body.getPrefHeight());

        return rightPane;
    }

    /**
     * 左侧Pane
     */
    private Pane leftPane(HBox body, Pane rightPane) {
        // 左侧导航
        Pane leftNav = new Pane();
        // Looked up by this id in manageWindow to read the current, possibly collapsed, width.
        leftNav.setId("leftNav");
        leftNav.setPrefHeight(body.getPrefHeight());
        // Matches the header's left section so the navigation column lines up under it.
        leftNav.setPrefWidth(headerLeftWidth());
        leftNav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 0 0 10;-fx-background-radius: 0 0 0 0;");
        // The accordion receives the right pane so navigation entries can load content into it.
        leftNav.getChildren().addAll(createAccordion(body.getPrefHeight(), (double) headerLeftWidth(), rightPane));

        return leftNav;
    }

    /**
     * 中间Pane (放大或缩小按钮)
     */
    private Pane middlePane(HBox body, Pane leftNav) {
        // 伸缩杆
        Pane middleNav = new Pane();
        middleNav.setPrefHeight(body.getPrefHeight());
        middleNav.setPrefWidth(middlePaneWidth);
        // 鼠标经过的小伸缩杆位置
        Pane smallMiddle = new Pane();
        smallMiddle.setVisible(false);
        smallMiddle.setPrefHeight(400);
        smallMiddle.setPrefWidth(10);
        // Centres the 400-pixel handle vertically, e.g. a body height of 600 gives 300 - 200 =
        // 100.
        smallMiddle.setLayoutY(body.getPrefHeight() / 2 - smallMiddle.getPrefHeight() / 2);
        smallMiddle.setStyle(
                "-fx-background-color:#383C43;-fx-background-radius: 0 10 10 0;-fx-border-radius: 0 15 15 0;-fx-background-insets: 2 2 2 0;-fx-effect:dropshadow(three-pass-box, #328ED3, 2, 0.3, 0, 0)");
        middleNav.getChildren().add(smallMiddle);
        Text change = new Text();
        UITool.setFont(change, FontType.fontAwesome, "fa-caret-left", 20);
        change.setStyle("-fx-fill:#328ED3");
        change.setLayoutY(smallMiddle.getPrefHeight() / 2);
        // The id doubles as the collapse state read by smallMiddleClick: "cartLeft" means the
        // navigation is expanded.
        change.setId("cartLeft");
        smallMiddle.getChildren().add(change);
        middleNav.setStyle("-fx-background-color:transparent;-fx-background-insets: 0 0 10 0;");
        // 鼠标悬停在伸缩杆上逻辑
        middleHover(middleNav, smallMiddle);
        // 点击伸缩杆逻辑
        smallMiddleClick(smallMiddle, leftNav, change);
        return middleNav;
    }

    /**
     * Toggles on each click using the caret's id as the only state, so the id and the icon must be
     * swapped together.
     */
    private void smallMiddleClick(Pane smallMiddle, Pane leftNav, Text cart) {
        // 点击伸缩杆收起或展开左侧导航
        smallMiddle.setOnMouseClicked(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent event) {
                String id = cart.getId();
                if ("cartLeft".equals(id)) {
                    // Collapsing keeps a 10-pixel strip and only hides the accordion VBox
                    // children; they are not removed, so expanding restores them unchanged.
                    leftNav.setPrefWidth(10);
                    ObservableList<Node> children = leftNav.getChildren();
                    for (Node node : children) {
                        if (node instanceof VBox) {
                            VBox vBox = (VBox) node;
                            vBox.setVisible(false);
                        }
                    }

                    UITool.setFont(cart, FontType.fontAwesome, "fa-caret-right", 20);
                    cart.setId("cartRight");

                    Parent root = root();
                    // Looked up from the scene instead of using the field, matching how the resize
                    // handlers reach it.
                    Pane bodyRightPane = (Pane) root.lookup("#bodyRightPane");
                    // Collapsed: the right pane takes the whole window width except the 10px
                    // navigation strip and the handle strip, e.g. 1200 - 10 - 30 = 1160.
                    bodyRightPane.setPrefWidth(MainApplication.this.superVBox().getPrefWidth() - leftNav.getPrefWidth() - middlePaneWidth);
                    reloadingRightPane(bodyRightPane);
                    return;
                }
                leftNav.setPrefWidth(headerLeftWidth());
                ObservableList<Node> children = leftNav.getChildren();
                for (Node node : children) {
                    if (node instanceof VBox) {
                        VBox vBox = (VBox) node;
                        vBox.setVisible(true);
                    }
                }

                UITool.setFont(cart, FontType.fontAwesome, "fa-caret-left", 20);
                cart.setId("cartLeft");

                Parent root = root();
                Pane bodyRightPane = (Pane) root.lookup("#bodyRightPane");
                // Expanded width, e.g. 1200 - 200 - 30 = 970 for a 200-pixel left header width.
                bodyRightPane.setPrefWidth(MainApplication.this.superVBox().getPrefWidth() - headerLeftWidth() - middlePaneWidth);
                reloadingRightPane(bodyRightPane);
            }
        });
    }

    /**
     * The listener reads isHover() on each invalidation instead of the old and new values, so it
     * always reflects the current hover state.
     */
    private void middleHover(Pane middleNav, Pane smallMiddle) {
        // 鼠标滑过伸缩杆展示逻辑处理
        middleNav.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                // The cursor is set on each hover entry; it only needs setting once but repeating
                // it does no harm.
                if (middleNav.isHover()) {
                    smallMiddle.setVisible(true);
                    smallMiddle.setCursor(Cursor.HAND);
                } else {
                    smallMiddle.setVisible(false);
                }
            }
        });
    }

    protected VBox createAccordion(Double height, Double width, Pane rightPane) {
        VBox vBox = new VBox();
        leftVBox = vBox;
        vBox.setSpacing(3);

        ObservableList<Node> children = vBox.getChildren();
        // 导航的具体每项
        Map<AbstractNavigation, List<AbstractNavigation>> navigations = navigations(rightPane);
        // A null map yields an empty accordion rather than an exception.
        if (navigations == null) {
            return vBox;
        }
        // Each parent entry gets its own VBox with the parent node on top and its children below,
        // in the map's iteration order.
        for (Map.Entry<AbstractNavigation, List<AbstractNavigation>> navigation : navigations.entrySet()) {
            // 父导航
            AbstractNavigation key = navigation.getKey();
            key.setRightPane(rightPane);
            VBox parentVBox = new VBox();
            parentVBox.getChildren().add(key);
            children.add(parentVBox);

            for (AbstractNavigation childNavigation : navigation.getValue()) {
                childNavigation.setRightPane(rightPane);
                // A child marked as loading fills the right pane at once and becomes the active
                // navigation; if several are marked, the last one iterated stays active.
                if (childNavigation.isLoading()) {
                    childNavigation.loadingRigntPane();
                    AbstractNavigation.setCurrentActiveNavigation(childNavigation);
                }
                parentVBox.getChildren().add(childNavigation);
            }
        }

        return vBox;
    }

    protected Pane createNavPane(Double width, Double height, String textValue) {
        HBox pane = new HBox();
        pane.setStyle("-fx-background-color:green;-fx-background-insets: 0 0 0 10;");

        // Fixed 40-pixel row height; the height argument does not affect the size.
        pane.setPrefHeight(40);
        pane.setPrefWidth(width);
        pane.setSpacing(40);
        Text text = new Text();
        text.setText(textValue);
        text.setLayoutX(40);
        pane.getChildren().add(text);
        return pane;
    }

    @Override
    public void manageWindow(Stage stage, SystemTrayIcon systemTrayIcon) {

        // All panes are found by id here, so the handlers below depend on bodies, leftPane and the
        // header having assigned those ids.
        Parent root = root();
        VBox superVBox = (VBox) root.lookup("#superVBox");
        HBox bodyHBox = (HBox) root.lookup("#bodyHBox");
        Pane closeProcessPane = (Pane) root.lookup("#closeProcessPane");
        Pane maxProcessPane = (Pane) root.lookup("#maxProcessPane");
        Pane minProcessPane = (Pane) root.lookup("#minProcessPane");

        // 窗口管理类
        Windows windows = new Windows(stage);

        // 关闭  处理逻辑
        windows.close(closeProcessPane, systemTrayIcon, "关闭程序", "确认关闭程序 ?!");

        // 最小化    处理逻辑
        windows.minimize(minProcessPane);

        // 最大化  || 取消最大化
        Text maxProcess = (Text) root.lookup("#maxProcess");
        // The first callback restores the original size and the second fills the screen; both
        // recompute the same chain of sizes.
        windows.maximize(maxProcessPane, maxProcess, Double.valueOf(originalWidth()), Double.valueOf(originalHeight()), new IConfirm() {
            @Override
            public boolean core() {


                superVBox.setPrefWidth(originalWidth());
                superVBox.setPrefHeight(originalHeight());
                // Body height is whatever remains after header and footer, e.g. 800 - 60 - 40 =
                // 700.
                bodyHBox.setPrefHeight(originalHeight() - headerHeight() - footerHeight());

                Pane headerMiddlePane = (Pane) root.lookup("#headerMiddlePane");
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth()
                        - headerLeftWidth() - headerRightWidth());

                Pane bodyRightPane = (Pane) root.lookup("#bodyRightPane");
                Pane leftNav = (Pane) root.lookup("#leftNav");
                // Uses the left column's current width so a collapsed navigation stays collapsed
                // after restoring.
                bodyRightPane.setPrefWidth(superVBox.getPrefWidth() - leftNav.getPrefWidth() - middlePaneWidth);
                bodyRightPane.setPrefHeight(superVBox.getPrefHeight() - footerHeight() - header().getPrefHeight());

                reloadingRightPane(bodyRightPane);
                // Real size is updated before feeter so the rebuilt footer uses the restored
                // width.
                setRealHeight(originalHeight());
                setRealWidth(originalWidth());
                feeter();

                middleHeader(headerMiddlePane);
                return true;
            }
        }, new IConfirm() {

            @Override
            public boolean core() {
                superVBox.setPrefWidth(SystemUtil.getScreenWidth());
                // Height excludes what SystemUtil.getScreenHeightNoTool leaves out, so the window
                // stops short of that area.
                superVBox.setPrefHeight(SystemUtil.getScreenHeightNoTool());
                bodyHBox.setPrefHeight(SystemUtil.getScreenHeightNoTool() - headerHeight() - footerHeight());

                Pane headerMiddlePane = (Pane) root.lookup("#headerMiddlePane");
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth()
                        - headerLeftWidth() - headerRightWidth());

                Pane bodyRightPane = (Pane) root.lookup("#bodyRightPane");
                Pane leftNav = (Pane) root.lookup("#leftNav");
                // With the screen 1920 wide and the navigation collapsed to 10, the right pane
                // becomes 1920 - 10 - 30 = 1880.
                bodyRightPane.setPrefWidth(superVBox.getPrefWidth() - leftNav.getPrefWidth() - middlePaneWidth);
                bodyRightPane.setPrefHeight(superVBox.getPrefHeight() - footerHeight() - header().getPrefHeight());
                reloadingRightPane(bodyRightPane);

                setRealWidth(SystemUtil.getScreenWidth());

                feeter();
                middleHeader(headerMiddlePane);
                return true;
            }
        });

        // 窗口拖拽处理逻辑处理
        windows.resize(stage, 20, originalHeight(), originalWidth(), new CallBack() {
            @Override
            public Object core(Object... parameters) {

                // 根据传回来的值 (宽, 高), 重新计算每个Pane 的宽度
                superVBox.setPrefWidth(Double.valueOf(String.valueOf(parameters[0])));
                superVBox.setPrefHeight(Double.valueOf(String.valueOf(parameters[1])));
                bodyHBox.setPrefHeight(Double.valueOf(String.valueOf(parameters[1])) - headerHeight() - footerHeight());

                Pane headerMiddlePane = (Pane) root.lookup("#headerMiddlePane");
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth()
                        - headerLeftWidth() - headerRightWidth());

                Pane bodyRightPane = (Pane) root.lookup("#bodyRightPane");
                Pane leftNav = (Pane) root.lookup("#leftNav");
                bodyRightPane.setPrefWidth(superVBox.getPrefWidth() - leftNav.getPrefWidth() - middlePaneWidth);
                bodyRightPane.setPrefHeight(superVBox.getPrefHeight() - footerHeight() - header().getPrefHeight());
                reloadingRightPane(bodyRightPane);
                // intValue truncates, so a width of 1023.7 is stored as 1023 before the footer is
                // rebuilt.
                setRealWidth(Double.valueOf(String.valueOf(parameters[0])).intValue());
                feeter();
                middleHeader(headerMiddlePane);
                return true;
            }
        });

    }


    @Override
    public String defaultTitle() {
        // Window title used unless a subclass overrides this.
        return "示例工作室";
    }

//  main  Application   end -----------------------------------------


    public VBox leftVBox() {
        return leftVBox;
    }

    public Pane getRightPane() {
        return rightPane;
    }

    public Double getMiddlePaneWidth() {
        return middlePaneWidth;
    }


    /**
     * Only affects later width calculations; the handle pane already built keeps its width.
     */
    public void setMiddlePaneWidth(Double middlePaneWidth) {
        this.middlePaneWidth = middlePaneWidth;
    }

}
