/*
 * Concrete base for dialog popups: it leaves the middle header empty, wires the close icon through
 * Windows.closeNoExit with a confirmation text, and closes the stage on cancel, so subclasses are
 * left to handle clickConfirm().
 */
package com.galraren.dynamic.card.ui.uitool.ui.application.popup;

import com.galraren.dynamic.card.ui.uitool.Windows;

import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public abstract class SamplePopup extends SampleAbstractPopup {

    /**
     * 构建中间面板点击事件 弹出式中间不需要构建其他事件
     *
     * @param headerMiddlePane
     */
    @Override
    protected void middleHeader(Pane headerMiddlePane) {

    }

    /**
     * 处理窗口大小-最小状态-省略状态
     * 不需要自己进行操作---请勿修改此方法
     *
     * @param stage
     */
    @Override
    public void manageWindow(Stage stage) {
        // Finds the pane by the id set in SampleAbstractPopup.leftIcon().
        Pane closeProcessPane = (Pane) root().lookup("#closeProcessPane");
        Windows windows = new Windows(stage);
        windows.closeNoExit(closeProcessPane, null, "关闭窗口", "确认关闭窗口吗 ? ");
    }

    /**
     * 处理完成后续操作
     */
    @Override
    public void ending() {

    }

    /**
     * 默认的弹出式窗口点击取消,会关闭窗口
     */
    @Override
    public void clickCancel() {
        // Closes the stage returned by stage(), which ends the dialog without any confirmation.
        Stage stage = stage();
        stage.close();
    }
}
