/*
 * Turns the task's result into user feedback when its value changes: a success popup and a
 * restyled connect icon for 100, an error popup for 401, and an error popup with the recorded
 * exception text for 404. It reads gprs, host and exception back from the task.
 */
package com.galraren.dynamic.card.production.ui.other.connectionGPRS;

import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Parent;
import javafx.scene.text.Text;

public class RegisterTaskListener implements ChangeListener<Double> {

	private RegisterTask task;
	private Parent root;

	public RegisterTaskListener(RegisterTask task, Parent root) {
		this.task = task;
		this.root = root;
	}

	public RegisterTaskListener() {
	}

	public RegisterTask getTask() {
		return task;
	}

	@Override
	public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double newValue) {

		Double status = observable.getValue();
		// The boxed Double is unboxed here, so this compares numbers, not references.
		if (status == 100D) {
			CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "成功", "成功连接到GPRS [" + task.gprs() + "]");

			// Finds the icon by an id built from the host's order, for example order 3 gives
			// #3connectGPRS; that node must be a Text.
			Text text = (Text) root.lookup("#" + task.host().getOrder() + "connectGPRS");

			UITool.setFont(text, FontType.fontAwesome, "fa-rss", 20);

			text.setStyle("-fx-fill:#35B084");

			CardUtil.paneHover(text, "#949DA7", "#647E98");
		} else if (status == 401D) {
			CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", "连接GPRS超时，请重新连接 ");
		} else if (status == 404D) {
			CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", "连接GPRS失败，原因 [" + task.exception() + "]");
		}
	}

}
