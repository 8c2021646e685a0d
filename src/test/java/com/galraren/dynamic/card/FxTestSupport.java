package com.galraren.dynamic.card;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Runs code on the JavaFX thread and reads what the windows show, as a user would see it.
 */
public class FxTestSupport {

	static {
		// Applications starts the toolkit and loads the icon fonts, as every screen of the program does
		new Applications() {
			@Override
			public void start(Stage stage) {
			}
		};
		Platform.setImplicitExit(false);
	}

	public static <T> T fx(Callable<T> callable) throws Exception {
		CompletableFuture<T> future = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				future.complete(callable.call());
			} catch (Throwable e) {
				future.completeExceptionally(e);
			}
		});
		return future.get(30, TimeUnit.SECONDS);
	}

	public static void fx(Runnable runnable) throws Exception {
		fx(() -> {
			runnable.run();
			return null;
		});
	}

	/** A user's click on the node; it returns at once, since a click may open a dialog that waits. */
	public static void click(Node node) {
		Platform.runLater(() -> Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1,
				MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, true, null)));
	}

	/** All texts of a node tree: Text nodes, labels and input fields. */
	public static List<String> texts(Node node) {
		List<String> texts = new ArrayList<>();
		if (node instanceof Text) {
			texts.add(((Text) node).getText());
		} else if (node instanceof Labeled) {
			texts.add(((Labeled) node).getText());
		} else if (node instanceof TextInputControl) {
			texts.add(((TextInputControl) node).getText());
		}
		if (node instanceof Parent) {
			for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
				texts.addAll(texts(child));
			}
		}
		return texts;
	}

	/** The first showing window with a text that contains the given one, waiting up to 20 s. */
	public static Stage window(String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			Stage stage = fx(() -> {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && window instanceof Stage && window.getScene() != null
							&& String.join("\n", texts(window.getScene().getRoot())).contains(text)) {
						return (Stage) window;
					}
				}
				return null;
			});
			if (stage != null) {
				return stage;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("No window shows [" + text + "]");
	}

	/** Closes every window the test opened. */
	public static void closeAll() throws Exception {
		fx(() -> {
			for (Window window : new ArrayList<>(Window.getWindows())) {
				window.hide();
			}
		});
	}
}
