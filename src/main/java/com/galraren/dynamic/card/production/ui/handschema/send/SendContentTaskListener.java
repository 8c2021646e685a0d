/*
 * Maps the status code a SendConentTask sets as its value to an error or success popup; any other
 * code shows nothing. It runs when the task's value changes, which JavaFX does on the FX thread.
 */
package com.galraren.dynamic.card.production.ui.handschema.send;

import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class SendContentTaskListener implements ChangeListener<Double> {

    private SendConentTask task;

    /**
     * The task is kept so that the 104 popup can include its exception() text.
     */
    public SendContentTaskListener(SendConentTask task) {
        this.task = task;
    }

    public SendContentTaskListener() {
    }

    public SendConentTask getTask() {
        return task;
    }

    @Override
    public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double newValue) {
        // status is unboxed for each == comparison, so codes are matched by numeric value rather
        // than by object identity.
        final Double status = observable.getValue();
        if (status == 99D) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "发送失败", "请选择发送的目标卡");
        } else if (status == 100D) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "发送失败", "发送的内容不能为空");
        } else if (status == 101D) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "发送失败", "区域ID不能大于30");
        } else if (status == 102D) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "发送失败", "没有找到对应的卡");
        }else if (status == 103D) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "发送失败", "发送区域ID不符合规范或者分割符号为空");
        } else if (status == 104D) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "发送失败", "发送失败，原因 [" + task.exception() + "]");
        } else if (status == 200D) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "发送成功", "全部发送成功，可以在发送记录中查看");
        }
    }
}
