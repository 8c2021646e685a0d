/*
 * Builds a dialog-style popup on SuperPopup with one header row and a footer of confirm and cancel
 * buttons. The header row holds a title and a close icon. Header and title widths follow
 * getRealWidth() through headerLeftWidth(). The footer is padded from the left by that width minus
 * 250, which pushes the buttons to the right. Button clicks go to the abstract clickConfirm() and
 * clickCancel(). The close icon keeps the id closeProcessPane, so a subclass's manageWindow() can
 * find it.
 */
package com.galraren.dynamic.card.ui.uitool.ui.application.popup;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public abstract class SampleAbstractPopup extends SuperPopup {

    /**
     * 构建头部,切勿在此方法修改实现
     *
     * @return
     */
    @Override
    public HBox headers() {
        HBox header = header();
        header.getChildren().add(popupHeader());
        return header;
    }

    /**
     * 构建弹出式头部,默认情况下,头部自决定快捷按钮摆放位置,左边-标题,右边-关闭按钮图标
     * 图标实现事件,需要继承此抽象的重写快捷按钮的实现方法{@link #leftIcon()}
     *
     * @return
     */
    protected final Pane popupHeader() {
        HBox popupHeader = new HBox();
        popupHeader.setId("popupHeader");
        // With the default header height of 60, the row is 60 - 9 = 51 high.
        popupHeader.setPrefHeight(headerHeight() - 9);
        Pane title = new Pane();
        Integer headerLeftWidth = headerLeftWidth();
        // headerLeftWidth() may return null for adaptive width. The title takes all
        // but 80 of it: 1100 gives 1020, leaving room for the close icon.
        if (null != headerLeftWidth) {
            title.setPrefWidth(headerLeftWidth - 80);
        }
        title.getChildren().addAll(titles());

        Pane closePane = new Pane();
        closePane.getChildren().addAll(leftIcon());
        // The HBox places the title first, so the close icon sits to its right.
        popupHeader.getChildren().addAll(title, closePane);

        if (null != headerLeftWidth) {
            popupHeader.setPrefWidth(headerLeftWidth);
        }
        return popupHeader;
    }

    /**
     * 构建中间面板点击事件
     *
     * @param headerMiddlePane
     */
    protected abstract void middleHeader(Pane headerMiddlePane);

    /**
     * 默认构建标题样式
     *
     * @return
     */
    public Pane titles() {
        Pane pane = new Pane();
        Text title = new Text();
        title.setLayoutX(30);
        // Puts the text baseline at 60 / 2 + 10 = 40 at the default header height.
        title.setLayoutY(headerHeight() / 2 + 10);
        title.setText(defaultTitle());
        title.setStyle(titleStyle());
        pane.getChildren().add(title);
        return pane;
    }

    @Override
    public HBox feeter() {

        HBox footerHBox = footer();
        // The left padding moves the buttons right: 850 at a real width of 1100. The whole inline
        // style is replaced on each call, so the padding follows the current width every time
        // feeter() runs.
        footerHBox.setStyle("-fx-padding:0 0 0 " + (getRealWidth() - 250) + ";" +
                "-fx-background-insets: 0 10 10 10;" +
                "-fx-background-color:#1C1D20;" +
                "-fx-border-width:1 0 0 0;" +
                "-fx-border-color:#383C43;" +
                "-fx-background-radius: 0 0 5 5;" +
                "-fx-border-insets: 10 10 10 10;");

        // Clearing first keeps repeated feeter() calls from stacking buttons.
        footerHBox.getChildren().clear();
        footerHBox.getChildren().addAll(button());

        return footerHBox;
    }

    /**
     * 创建确定、取消按钮
     *
     * @return
     */
    public List<Pane> button() {

        List<Pane> buttons = new ArrayList<>();

        // The click handlers go on the outer wrapper that createButton returns, so a click
        // anywhere in the wrapper counts.
        Pane confirmButton = createButton(confirmButtonText(), "confirmButton", 80, 40);
        clickConfirmButton(confirmButton);
        Pane cancelButton = createButton(cancelButtonText(), "cancelButton", 80, 40);
        clickCancelButton(cancelButton);

        buttons.add(confirmButton);
        buttons.add(cancelButton);
        return buttons;
    }

    /**
     * 确定按钮点击事件
     *
     * @param pane
     */
    public void clickConfirmButton(Pane pane) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                clickConfirm();
            }
        });
    }


    /**
     * 点击确定按钮,重写
     */
    public abstract void clickConfirm();

    /**
     * 点击取消按钮,重写
     */
    public abstract void clickCancel();

    /**
     * 取消按钮点击事件
     *
     * @param pane
     */
    public void clickCancelButton(Pane pane) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                clickCancel();
            }
        });
    }

    /**
     * 确认按钮文字
     */
    public String confirmButtonText() {
        return "保存";
    }

    /**
     * 取消按钮文字
     */
    public String cancelButtonText() {
        return "取消";
    }

    /**
     * 默认构建-标题样式
     * @return
     */
    public String titleStyle() {
        return "-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';";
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
    public Pane leftIcon() {
        Pane closeProcessPane = new Pane();
        closeProcessPane.setLayoutX(20);
        // Places the icon at 60 / 2 - 13 = 17 at the default header height.
        closeProcessPane.setLayoutY(headerHeight() / 2 - 13);
        closeProcessPane.setPrefHeight(30);
        closeProcessPane.setPrefWidth(30);
        // SamplePopup.manageWindow() looks up this id to attach the close action.
        closeProcessPane.setId("closeProcessPane");
        Text closeProcess = new Text();
        closeProcess.setLayoutX(6);
        closeProcess.setLayoutY(22);
        closeProcess.setText("close");
        closeProcess.setId("closeProcess");
        closeProcessPane.getChildren().add(closeProcess);

        UITool.setFont(closeProcess, FontType.themify, "ti-close", 17);

        return closeProcessPane;
    }

    /**
     * 生成按钮
     *
     * @param title
     * @param id
     * @param width
     * @param height
     * @return
     */
    private Pane createButton(String title, String id, Number width, Number height) {
        Pane hBox = new Pane();
        // The outer pane carries a 30-wide left padding around the colored button.
        hBox.setStyle("-fx-padding:0 0 0 30;");
        Pane submit = new Pane();
        submit.setId(id);
        submit.setStyle("-fx-background-color:#383C43");
        submit.setPrefHeight(height.doubleValue());
        submit.setPrefWidth(width.doubleValue());
        // footerHeight() / 2 is integer division, so the defaults give 45 - 40 + 10 = 15.
        submit.setLayoutY(footerHeight() / 2 - height.doubleValue() + 10);
        Text submitText = new Text();
        submitText.setText(title);
        submitText.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        submitText.setLayoutY(26);
        submit.getChildren().add(submitText);

        // The text starts a third of the way across: 80 / 3 is about 26.7.
        submitText.setLayoutX(width.doubleValue() / 3);

        hBox.getChildren().add(submit);
        // Hover is tracked on the inner colored pane, not on the wrapper.
        paneHover(submit);
        return hBox;
    }

    public void paneHover(Pane pane) {
        // setStyle replaces the whole inline style, so the non-hover color here must match the one
        // set in createButton for the button to return to its first look.
        pane.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if (pane.isHover()) {
                    pane.setStyle("-fx-background-color:#2A579A");
                    pane.setCursor(Cursor.HAND);
                } else {
                    pane.setStyle("-fx-background-color:#383C43");
                }
            }
        });
    }

    /**
     * 头部--3个组成部分的宽度计算公式 可自行修改
     *
     * @return 返回null,将自适应宽度
     */
    @Override
    public Integer headerLeftWidth() {
        // The left width equals the current real width, so the popup header row spans the window.
        return getRealWidth();
    }

    @Override
    public Integer headerMiddleWidth() {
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
        return 60;
    }

    /**
     * 底部高度 可自行修改
     *
     * @return
     */
    @Override
    public Integer footerHeight() {
        return 90;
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

    /**
     * 处理窗口大小-最小状态-省略状态
     * 不需要自己进行操作---请勿更改此方法
     *
     * @param stage
     */
    @Override
    public abstract void manageWindow(Stage stage);
}
