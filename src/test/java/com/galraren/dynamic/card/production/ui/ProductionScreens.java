package com.galraren.dynamic.card.production.ui;

import static com.galraren.dynamic.card.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * Opens the production main window behind the trial check and drives its menus and dialogs.
 */
public class ProductionScreens {

	public static Stage open() throws Exception {
		assertTrue(fx(() -> CoreApplication.initDatums()));
		return fx(() -> {
			Stage stage = new Stage();
			new CoreApplication().modal(stage);
			return stage;
		});
	}

	/** Clicks the menu entry that shows this text (the entry holds a box that holds the text). */
	public static void menu(Stage stage, String text) throws Exception {
		click(fx(() -> stage.getScene().getRoot().lookupAll("Text").stream()
				.filter(t -> text.equals(((Text) t).getText().trim())).findFirst().get().getParent().getParent()));
	}

	/** The value once it is there (not null, not false), waiting up to 20 s. */
	public static <T> T waitFor(Callable<T> value) throws Exception {
		for (int i = 0; i < 100; i++) {
			T t = fx(value);
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("Nothing came");
	}

	/** Waits for the dialog that shows this text, then closes it as its ✓ would. */
	public static void dismiss(String text) throws Exception {
		Stage dialog = window(text);
		fx(() -> dialog.hide());
	}

	/** A condition on one column, as the program's queries take it. */
	public static Map<String, Object> where(String column, Object value) {
		Map<String, Object> condition = new HashMap<>();
		condition.put(column, value);
		return condition;
	}

	public static void doubleClick(Node node) {
		Platform.runLater(() -> Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1,
				MouseButton.PRIMARY, 2, false, false, false, false, true, false, false, true, false, true, null)));
	}
}
