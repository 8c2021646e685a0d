/*
 * Validates one registration field on each change. The field's text is tested against a regular
 * expression, and both reminder texts turn red or green. On a match, the first reminder is swapped
 * for a check-mark glyph, and its earlier text and font are saved so a later mismatch can restore
 * them. The value is stored in RegisterValue whether it matches or not.
 */
package com.galraren.dynamic.card.ui.active.register;

import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class CheckListener implements ChangeListener<String> {
	private TextField value;
	private Text reminderOne;
	private Text reminderTwo;
	private RegExpression regExpression;
	private Integer type;
	/**
	 * Picks the stored field in RegisterValue.setValue: 0 user name, 1 password, 2 confirm
	 * password, 3 pid.
	 */
	private Integer kind;
	private String originalText;
	private Font originalFont;

	public CheckListener(TextField value, Text reminderOne,
			Text reminderTwo, RegExpression regExpression, Integer type,
			Integer kind) {
		this.value = value;
		this.regExpression = regExpression;
		this.reminderOne = reminderOne;
		this.reminderTwo = reminderTwo;
		this.type = type;
		this.kind = kind;
	}
	
	public CheckListener() {
	}

	public void changed(ObservableValue<? extends String> observable, String oldValue,
			String newValue) {
		String realValue = value.getText();
		if (!new AdvancedMatcher(realValue).match(regExpression)) {
			reminderTwo.setFill(Color.RED);
			reminderOne.setFill(Color.RED);
			// Clearing the saved copy after restoring makes the next match save the original text
			// again, not the glyph.
			if (originalText != null) {
				reminderOne.setText(originalText);
				reminderOne.setFont(originalFont);
				originalText = null;
			}
		} else {
			reminderTwo.setFill(Color.GREEN);
			reminderOne.setFill(Color.GREEN);
			if (originalText == null) {
				originalText = reminderOne.getText();
				originalFont = reminderOne.getFont();
			}
			reminderOne.setFont(Font.font(WebFont.getWebFont(
					FontType.themify).getFamily(),20));
			reminderOne.setText(WebFont.getCharacter(
					FontType.themify,"ti-check"));
		}
		RegisterValue.addValue(type, kind, realValue);
	}

}
