/*
 * Builds a three-part window header and sets the default sizes for a desktop-style window on top
 * of SuperPopup. headers() clears the header box and calls left() and right() before core(),
 * because core() can size the middle pane from the two side panes' preferred widths. Subclasses
 * fill the middle pane through middleHeader() and may override titles(), leftIcon() and the size
 * methods. The final builders set node ids such as headerMiddlePane and the minProcessPane,
 * maxProcessPane and closeProcessPane buttons, and DefaultPopup.manageWindow() finds those nodes
 * by these ids.
 */
package com.galraren.dynamic.card.ui.uitool.ui.application.popup;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public abstract class AbstractPopup extends SuperPopup {

    /**
     * 构建头部,如果需要修改3个模块的内容,则重写3个子方法 切勿在此方法修改实现
     *
     * @return
     */
    @Override
    public HBox headers() {
        HBox header = header();
        // Clearing first means headers() can run again on the same header box without adding a
        // second set of panes.
        header.getChildren().clear();
        List<Node> nodes = new ArrayList<>();

        Pane headerLeftPane = left();
        Pane headerRightPane = right();

        // The side panes are built before core() so their preferred widths are already set if
        // core() has to subtract them.
        Pane core = core(headerLeftPane, headerRightPane);

        // The insertion order sets the left-to-right order in the HBox: title panel, middle panel,
        // window buttons.
        nodes.add(headerLeftPane);
        nodes.add(core);
        nodes.add(headerRightPane);

        header.getChildren().addAll(nodes);
        return header;
    }

    /**
     * 构建左侧面板
     *
     * @return
     */
    protected final Pane left() {
        Pane headerLeftPane = new Pane();
        headerLeftPane.setId("headerLeftPane");
        // The pane is 9 shorter than the header, so with the default headerHeight() of 80 it is 71
        // tall and the title inside it is 61.
        headerLeftPane.setPrefHeight(headerHeight() - 9);

        Pane title = new Pane();
        title.setId("title");
        title.setLayoutX(17);
        title.setLayoutY(15);
        title.setPrefHeight(headerLeftPane.getPrefHeight() - 10);

        title.getChildren().addAll(titles());
        headerLeftPane.getChildren().add(title);
        Integer headerLeftWidth = headerLeftWidth();
        // A null width leaves the preferred width to the layout; the default of 230 fixes the pane
        // at 230.
        if (null != headerLeftWidth) {
            headerLeftPane.setPrefWidth(headerLeftWidth);
        }
        return headerLeftPane;
    }

    /**
     * 构建中间面板点击事件
     *
     * @param headerMiddlePane
     */
    protected abstract void middleHeader(Pane headerMiddlePane);

    /**
     * 构建中间面板
     *
     * @param headerLeftPane
     * @param headerRightPane
     * @return
     */
    protected final Pane core(Pane headerLeftPane, Pane headerRightPane) {
        Pane headerMiddlePane = new Pane();
        headerMiddlePane.setId("headerMiddlePane");
        headerMiddlePane.setPrefHeight(headerHeight() - 9);
        Integer headerMiddleWidth = headerMiddleWidth();
        if (null != headerMiddleWidth) {
            headerMiddlePane.setPrefWidth(headerMiddleWidth);
        } else {
            // This branch runs only when headerMiddleWidth() is overridden to return null; the
            // middle pane then takes what the outer box leaves, e.g. 1100 - 230 - 132 = 738.
            headerMiddlePane.setPrefWidth(superVBox().getPrefWidth() - headerLeftPane.getPrefWidth() - headerRightPane.getPrefWidth());
        }

        // The subclass hook runs after sizing, so it can place its content against the final
        // preferred width.
        middleHeader(headerMiddlePane);
        return headerMiddlePane;
    }

    /**
     * 构建右侧面板
     *
     * @return
     */
    protected final Pane right() {
        Pane headerRightPane = new Pane();
        headerRightPane.setId("headerRightPane");
        headerRightPane.setPrefHeight(headerHeight() - 9);

        Pane minAndMax = new Pane();
        minAndMax.setId("minAndMax");
        minAndMax.setLayoutX(2);
        minAndMax.setLayoutY(15);
        minAndMax.setPrefWidth(headerRightPane.getPrefWidth());

        minAndMax.getChildren().addAll(leftIcon());
        headerRightPane.getChildren().add(minAndMax);

        Integer headerRightWidth = headerRightWidth();
        // Same null rule as left(): null leaves the width to the layout, and the default is 132.
        if (null != headerRightWidth) {
            headerRightPane.setPrefWidth(headerRightWidth);
        }
        return headerRightPane;
    }

    /**
     * 默认构建标题样式
     *
     * @return
     */
    public List<Node> titles() {
        List<Node> nodes = new ArrayList<>();
        Text title = new Text();
        // headerLeftWidth() is unboxed here, so an override that returns null must also override
        // titles(); with 230, integer division gives an x of 46.
        title.setLayoutX(headerLeftWidth() / 5);
        title.setLayoutY(37);
        title.setText(defaultTitle());
        title.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");
        nodes.add(title);
        return nodes;
    }

    /**
     * 默认的标题字样
     *
     * @return
     */
    public String defaultTitle() {
        return "示例应用";
    }

    /**
     * 构建按钮图标
     *
     * @return
     */
    public List<Node> leftIcon() {
        // Returns three 30x30 panes at x 17, 44 and 71, in the order minimize, maximize, close;
        // their ids are the ones DefaultPopup.manageWindow() looks up.
        List<Node> windows = new ArrayList<>();
        Pane minProcessPane = new Pane();
        minProcessPane.setLayoutX(17);
        minProcessPane.setLayoutY(15);
        minProcessPane.setPrefHeight(30);
        minProcessPane.setPrefWidth(30);
        minProcessPane.setId("minProcessPane");
        Text minProcess = new Text();
        minProcess.setLayoutX(6);
        minProcess.setLayoutY(24);
        minProcess.setText("Min");
        minProcess.setId("minProcess");
        minProcessPane.getChildren().add(minProcess);


        Pane maxProcessPane = new Pane();
        maxProcessPane.setLayoutX(44);
        maxProcessPane.setLayoutY(15);
        maxProcessPane.setPrefHeight(30);
        maxProcessPane.setPrefWidth(30);
        maxProcessPane.setId("maxProcessPane");
        Text maxProcess = new Text();
        maxProcess.setLayoutX(7);
        maxProcess.setLayoutY(23);
        maxProcess.setText("Max");
        maxProcess.setId("maxProcess");
        maxProcessPane.getChildren().add(maxProcess);


        Pane closeProcessPane = new Pane();
        closeProcessPane.setLayoutX(71);
        closeProcessPane.setLayoutY(15);
        closeProcessPane.setPrefHeight(30);
        closeProcessPane.setPrefWidth(30);
        closeProcessPane.setId("closeProcessPane");
        Text closeProcess = new Text();
        closeProcess.setLayoutX(6);
        closeProcess.setLayoutY(24);
        closeProcess.setText("close");
        closeProcess.setId("closeProcess");
        closeProcessPane.getChildren().add(closeProcess);


        windows.add(minProcessPane);
        windows.add(maxProcessPane);
        windows.add(closeProcessPane);
        // Each text node is passed to UITool.setFont with an icon font type, a glyph name and a
        // size of 17, 17 or 15.
        UITool.setFont(minProcess, FontType.themify, "ti-minus", 17);
        UITool.setFont(closeProcess, FontType.themify, "ti-close", 17);
        UITool.setFont(maxProcess, FontType.themify, "ti-layout-width-full", 15);
        return windows;
    }

    /**
     * 头部--3个组成部分的宽度计算公式 可自行修改
     *
     * @return 返回null,将自适应宽度
     */
    @Override
    public Integer headerLeftWidth() {
        return 230;
    }

    @Override
    public Integer headerMiddleWidth() {
        // The middle width is what superVBox's preferred width leaves after the fixed sides,
        // truncated to an int: 738 at a width of 1100. This method never returns null, so core()
        // uses it and not its own fallback.
        return Double.valueOf(superVBox().getPrefWidth() - headerLeftWidth() - headerRightWidth()).intValue();
    }

    @Override
    public Integer headerRightWidth() {
        return 132;
    }

    /**
     * 头部高度 可自行修改
     *
     * @return
     */
    @Override
    public Integer headerHeight() {
        return 80;
    }

    /**
     * 底部高度 可自行修改
     *
     * @return
     */
    @Override
    public Integer footerHeight() {
        return 40;
    }

    /**
     * 默认高度 可自行修改
     *
     * @return
     */
    @Override
    public Integer originalHeight() {
        return 700;
    }

    /**
     * 默认宽度 可自行修改
     *
     * @return
     */
    @Override
    public Integer originalWidth() {
        return 1100;
    }

    @Override
    public abstract void manageWindow(Stage stage);
}
