package com.galraren.dynamic.card.production.ui.system.mgt;

import static com.galraren.dynamic.card.FxTestSupport.*;
import static com.galraren.dynamic.card.production.ui.ProductionScreens.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.jupiter.api.*;

import com.alibaba.fastjson.JSON;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardAreas;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.ProductionScreens;
import com.galraren.dynamic.card.production.ui.other.AddElementsPopup;
import com.galraren.dynamic.card.production.ui.other.Elements;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.*;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * 卡片管理: the table of cards, its edit popup (edit, delete) and the element binding its icon opens.
 */
class CardManagementTest {

	static Stage stage;

	@BeforeAll
	static void open() throws Exception {
		stage = ProductionScreens.open();
		// Order is i + 15, so 管理卡21 gets 36 and 管理卡22 gets 37.
		for (int i = 21; i <= 22; i++) {
			AccessTableDB.insert(JSON.parseObject("{ip:'127.0.3." + i + "',port:'5060',name:'管理卡" + i + "',order:'" + (i + 15)
					+ "',desc:'大厅',status:'激活',useStatus:'启用',date:" + System.currentTimeMillis() + "}", Host.class), "host");
		}
	}

	@AfterAll
	static void clean() {
		AccessTableDB.delete(where("ip", "127.0.3.21"), "host");
		AccessTableDB.delete(where("ip", "127.0.3.22"), "host");
		AccessTableDB.delete(where("hostIp", "127.0.3.22"), "cardareas");
		AccessTableDB.delete(where("cardOrder", "37"), "elements");
	}

	/** What the row of the named card shows in the column with this title. */
	@SuppressWarnings("unchecked")
	static Object cell(String name, String column) throws Exception {
		TableView<Host> table = waitFor(() -> (TableView<Host>) stage.getScene().getRoot().lookup(".table-view"));
		// With no row of that name, getCellData is given null and returns null, which the delete
		// check relies on.
		return fx(() -> table.getColumns().stream().filter(c -> column.equals(c.getText())).findFirst().get()
				.getCellData(table.getItems().stream().filter(h -> name.equals(h.getName())).findFirst().orElse(null)));
	}

	static Parent editor(String name) throws Exception {
		// Double-clicks the table cell holding the card's name; the editor window is then found by
		// its title.
		ProductionScreens.doubleClick(waitFor(() -> stage.getScene().getRoot().lookupAll(".table-cell").stream()
				.filter(c -> name.equals(((TableCell<?, ?>) c).getItem())).findFirst().orElse(null)));
		return window("[" + name + "] 编辑").getScene().getRoot();
	}

	@Test
	void listsEditsAndDeletesCards() throws Exception {
		menu(stage, "卡片管理");
		assertEquals("127.0.3.21 激活 启用 大厅", String.join(" ", (String) cell("管理卡21", "IP"), (String) cell("管理卡21", "激活状态"),
				(String) cell("管理卡21", "启用状态"), (String) cell("管理卡21", "组群")));
		// These two columns show icons as Text nodes rather than strings.
		assertTrue(cell("管理卡21", "连接GPRS") instanceof Text && cell("管理卡21", "分区") instanceof Text);

		Parent popup = editor("管理卡21");
		fx(() -> ((TextField) popup.lookup("#cardDesc")).setText("前台"));
		click(popup.lookup("#submitButton"));
		dismiss("恭喜您，操作成功");
		assertEquals("前台", cell("管理卡21", "组群"));

		// a card with areas stays
		AccessTableDB.insert(JSON.parseObject("{hostIp:'127.0.3.22',areaId:1}", CardAreas.class), "cardareas");
		// The area row just stored makes the delete of 管理卡22 refused.
		Parent refused = editor("管理卡22");
		click(refused.lookup("#deleteButton"));
		click(window("确认删除卡吗").getScene().getRoot().lookup("#confirmBtn"));
		dismiss("已经被分区，请清空分区后再删除");
		// Hides the refused editor before 管理卡21's editor is opened.
		fx(() -> refused.getScene().getWindow().hide());
		click(editor("管理卡21").lookup("#deleteButton"));
		click(window("确认删除卡吗").getScene().getRoot().lookup("#confirmBtn"));
		dismiss("恭喜，删除成功");
		assertEquals(0, AccessTableDB.query("host", where("ip", "127.0.3.21"), Host.class).size());
		assertEquals(1, AccessTableDB.query("host", where("ip", "127.0.3.22"), Host.class).size());
		assertNull(cell("管理卡21", "名称"));
	}

	@Test
	void bindsElementsThroughTheTablesIcon() throws Exception {
		menu(stage, "卡片管理");
		// The icon cell holds a node, clicked to open the binding popup.
		click((Node) cell("管理卡22", "绑定元素"));
		Parent popup = window("[管理卡22] 绑定元素").getScene().getRoot();
		@SuppressWarnings("unchecked")
		ComboBox<String> elements = (ComboBox<String>) popup.lookup("#allElements");
		fx(() -> {
			// Each pick adds to the list, so two picks store 温度,湿度.
			elements.getSelectionModel().select("温度");
			elements.getSelectionModel().select("湿度");
		});
		click(popup.lookup("#submitButton"));
		dismiss("绑定成功");
		Elements row = AccessTableDB.query("elements", where("cardOrder", "37"), Elements.class).get(0);
		assertEquals("温度,湿度", row.getValue());

		// a long name shows shortened, and its icon still removes it
		row.setValue("湿度,一二三四五六七八九十甲乙");
		assertTrue(AddElementsPopup.updateByCardOrder(row, "37"));
		click((Node) cell("管理卡22", "绑定元素"));
		Parent again = window("[管理卡22] 绑定元素").getScene().getRoot();
		assertTrue(texts(again).containsAll(Arrays.asList("湿度", "一二三四五六七八...")));
		// Remove icons are the Text nodes with accessible help; the second belongs to the long
		// name.
		List<Node> trash = fx(() -> again.lookupAll("Text").stream().filter(t -> t.getAccessibleHelp() != null)
				.collect(Collectors.toList()));
		click(trash.get(1));
		// Waits until the shortened name has left the popup before saving.
		waitFor(() -> !texts(again).contains("一二三四五六七八..."));
		click(again.lookup("#submitButton"));
		dismiss("绑定成功");
		assertEquals("湿度", AccessTableDB.query("elements", where("cardOrder", "37"), Elements.class).get(0).getValue());
	}
}
