/*
 * Checks on each change that the second password field equals the first. Both reminder texts turn
 * red or green, and on equality the first reminder shows a check-mark glyph. The second field's
 * text is then stored in RegisterValue under the given type and kind, whether the two match or
 * not.
 */
package com.galraren.dynamic.card.ui.active.register;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class ConfirmPasswordListener implements ChangeListener<String> {
	private TextField oneValue;
	private TextField twoValue;
	private Text reminderOne;
	private Text reminderTwo;
	private Integer type;
	private Integer kind;
	/**
	 * Captured once, on the first match, and never cleared, so it keeps the reminder's original
	 * text for every later mismatch.
	 */
	private String reminderOneText;
	private Font reminderOneFont;

	public ConfirmPasswordListener(TextField oneValue, TextField twoValue,
			Text reminderOne, Text reminderTwo, Integer type, Integer kind) {
		this.oneValue = oneValue;
		this.twoValue = twoValue;
		this.reminderOne = reminderOne;
		this.reminderTwo = reminderTwo;
		this.type = type;
		this.kind = kind;
	}

	public ConfirmPasswordListener() {
	}

	public void changed(ObservableValue<? extends String> observable,
			String oldValue, String newValue) {
		String oneValueStr = oneValue.getText();
		String twoValueStr = twoValue.getText();
		// Comparing with equals means two empty fields count as matching.
		if (!oneValueStr.equals(twoValueStr)) {
			reminderTwo.setFill(Color.RED);
			reminderOne.setFill(Color.RED);
			if (reminderOneText != null) {
				reminderOne.setFont(reminderOneFont);
				reminderOne.setText(reminderOneText);
			}
		} else {
			if (reminderOneText == null) {
				reminderOneText = reminderOne.getText();
				reminderOneFont = reminderOne.getFont();
			}
			reminderTwo.setFill(Color.GREEN);
			reminderOne.setFill(Color.GREEN);
			reminderOne.setFont(Font.font(WebFont.getWebFont(
					FontType.themify).getFamily(),20));
			reminderOne.setText(WebFont.getCharacter(
					FontType.themify,"ti-check"));
		}
		// RegisterValue.getConfirmPassword returns this stored text only if it equals the stored
		// password.
		RegisterValue.addValue(type, kind, twoValueStr);
	}

}
