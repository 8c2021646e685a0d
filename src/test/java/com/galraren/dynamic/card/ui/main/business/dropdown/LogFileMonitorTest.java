/*
 * Starts the monitor through the 运行 menu item against a folder of reader logs and checks the popup
 * and the daily database row for an appended swipe. Also checks parsing of a log file, and how
 * swipes are classified and counted per department. settings prepares the shared environment once,
 * record builds the log bytes, and run drives the UI. The monitor's static queues and
 * department4Number are shared across tests, and PopupListenerTest reuses settings, record and
 * run.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.texts;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.db.DBUtil;
import com.galraren.dynamic.card.db.User;
import com.galraren.dynamic.card.ui.main.CoreApplication;
import com.galraren.dynamic.card.ui.main.CoreApplicationTest;
import com.galraren.dynamic.card.ui.main.dropdown.header.AccountDetailIcon;
import com.galraren.dynamic.card.util.Util;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Row;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * The card-swipe monitor that 运行 starts: the access-control reader's log, the day's attendance file, the popups.
 */
class LogFileMonitorTest {

	/**
	 * Absolute so that the path stored as MONITORPATH names the same folder wherever the monitor
	 * resolves it.
	 */
	static File door = new File("door").getAbsoluteFile();

	@BeforeAll
	static void settings() throws Exception {
		// Both folders are wiped so logs and daily databases from earlier runs cannot show up in
		// these assertions.
		CoreApplicationTest.configMdb();
		FileUtils.deleteDirectory(door);
		FileUtils.deleteDirectory(new File("datums"));
		door.mkdirs();
		DBUtil.addEnvParameters(ParametersType.MONITORPATH, door.getPath());
		// Must match the charset record encodes with, or the Chinese field labels would not parse.
		DBUtil.addEnvParameters(ParametersType.CHARSETTYPE, "GBK");
		// Auto close with a 2 here is what lets the swipe test wait up to 5 s for its popup to go.
		DBUtil.addEnvParameters(ParametersType.MAXPOPUPNUMBER, "2");
		DBUtil.addEnvParameters(ParametersType.MAXPOPUPTIME, "2");
		DBUtil.addEnvParameters(ParametersType.ISAUTOCLOSEPOPUP, "开启");
		DBUtil.addEnvParameters(ParametersType.DBIP, "127.0.11.5");
		DBUtil.addEnvParameters(ParametersType.DBPORT, "1433");
	}

	/** One record as the reader writes it (GBK, CRLF). */
	static byte[] record(String card, String name, String department, String door) throws Exception {
		// The trailing empty element makes the record end with a CRLF, so an appended record
		// starts on its own line.
		return String.join("\r\n", "Rec " + card, "卡号: " + card, "工号: 1001", "姓名: " + name, "部门: " + department,
				"时间: 2026-12-17 08:00:00", "地点: 1号楼 大门-" + door, "状态: 合法卡", "").getBytes("GBK");
	}

	@Test
	void runWatchesTheReadersLogStoresTheSwipeAndShowsItsPopup() throws Exception {
		File log = new File(door, "20261217rec2.log");
		// A record is already in the log before the monitor starts; the assertions below are about
		// the appended one.
		Files.write(log.toPath(), record("0000000001", "王五", "财务部", "进门"));
		Parent shell = fx(() -> {
			Stage stage = new Stage();
			new CoreApplication().modal(stage);
			return stage.getScene().getRoot();
		});
		run(shell, "已经成功运行程序 !");

		// Appending to the same file after 运行 is the change the monitor must pick up.
		Files.write(log.toPath(), record("0012345678", "张三", "工程部", "进门"), StandardOpenOption.APPEND);
		Stage popup = window("正常进门");
		List<String> texts = fx(() -> texts(popup.getScene().getRoot()));
		// "1 人" is the department count after this first swipe into 工程部.
		assertTrue(texts.containsAll(Arrays.asList("张三", "0012345678", "工程部", "大门-进门", "工程部 :", "1 人")), texts.toString());
		// The daily database path comes from today's date, not from the record's time field:
		// datums/yyyyMM/yyyyMMdd.mdb.
		try (Database db = DatabaseBuilder.open(new File("datums/" + Util.formateDate("yyyyMM", new Date()) + "/"
				+ Util.formateDate("yyyyMMdd", new Date()) + ".mdb"))) {
			List<String> rows = new ArrayList<>();
			for (Row row : db.getTable("user")) {
				if ("0012345678".equals(row.get("cardNumber")))
					rows.add(row.get("userName") + " " + row.get("cardNumber") + " " + row.get("inOrout") + " " + row.get("exception"));
			}
			// The stored row has inOrout 1 for 进门 and exception 1, as a first in does in the
			// classification test.
			assertEquals(Arrays.asList("张三 0012345678 1 1"), rows);
		}
		// auto close is on: the popup goes after 2 s, though it is the only one
		for (int i = 0; i < 50 && popup.isShowing(); i++) {
			Thread.sleep(100);
		}
		// The queue must also be empty, so a closed popup no longer holds a place.
		assertTrue(!popup.isShowing() && LogFileMonitor.queues.isEmpty());

		// A second 运行 while the monitor runs gives the already-running message instead of starting
		// again.
		run(shell, "程序已经在运行中，请先停止在运行！");
	}

	/** Presses 运行 in the account drop-down and confirms the message. */
	static void run(Parent shell, String message) throws Exception {
		click(fx(() -> CoreApplicationTest.find(shell, n -> n instanceof AccountDetailIcon, true)).get(0));
		// Gives the drop-down time to appear before it is searched.
		Thread.sleep(500);
		Node run = fx(() -> CoreApplicationTest.find(shell.lookup("#triangleDropDown"),
				n -> n instanceof Text && ((Text) n).getText().contains("运行"), true)).get(0);
		click(run);
		// window waits for the dialog showing the given message, then its confirm pane is clicked.
		Stage dialog = window(message);
		click(dialog.getScene().getRoot().lookup("#confirmPane"));
	}

	@Test
	void parsesTheLastRecordOfALog() throws Exception {
		File log = new File(door, "parse.log");
		Files.write(log.toPath(), record("0000000002", "赵六", "市场部", "进门"));
		Files.write(log.toPath(), record("0000000003", "李四", "工程部", "出门"), StandardOpenOption.APPEND);
		User user = LogFileMonitor.parseFile(log.getPath(), "GBK");
		// The location keeps only the text after the building, "1号楼 大门-出门" giving "大门-出门", and 出门
		// gives inOrout -1.
		assertEquals(Arrays.asList("0000000003", "1001", "李四", "工程部", "2026-12-17 08:00:00", "大门-出门", "-1", "合法卡"),
				Arrays.asList(user.getCardNumber(), user.getUserNumber(), user.getUserName(), user.getDepartment(),
						user.getTime(), user.getLocation(), String.valueOf(user.getInOrout()), user.getStatus()));
		// a log the reader has just created, still empty
		File empty = new File(door, "empty.log");
		Files.write(empty.toPath(), new byte[0]);
		// An empty file yields null rather than a user.
		assertNull(LogFileMonitor.parseFile(empty.getPath(), "GBK"));
	}

	@Test
	void classifiesSwipesAgainstTheCardsLastOneAndCountsTheDepartment() throws Exception {
		LogFileMonitor monitor = new LogFileMonitor();
		List<String> results = new ArrayList<>();
		// one card: in, in again, out, out again, in; then a card that goes out without coming in
		for (String[] swipe : new String[][] { { "C1", "1" }, { "C1", "1" }, { "C1", "-1" }, { "C1", "-1" }, { "C1", "1" },
				{ "C2", "-1" } }) {
			User user = new User();
			user.setCardNumber(swipe[0]);
			user.setDepartment("测试部");
			user.setInOrout(Integer.valueOf(swipe[1]));
			// insertUser then realNumber is the order the monitor is exercised in here, and the
			// exception code is read after both.
			monitor.insertUser(user);
			monitor.realNumber(user);
			Integer number = 0;
			for (Department department : LogFileMonitor.department4Number) {
				if ("测试部".equals(department.getDepartment())) {
					number = department.getNumber();
				}
			}
			results.add(user.getException() + ":" + number);
		}
		// Traced: C1 in gives 1 and count 1, in again 5 with count still 1, out 2 and count 0, out
		// again 4 and count 0, in 3 and count 1; C2 out without an in gives 4 and leaves the count
		// at 1.
		assertEquals(Arrays.asList("1:1", "5:1", "2:0", "4:0", "3:1", "4:1"), results);
	}
}
