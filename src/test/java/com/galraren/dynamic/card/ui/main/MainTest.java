package com.galraren.dynamic.card.ui.main;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.common.SystemUtil;

import javafx.scene.Parent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * The older main window from main.fxml: the account's alerts in the message drop-down, and the skin pane.
 */
class MainTest {

	@Test
	void messageDropDownListsTheAccountsAlertsNewestFirst() throws Exception {
		Parent root = fx(() -> {
			Stage stage = new Stage();
			new Main().start(stage);
			return stage.getScene().getRoot();
		});
		assertEquals("DemoUse...", fx(() -> ((Text) root.lookup("#headerMiddlePaneUserName")).getText()));
		// a name that fits is shown whole
		assertEquals("DemoUse", SystemUtil.shortString("DemoUse", 7));
		assertEquals("3", fx(() -> ((Text) root.lookup("#msgNumberFont")).getText()));
		assertTrue(fx(() -> root.lookup("#msgNumberFont").isVisible()));

		click(root.lookup("#headerMiddlePaneMsg"));
		Thread.sleep(500);
		assertTrue(fx(() -> root.lookup("#messagePane").isVisible()));
		// AlertMSG orders the alerts by time, newest first
		assertEquals(Arrays.asList("DemoUser", "05-28 09:09", "团组织帮大龄青年\"脱单\" 大学严办男女过于亲密", "DemoUser", "05-27 09:09",
				"郭金龙任中央精神文明建设指导委员会副主任 不再兼任北京书记", "DemoUser", "05-26 09:09", "不管您是吃甜粽子还是咸粽子，这些粽子都别买",
				"<< 查看所有信息 >>"), fx(() -> texts(root.lookup("#messageVBox"))));

		// the skin pane replaces the open drop-down
		click(root.lookup("#headerMiddlePaneStyle"));
		Thread.sleep(500);
		assertTrue(fx(() -> root.lookup("#styleChoicePane").isVisible()));
		assertFalse(fx(() -> root.lookup("#messagePane").isVisible()));
	}
}
