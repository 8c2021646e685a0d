/*
 * Turns the AreaTask result into a popup once the task publishes its value. On success it shows a
 * popup whose confirmation closes the stage passed in and empties the shared area list; otherwise
 * it shows an error popup with the returned message.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting.save;

import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.CardSetting;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.ICallBack;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Stage;

public class AreaTaskListener implements ChangeListener<String> {
    private AreaTask task;
    private Stage popupStage;

    public AreaTaskListener(AreaTask task, Stage stage, CardSetting cardManagement) {
        this.task = task;
        this.popupStage = stage;
    }

    public AreaTaskListener() {
    }

    public AreaTask getTask() {
        return task;
    }

    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        // The value is read from the observable, which equals newValue here, and the match ignores
        // case.
        String status = observable.getValue();
        if ("SUCCESS".equalsIgnoreCase(status)) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "成功", "分区成功", new ICallBack() {
                @Override
                public void call() {
                    popupStage.close();
                    // The list is cleared only after a confirmed success, so after a failure the
                    // areas stay in place for correction and a retry.
                    CardSetting.cardAreas.clear();
                }
            });
        } else {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "分区失败", status);
        }
    }

}
