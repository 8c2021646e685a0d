package com.galraren.dynamic.card.production.ui;

import static com.galraren.dynamic.card.FxTestSupport.closeAll;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.FxTestSupport;

import javafx.stage.Window;

/**
 * The production program's start: the single-instance check, then the trial check, which has
 * expired and ends every start.
 */
class ProductionStartTest {

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	@Test
	void startWithNoOtherCopyEndsInTheTrialPopup() throws Exception {
		CoreApplication.start();
		window("当前版本问测试版本，已经超过试用期");
		Thread.sleep(1000);
		// the start ended there: the popup is the only window, no main window opened
		assertEquals(1L, (long) FxTestSupport.fx(() -> Window.getWindows().stream().filter(Window::isShowing).count()));
	}

	@Test
	void secondCopyIsRefused() throws Exception {
		// the test's JVM does not carry the program's name: two processes stand for the copy
		// already running and the one starting
		Process running = new ProcessBuilder("bash", "-c", "exec -a galraren-running sleep 60").start();
		Process starting = new ProcessBuilder("bash", "-c", "exec -a galraren-starting sleep 60").start();
		try {
			CoreApplication.start();
			window("程序已经在运行，请停止后继续运行");
		} finally {
			running.destroy();
			starting.destroy();
		}
	}
}
