/*
 * Turns a finished RegisterTask's status into feedback on the FX thread. It fires when the task's
 * value changes, reads the status the task stored, and writes a coloured message into
 * errorCodeReason, which must be set before the task finishes. Status 0 also stores the login
 * credentials, hides the activation view and opens a success alert.
 */
package com.galraren.dynamic.card.ui.active.register;

import com.galraren.dynamic.card.common.SystemUtil;
import com.galraren.dynamic.card.ui.active.Active;
import com.galraren.dynamic.card.ui.login.Login;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.webfont.color.SimpleAlertModal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

public class RegisterTaskListener implements ChangeListener<Integer> {
	private RegisterTask task;
	private Text errorCodeReason;

	public RegisterTaskListener(RegisterTask task) {
		this.task = task;
	}

	public RegisterTaskListener() {
	}

	public RegisterTask getTask() {
		return task;
	}

	public void changed(ObservableValue<? extends Integer> observable, Integer oldValue,
			Integer newValue) {
		// Uses the task's status rather than newValue; call sets both to the same number before
		// returning.
		int status = task.getStatus();
		if (status == 102) {
			errorCodeReason.setFill(Color.RED);
			errorCodeReason.setText("错误 ： 请保持互联网畅通 ...");
			errorCodeReason.setVisible(true);
		} else if (status == 103) {
			errorCodeReason.setFill(Color.RED);
			errorCodeReason.setText("错误 ： 请确保输入项符合规范 !");
			errorCodeReason.setVisible(true);
		} else if (status == 0) {
			errorCodeReason.setFill(Color.GREEN);
			errorCodeReason.setText("提示 ： 注册成功 !");
			errorCodeReason.setVisible(true);
			Login.setUserAndPassword(SystemUtil.getUserName(),SystemUtil.getPassword());
			Active.hide();
			final SimpleAlertModal simpleAlertModal = new SimpleAlertModal("注册成功","恭喜您注册成功，尽情体验吧!");
			// The IConfirm callback restyles the alert's title and confirm panes and its texts,
			// then returns true.
			simpleAlertModal.modal(new IConfirm() {
				public boolean core() {
					simpleAlertModal.getConfirmPane().setStyle("-fx-background-color:#0E7783");
					simpleAlertModal.getTitlePane().setStyle("-fx-background-color:#0E7783");
					simpleAlertModal.getConfirmText().setStyle("-fx-fill:white");
					simpleAlertModal.getTitleText().setStyle("-fx-fill:white");
					simpleAlertModal.getContentText().setStyle("-fx-fill:green");
					return true;
				}
			});
		} else if (status == 201) {
			errorCodeReason.setFill(Color.RED);
			errorCodeReason.setText("错误 ： 版本过低或电脑不是标准的北京时间 !");
			errorCodeReason.setFill(Color.RED);
			errorCodeReason.setVisible(true);
		} else if (status == 300
				|| status == 100) {
			errorCodeReason.setFill(Color.YELLOWGREEN);
			errorCodeReason.setText("错误 : 注册码无效或已经被注册，请更换注册码 !");
			// The second setFill overrides the first, so this message ends up red.
			errorCodeReason.setFill(Color.RED);
			errorCodeReason.setVisible(true);
		} else if (status == 101) {
			errorCodeReason.setText("错误 ： 手机号码已经被注册过 !");
			errorCodeReason.setFill(Color.RED);
			errorCodeReason.setVisible(true);
		} else if (status == 404) {
			errorCodeReason.setFill(Color.RED);
			errorCodeReason.setText("错误 ： 未知错误请联系管理员 ! [www.vendor.example]");
			errorCodeReason.setVisible(true);
		} else {
			errorCodeReason.setFill(Color.RED);
			errorCodeReason.setText(task.getError());
			errorCodeReason.setVisible(true);
		}
	}

	public Text getErrorCodeReason() {
		return errorCodeReason;
	}

	public void setErrorCodeReason(Text errorCodeReason) {
		this.errorCodeReason = errorCodeReason;
	}
}
