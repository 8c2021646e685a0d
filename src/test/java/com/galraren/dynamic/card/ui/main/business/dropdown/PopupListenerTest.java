/*
 * With at most one popup and auto close off, the next swipe's popup appears only after the open
 * one is closed by hand. The test closes 张三's popup through its close pane and confirmation, then
 * waits for the monitor's queue to empty. Then it checks that a further swipe shows 李四's popup.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.db.DBUtil;
import com.galraren.dynamic.card.ui.main.CoreApplication;

import javafx.scene.Parent;
import javafx.stage.Stage;

/**
 * The swipe popups with 自动关闭 off: the count limits the popups open at once, and one closed by hand gives its place back.
 */
class PopupListenerTest {

	@Test
	void aPopupClosedByHandLetsTheNextSwipesPopupShow() throws Exception {
		// Called directly because the @BeforeAll belongs to the other test class; the three values
		// after it override its popup settings.
		LogFileMonitorTest.settings();
		DBUtil.addEnvParameters(ParametersType.MAXPOPUPNUMBER, "1");
		DBUtil.addEnvParameters(ParametersType.MAXPOPUPTIME, "1");
		DBUtil.addEnvParameters(ParametersType.ISAUTOCLOSEPOPUP, "关闭");
		File log = new File(LogFileMonitorTest.door, "20261217rec2.log");
		Files.write(log.toPath(), LogFileMonitorTest.record("0000000001", "王五", "财务部", "进门"));
		Parent shell = fx(() -> {
			Stage stage = new Stage();
			new CoreApplication().modal(stage);
			return stage.getScene().getRoot();
		});
		LogFileMonitorTest.run(shell, "已经成功运行程序 !");

		Files.write(log.toPath(), LogFileMonitorTest.record("0012345678", "张三", "工程部", "进门"), StandardOpenOption.APPEND);
		click(window("张三").getScene().getRoot().lookup("#closeProcessPane"));
		click(window("确认退出当前程序吗 ?").getScene().getRoot().lookup("#confirmPane"));
		// Polls for up to 5 s, since the queue is emptied asynchronously after the confirm.
		for (int i = 0; i < 50 && !LogFileMonitor.queues.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(LogFileMonitor.queues.isEmpty());

		Files.write(log.toPath(), LogFileMonitorTest.record("0012345679", "李四", "工程部", "进门"), StandardOpenOption.APPEND);
		// window waits for the popup, so the test fails if it never shows.
		window("李四");
	}
}
