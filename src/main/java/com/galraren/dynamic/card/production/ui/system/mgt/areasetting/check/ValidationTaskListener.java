/*
 * Reacts to a ValidationTask's value. "SUCCESS", in any case, shows a success popup naming the
 * area ID. Its callback closes popupStage, adds the validated record to the shared static
 * CardSetting.cardAreas list, and rebuilds the CardSetting body. Any other value is a field label
 * and gives a format-error popup naming that field, leaving the settings popup open.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting.check;

import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.CardSetting;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.ICallBack;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class ValidationTaskListener implements ChangeListener<String> {
    private ValidationTask task;
    private Stage popupStage;

    private CardSetting cardManagement;

    public ValidationTaskListener(ValidationTask task, Stage stage, CardSetting cardManagement){
        this.task = task;
        this.popupStage = stage;
        this.cardManagement = cardManagement;
    }

    public ValidationTaskListener(){

    }

    public ValidationTask getTask() {
        return task;
    }

    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        // Here this is the same as newValue, the value the task has just set.
        String status = observable.getValue();
        if ("SUCCESS".equalsIgnoreCase(status)) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "成功", "[" + task.cardAreas().getAreaId() + "] 区域符合规范 !", new ICallBack() {
                @Override
                public void call() {
                    popupStage.close();
                    CardSetting.cardAreas.add(task.cardAreas());
                    HBox hBox = cardManagement.body();
                    // The body is emptied and passed back to bodies, so the screen is redrawn
                    // after the new area is added.
                    hBox.getChildren().clear();
                    cardManagement.bodies(hBox);
                }
            });
        } else {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "格式错误", status + " 不符合规范 !");
        }
    }
}
