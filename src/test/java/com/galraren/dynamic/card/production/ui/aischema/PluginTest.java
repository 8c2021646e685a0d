/*
 * Drives the 智能模式 screens. open compiles and packs three plug-in jars, removes rows left from
 * earlier runs and inserts three cards. The tests then add a plug-in through the form, edit and
 * delete one, bind cards to one, start two and read what they send on UDP sockets bound to the
 * cards' addresses, and probe the plug-in loader directly. Plugin.runStatus is static and shared:
 * offering a PluginStatus to it makes the screens treat that plug-in as running, so each test that
 * fills it clears it again, or later tests would see the plug-in as running.
 */
package com.galraren.dynamic.card.production.ui.aischema;

import static com.galraren.dynamic.card.FxTestSupport.click;
import static com.galraren.dynamic.card.FxTestSupport.fx;
import static com.galraren.dynamic.card.FxTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.Record;
import com.galraren.dynamic.card.production.spi.AbstractTask;
import com.galraren.dynamic.card.production.ui.CoreApplication;
import com.galraren.dynamic.card.production.ui.aischema.bean.Plugin;
import com.galraren.dynamic.card.production.ui.aischema.bean.PluginStatus;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * 智能模式: plug-ins added, edited, bound to cards, started and stopped, with plug-in jars built here.
 */
class PluginTest {

	/** A plug-in: for each card group one Show whose content names the plug-in; a nested class makes it. */
	static final String DEMO = "package p7; import java.util.*; import com.galraren.dynamic.card.production.spi.*;"
			+ "public class Demo extends AbstractTask { public Demo(Number t) { super(t); }"
			+ " public boolean before(Object p) { return true; }"
			+ " public List<Shows> datums(Object p) { return Arrays.asList(Item.of(p, \"g7a\"), Item.of(p, \"g7b\")); }"
			+ " static class Item { static Shows of(Object p, String g) { Show s = new Show(); s.setOrder(2);"
			+ " s.setDesc(\"温度\"); s.setContent(p + \"@\" + g); return new Shows(Arrays.asList(s), g); } } }";

	static Stage stage;
	/**
	 * Jar paths built in open: demo has the entry marker, plain has the same classes without it,
	 * and noCtor's constructor takes Integer instead of Number.
	 */
	static String demo, plain, noCtor;

	@BeforeAll
	static void open() throws Exception {
		stage = fx(() -> {
			Stage stage = new Stage();
			// behind the trial check, as the start does after it
			new CoreApplication() {
				{
					// initDatums runs in the anonymous subclass's initializer, so the datums are
					// ready before modal builds the window.
					assertTrue(initDatums());
				}
			}.modal(stage);
			return stage;
		});
		demo = jar("demo", DEMO, "p7.Demo");
		plain = jar("plain", DEMO, null);
		// The replacements rename the class, and so its file, to NoCtor and change its constructor
		// to take Integer, so the class has no constructor taking a Number.
		noCtor = jar("noctor", DEMO.replace("Demo", "NoCtor").replace("(Number t)", "(Integer t)"), "p7.NoCtor");
		// Plug-in rows from an earlier run are deleted so the add test's name check and each
		// insert start clean.
		for (String name : new String[] { "P7add", "P7edit", "P7bind", "P7one", "P7two", "P7bad" }) {
			AccessTableDB.delete(Collections.singletonMap("name", name), "plugins");
		}
		// Three cards. For i = 2 the name is "p7 c", with a space, the address ends in 4, the
		// order is "72" and the description is "g" + "7 c". The descriptions g7a and g7b equal the
		// group names the demo returns.
		for (int i = 0; i < 3; i++) {
			String name = i < 2 ? "p7" + (char) ('a' + i) : "p7 c";
			AccessTableDB.delete(Collections.singletonMap("name", name), "host");
			Host host = new Host();
			host.setName(name);
			host.setIp("127.0.7." + (i + 2));
			host.setPort("5060");
			host.setOrder("7" + i);
			host.setDesc("g" + name.substring(1));
			host.setStatus("激活");
			host.setUseStatus("启用");
			host.setDate(new Date());
			AccessTableDB.insert(host, "host");
		}
	}

	/** Compiles the source into a jar of its own folder, with the plug-in entry when a class is named. */
	static String jar(String name, String source, String entry) throws Exception {
		File dir = new File("plugins7/" + name).getAbsoluteFile();
		File classes = new File("plugins7/classes-" + name);
		classes.mkdirs();
		dir.mkdirs();
		// javac needs the file named after the public class; the regex keeps only the word after
		// "public class".
		File java = new File(classes, source.replaceAll(".*public class (\\w+).*", "$1") + ".java");
		Files.write(java.toPath(), source.getBytes("UTF-8"));
		// The classpath joins the location of the program's classes with the test classpath, so
		// the source compiles against AbstractTask, Show and Shows.
		String cp = new File(AccessTableDB.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath()
				+ File.pathSeparator + System.getProperty("java.class.path");
		// run returns 0 on success; null streams mean the compiler's defaults.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-encoding", "UTF-8", "-cp", cp,
				"-d", classes.getPath(), java.getPath()));
		File jar = new File(dir, name + ".jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// Every class file in p7 is added under its package path, the nested Item class
			// included.
			for (File file : new File(classes, "p7").listFiles()) {
				out.putNextEntry(new JarEntry("p7/" + file.getName()));
				out.write(Files.readAllBytes(file.toPath()));
			}
			out.putNextEntry(new JarEntry("META-INF/"));
			if (entry != null) {
				// The entry is an empty file named after the class; plain lacks it, and the checks
				// below refuse plain.
				out.putNextEntry(new JarEntry("META-INF/galraren/" + entry));
			}
		}
		return jar.getPath();
	}

	/**
	 * Inserts the row directly with interval "3" and type db, then reads it back through
	 * PluginUtil so the result carries the stored values, its id included.
	 */
	static Plugin plugin(String name, String bindCards, String path) {
		Plugin plugin = new Plugin();
		plugin.setName(name);
		plugin.setDesc("温湿度");
		plugin.setInterval("3");
		plugin.setPluginType("db");
		plugin.setPath(path);
		plugin.setBindCards(bindCards);
		AccessTableDB.insert(plugin, "plugins");
		return PluginUtil.plugin(name);
	}

	/**
	 * Clicks every Text node with the label, then waits half a second for the screen to change.
	 */
	static void menu(String text) throws Exception {
		fx(() -> stage.getScene().getRoot().lookupAll("Text").stream()
				.filter(n -> text.equals(((Text) n).getText().trim())).forEach(n -> click(n)));
		Thread.sleep(500);
	}

	static void fill(Parent root, String id, String text) throws Exception {
		fx(() -> ((TextField) root.lookup("#" + id)).setText(text));
	}

	/** Waits for the dialog that shows the text and presses its confirm button. */
	static void answer(String text) throws Exception {
		Stage dialog = window(text);
		Node confirm = dialog.getScene().getRoot().lookup("#confirm");
		// Dialogs use either #confirm or #confirmBtn. The loop then waits up to about five seconds
		// for the dialog to close, so the next answer call does not find the same dialog again.
		click(confirm != null ? confirm : dialog.getScene().getRoot().lookup("#confirmBtn"));
		for (int i = 0; i < 50 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
	}

	/** The 绑定 or 运行 icon of the plug-in's row, as the 插件管理 table shows it. */
	static Node icon(String name, boolean bind) throws Exception {
		menu("插件管理");
		// The table's items hold the icon nodes themselves; bind picks the bind icon, otherwise
		// the start icon.
		return fx(() -> ((TableView<Plugin>) stage.getScene().getRoot().lookup(".table-view")).getItems().stream()
				.filter(p -> name.equals(p.getName())).map(p -> bind ? p.getBind() : p.getStart()).findFirst().get());
	}

	/** Double-clicks the plug-in's name in the 插件管理 table; the edit popup opens. */
	static Parent edit(String name) throws Exception {
		menu("插件管理");
		// A click event with click count 2 on each text-field cell whose item is the name opens
		// the popup titled "[name] 编辑".
		fx(() -> stage.getScene().getRoot().lookupAll(".table-cell").stream()
				.filter(n -> n instanceof TextFieldTableCell && name.equals(((TextFieldTableCell<?, ?>) n).getItem()))
				.forEach(n -> Event.fireEvent(n, new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY,
						2, false, false, false, false, true, false, false, true, false, true, null))));
		return window("[" + name + "] 编辑").getScene().getRoot();
	}

	@Test
	void addPluginChecksEachFieldThenStoresIt() throws Exception {
		menu("添加插件");
		Parent root = stage.getScene().getRoot();
		Node add = fx(() -> root.lookupAll("Text").stream().filter(n -> "添加".equals(((Text) n).getText())).findFirst().get());
		assertEquals("[db, web, file]", fx(() -> ((ComboBox<?>) root.lookup("#pluginType")).getItems().toString()));
		// Each row gives a field id, a text and the dialog expected after pressing 添加; null means
		// the field is only filled. The rows run in order, so each field is valid before the next
		// is tested: "P7 add" fails on its space, "2" and "x" both fail the greater-than-2 rule,
		// plain is refused, demo is stored, and adding again reports the name as taken.
		String[][] cases = { { "pluginName", "P7 add", "只能为字母和数字" }, { "pluginName", "P7add", null },
				{ "pluginDescription", String.join("", Collections.nCopies(100, "长")), "无效的插件说明" },
				{ "pluginDescription", "温湿度", null }, { "monitorTime", "2", "必须大于2" }, { "monitorTime", "x", "必须大于2" },
				{ "monitorTime", "5", null }, { "pluginPath", plain, "插件不符合规范" }, { "pluginPath", demo, "插件添加成功" },
				{ "pluginName", "P7add", "插件名称已经存在" } };
		for (String[] c : cases) {
			fill(root, c[0], c[1]);
			if (c[2] != null) {
				click(add);
				answer(c[2]);
			}
		}
		Plugin plugin = PluginUtil.plugin("P7add");
		// The stored row holds the last valid values: description, interval 5, type db and the
		// demo jar's path.
		assertEquals("温湿度|5|db|" + demo, plugin.getDesc() + "|" + plugin.getInterval() + "|" + plugin.getPluginType()
				+ "|" + plugin.getPath());
	}

	@Test
	void editKeepsDescriptionAndDeleteAsksBothRefusedWhileRunning() throws Exception {
		Plugin plugin = plugin("P7edit", null, demo);
		Parent popup = edit("P7edit");
		assertEquals("温湿度", fx(() -> ((TextField) popup.lookup("#pluginDescription")).getText()));
		fill(popup, "monitorTime", "7");
		// While a status for this plug-in is queued, submit is refused, and delete first asks for
		// confirmation and then is refused too.
		Plugin.runStatus.offer(new PluginStatus<>(plugin));
		click(popup.lookup("#submitButton"));
		answer("插件正在运行中");
		click(popup.lookup("#deleteButton"));
		answer("确认删除插件吗");
		answer("插件正在运行中");
		// Interval still 3 shows the refused submit stored nothing.
		assertEquals("3", PluginUtil.plugin("P7edit").getInterval());
		Plugin.runStatus.clear();
		click(popup.lookup("#submitButton"));
		answer("数据更新成功");
		assertEquals("温湿度|7", PluginUtil.plugin("P7edit").getDesc() + "|" + PluginUtil.plugin("P7edit").getInterval());
		// The delete goes through a popup opened again from the table.
		click(edit("P7edit").lookup("#deleteButton"));
		answer("确认删除插件吗");
		answer("删除成功");
		assertNull(PluginUtil.plugin("P7edit"));
	}

	@Test
	void bindCardsPicksActiveCardsAsChips() throws Exception {
		Plugin plugin = plugin("P7bind", null, demo);
		Plugin.runStatus.offer(new PluginStatus<>(plugin));
		click(icon("P7bind", true));
		// Binding is refused while the plug-in counts as running.
		answer("停止后再绑定");
		Plugin.runStatus.clear();
		click(icon("P7bind", true));
		Parent popup = window("[P7bind] 绑定卡").getScene().getRoot();
		ComboBox<String> cards = (ComboBox<String>) popup.lookup("#allCards");
		// Each selection adds a chip to #selectedCardPane; a chip's accessible help holds the card
		// name, and clicking the chip removes it.
		fx(() -> cards.getSelectionModel().select("p7a"));
		fx(() -> cards.getSelectionModel().select("p7b"));
		fx(() -> cards.getSelectionModel().select("p7 c"));
		// a name with a space is removed as well
		fx(() -> popup.lookup("#selectedCardPane").lookupAll("Text").stream()
				.filter(n -> "p7a".equals(n.getAccessibleHelp()) || "p7 c".equals(n.getAccessibleHelp()))
				.forEach(n -> click(n)));
		Thread.sleep(300);
		fx(() -> cards.getSelectionModel().select("p7a"));
		click(popup.lookup("#submitButton"));
		answer("绑定成功");
		// Selected p7a, p7b and "p7 c"; removing p7a and "p7 c" leaves p7b; selecting p7a again
		// appends it, giving "p7b|p7a".
		assertEquals("p7b|p7a", PluginUtil.plugin("P7bind").getBindCards());
	}

	@Test
	void startedPluginsSendToTheirOwnCardsUntilStopped() throws Exception {
		plugin("P7one", "p7a", demo);
		plugin("P7two", "p7b", demo);
		// Each socket listens on a card's address at port 5060 to catch what the started plug-ins
		// send; try-with-resources frees both.
		try (DatagramSocket a = card(2); DatagramSocket b = card(3)) {
			for (String name : new String[] { "P7one", "P7two" }) {
				click(icon(name, false));
				answer("确认启动插件吗");
				answer("插件启动成功");
			}
			// Within five seconds each card receives only its own plug-in's text for its own
			// group, as a set of distinct texts.
			assertEquals(Collections.singleton("Item_No=2\nItem1=1,100,1,10,P7one@g7a\n"), received(a, 5000));
			assertEquals(Collections.singleton("Item_No=2\nItem1=1,100,1,10,P7two@g7b\n"), received(b, 5000));
			// The send is also logged to record for the card, with the "温度:" prefix from the
			// Show's description and type 自动.
			Record record = AccessTableDB.query("record", Collections.singletonMap("name", "p7b"), Record.class).get(0);
			assertEquals("温度:P7two@g7b|自动", record.getContent() + "|" + record.getType());
			for (String name : new String[] { "P7one", "P7two" }) {
				click(icon(name, false));
				answer("确认停止插件吗");
				answer("插件停止成功");
			}
			assertTrue(Plugin.runStatus.isEmpty());
			// The first 1.5 s drains anything still in flight after the stop; the next four
			// seconds must bring nothing.
			received(a, 1500);
			assertTrue(received(a, 4000).isEmpty());
		}
	}

	@Test
	void pluginChecksAndRunningStatusById() throws Exception {
		// findServices is false for a file that is not a plug-in jar and for a jar without the
		// entry. It is true for noCtor, whose entry is present, yet findService returns null for
		// noCtor while it returns a task for demo.
		assertFalse(CardUtil.findServices(new File("config/properties/configuration.properties").getAbsolutePath()));
		assertFalse(CardUtil.findServices(plain));
		assertTrue(CardUtil.findServices(noCtor));
		assertNull(CardUtil.findService(noCtor, 3000));
		AbstractTask task = CardUtil.findService(demo, 3000);
		assertNotNull(task);
		// The task built here is never started through the screens, so it is shut down at once.
		task.shutdown();
		plugin("P7bad", "p7a", noCtor);
		click(icon("P7bad", false));
		answer("确认启动插件吗");
		// Starting noCtor from the screen reports failure and queues no running status.
		answer("插件启动失败");
		assertTrue(Plugin.runStatus.isEmpty());

		Plugin one = PluginUtil.plugin("P7bad");
		Plugin.runStatus.offer(new PluginStatus<>(one, "task"));
		assertTrue(Plugin.runStatus.contains(new PluginStatus<>(PluginUtil.plugin("P7bad"))));
		one.setId(one.getId() + 1);
		// A freshly read copy of the plug-in matches the queued status, but the same object with
		// its id raised by one does not, so a status is found by its plug-in's id.
		assertFalse(Plugin.runStatus.contains(new PluginStatus<>(one)));
		Plugin.runStatus.clear();
	}

	static DatagramSocket card(int host) throws Exception {
		DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.7." + host, 5060));
		// The 200 ms timeout lets received loop and check its deadline instead of blocking on a
		// silent socket.
		socket.setSoTimeout(200);
		return socket;
	}

	/** The different texts a card stand-in gets within the time. */
	static Set<String> received(DatagramSocket socket, long millis) throws Exception {
		// Collects decoded GB2312 texts until the deadline; a timeout only starts another wait,
		// and the set folds repeated sends into one entry.
		Set<String> texts = new HashSet<>();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
			try {
				socket.receive(packet);
				texts.add(new String(packet.getData(), 0, packet.getLength(), Charset.forName("GB2312")));
			} catch (java.net.SocketTimeoutException e) {
			}
		}
		return texts;
	}
}
