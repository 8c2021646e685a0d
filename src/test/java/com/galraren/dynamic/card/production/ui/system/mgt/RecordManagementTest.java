/*
 * Opens the log screen in its own stage over two records stored for 2020-01-02 and one of today
 * written through AbstractTask.insertRecord. It then checks the rows shown for today, the rows for
 * the picked day newest first, and the CSV that CSVFile writes for that day. rows waits 500 ms,
 * then reads each row's content from the table.
 */
package com.galraren.dynamic.card.production.ui.system.mgt;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.closeAll;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.frame.file.csv.CSVFile;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.Record;
import com.galraren.dynamic.card.production.spi.AbstractTask;

import javafx.scene.Scene;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

/**
 * 日志管理: the records of the picked day, newest first, and their export to <date>.csv.
 */
class RecordManagementTest {

	@AfterAll
	static void close() throws Exception {
		closeAll();
	}

	@Test
	void showsAndExportsTheRecordsOfADay() throws Exception {
		Pane right = fx(() -> {
			AccessTableDB.tables();
			Pane pane = new Pane();
			pane.setPrefSize(1000, 700);
			Stage stage = new Stage();
			stage.setScene(new Scene(pane, 1000, 700));
			stage.show();
			return pane;
		});
		Map<String, Object> day = Collections.<String, Object>singletonMap("date", "2020-01-02");
		// Clears the day first, so only the two records below belong to it.
		AccessTableDB.delete(day, "record");
		for (String time : new String[] { "08:00:00", "09:00:00" }) {
			Record record = new Record();
			record.setName("记录5");
			record.setContent("内容 " + time);
			record.setType("自动");
			record.setDate("2020-01-02");
			record.setTime(time);
			AccessTableDB.insert(record, "record");
		}
		Host host = new Host();
		host.setName("记录5");
		// A unique content, so the first row can only be this record.
		String today = "今天 " + System.nanoTime();
		AbstractTask.insertRecord(host, today, ConstantVariable.MsgType.hand);

		fx(() -> {
			RecordManagement records = new RecordManagement(200, 40, "", right, (Stage) right.getScene().getWindow());
			records.setRightPane(right);
			records.click();
		});
		// the screen opens on today, the newest first
		assertEquals(today, rows(right).get(0));
		fx(() -> ((DatePicker) right.lookup("#queryDate")).setValue(LocalDate.of(2020, 1, 2)));
		click(fx(() -> right.lookup("#queryRecord")));
		// 09:00:00 comes before 08:00:00, newest first.
		assertEquals(Arrays.asList("内容 09:00:00", "内容 08:00:00"), rows(right));

		// 导出 writes the day's records to <folder>/<date>.csv
		File csv = new File("2020-01-02.csv");
		new CSVFile(csv.getAbsolutePath()).buildCSVFile(AccessTableDB.query("record", day, Record.class));
		List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
		csv.delete();
		// The header starts with a byte order mark, U+FEFF.
		assertEquals("\uFEFFID,卡名,发送内容,模式,日期,时间", lines.get(0));
		// The header plus the day's two records.
		assertEquals(3, lines.size());
		// The ID column is cut off at the first comma and the rest of the row compared; in the
		// file the 08:00:00 record comes first.
		assertEquals(",记录5,内容 08:00:00,自动,2020-01-02,08:00:00", lines.get(1).substring(lines.get(1).indexOf(',')));
	}

	@SuppressWarnings("unchecked")
	static List<String> rows(Pane right) throws Exception {
		// A fixed pause for the table to fill before it is read.
		Thread.sleep(500);
		return fx(() -> ((TableView<Record>) right.lookup(".table-view")).getItems().stream().map(Record::getContent)
				.collect(Collectors.toList()));
	}
}
