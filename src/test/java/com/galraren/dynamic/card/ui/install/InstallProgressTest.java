package com.galraren.dynamic.card.ui.install;

import static com.galraren.dynamic.card.FxTestSupport.closeAll;
import static com.galraren.dynamic.card.FxTestSupport.window;

import org.junit.jupiter.api.Test;

/**
 * The progress window started on its own, from its main method.
 */
class InstallProgressTest {

	@Test
	void itsOwnMainOpensTheWindow() throws Exception {
		Thread main = new Thread(() -> InstallProgress.main(new String[0]));
		main.setDaemon(true);
		main.start();
		window("正在安装，请稍等 ...");
		closeAll();
	}
}
