/*
 * Shared helpers for the card production app: JavaFX alert and confirm popups, hover styling,
 * plug-in discovery from jars, host queries, and the text sent for one card area. Each popup
 * method first creates a JFXPanel and then builds and shows its modal inside Platform.runLater, so
 * the caller returns at once whatever thread it is on. The plug-in finders open candidate jars,
 * look for entries under META-INF/galraren, and instantiate the named class through CoreUtil with
 * a fresh URLClassLoader per jar. Host lookups go through AccessTableDB using the status strings
 * from ConstantVariable.
 */
package com.galraren.dynamic.card.production;

import com.galraren.dynamic.card.classLoader.CoreUtil;
import com.galraren.dynamic.card.classLoader.JarClassLoader;
import com.galraren.dynamic.card.production.spi.AbstractFileMonitor;
import com.galraren.dynamic.card.production.spi.AbstractTask;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.ICallBack;
import com.galraren.dynamic.card.ui.uitool.webfont.popup.AlertModal;
import com.galraren.dynamic.card.ui.uitool.webfont.popup.TitleConfirmModal;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Cursor;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

import org.apache.log4j.Logger;

public class CardUtil {

	private static Logger logger = Logger.getLogger(CardUtil.class);

	/**
	 * True only when the whole string is one or more digits. The pattern is anchored at both ends,
	 * so "123" matches while "12a" and "" do not.
	 */
	public static boolean match(String value) {
		Pattern pattern = Pattern.compile("^\\d+$");
		boolean flag = pattern.matcher(value).find();
		return flag;
	}

	/**
	 * Shows an alert sized and styled by the preset, and its button callback only closes the
	 * window. The method returns before the window appears.
	 */
	public static void popup(ConstantVariable.PopupSize popupSize, AlertType alertType, String title, String content) {
		// creating a JFXPanel makes sure the JavaFX toolkit is initialized
		new JFXPanel();
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				AlertModal alertModal = new AlertModal(title, content
						, popupSize.width(), popupSize.height(), popupSize.style());

				alertModal.modal(alertType, new ICallBack() {
					@Override
					public void call() {
						alertModal.stage().close();
					}
				});
			}
		});
	}

	/**
	 * Same flow as popup, but it uses the AlertModal constructor that takes Double sizes, a
	 * boolean flag and a style array. The preset's single stylesheet is wrapped in a one-element
	 * array.
	 */
	public static void show(ConstantVariable.PopupSize popupSize, AlertType alertType, String title, String content) {
		new JFXPanel();
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				AlertModal alertModal = new AlertModal(title, content
						, Double.valueOf(popupSize.width()), Double.valueOf(popupSize.height()), false
						, new String[]{popupSize.style()});

				alertModal.modal(alertType, new ICallBack() {
					@Override
					public void call() {
						alertModal.stage().close();
					}
				});
			}
		});
	}

	/**
	 * Like popup, but the caller's callback runs first and the stage closes after it. If the
	 * callback throws, the close call is not reached.
	 */
	public static void popup(ConstantVariable.PopupSize popupSize, AlertType alertType, String title, String content
			, ICallBack iCallBack) {
		new JFXPanel();
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				AlertModal alertModal = new AlertModal(title, content
						, popupSize.width(), popupSize.height(), popupSize.style());

				alertModal.modal(alertType, new ICallBack() {
					@Override
					public void call() {

						iCallBack.call();
						alertModal.stage().close();
					}
				});
			}
		});
	}

	/**
	 * Builds a titled confirm modal. The callback handed to modal runs the caller's callback and
	 * then closes the stage.
	 */
	public static void confirmPopup(ConstantVariable.PopupSize popupSize, String title, String content
			, ICallBack iCallBack) {
		new JFXPanel();
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				TitleConfirmModal confirmModal = new TitleConfirmModal(title, content
						, popupSize.width(), popupSize.height(), popupSize.style());

				confirmModal.modal(new ICallBack() {
					@Override
					public void call() {
						iCallBack.call();
						confirmModal.stage().close();
					}
				});
			}
		});
	}

	/**
	 * Scans every file in the directory holding filePath, not filePath itself, and builds the
	 * plug-in named by each jar's META-INF/galraren entries. When several entries or jars match,
	 * the last one instantiated is returned; any exception returns null.
	 */
	public static AbstractFileMonitor findService(String filePath, String triggerType, String pluginName) {
		URLClassLoader urlClassLoader = null;
		AbstractFileMonitor serviceHandler = null;
		try {
			// The directory searched is the parent of filePath, so "/opt/plugins/watch.jar" scans
			// every file in "/opt/plugins". A path with no parent leaves serviceHandler null, and
			// null is returned.
			String iServiceHandlerPath = new File(filePath).getParent();
			if (iServiceHandlerPath != null && new File(iServiceHandlerPath).exists()) {
				File libFile = new File(iServiceHandlerPath);
				File[] files = libFile.listFiles();
				for (File file : files) {
					JarClassLoader.loadJarFile(file);
					// Builds a jar URL such as "jar:file:/opt/plugins/a.jar!/META-INF/" so the
					// JarURLConnection can hand back the whole JarFile.
					String jarPath = "jar:" + file.toURI() + "!/" + "META-INF" + "/";
					URL url = new URL(jarPath);
					JarFile jar = null;
					try {
						// Files that cannot be opened as jars fail here and are skipped with a
						// warning instead of aborting the scan.
						jar = ((JarURLConnection) url.openConnection()).getJarFile();
					} catch (Exception e) {
						logger.warn("Failed to read jar [" + e.getMessage() + "]");
						continue;
					}
					Enumeration<JarEntry> entries = jar.entries();
					// The previous jar's loader is closed before a new one is made, so at most one
					// loader is open at a time. The finally block closes the last one.
					if (urlClassLoader != null) {
						urlClassLoader.close();
					}
					// One loader per jar, parented to the context class loader so plug-in classes
					// resolve the application's own types through the parent, which the cast to
					// AbstractFileMonitor needs.
					urlClassLoader = new URLClassLoader(new URL[]{file.toURI().toURL()}
							, Thread.currentThread().getContextClassLoader());
					while (entries.hasMoreElements()) {
						JarEntry entry = entries.nextElement();
						String name = entry.getName();
						// the plug-in class name is the file name of the entry under META-INF/galraren
						if (name.startsWith("META-INF" + "/galraren")) {
							String service = name.substring(name.lastIndexOf("/") + 1, name.length());
							// The directory entry "META-INF/galraren/" yields an empty name and is
							// skipped; "META-INF/galraren/com.x.Watcher" yields "com.x.Watcher".
							if (service != null && !"".equals(service)) {
								serviceHandler = (AbstractFileMonitor) CoreUtil.newInstance(service, urlClassLoader,
										triggerType, pluginName);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Failed to load plug-in []", e);
			return null;
		} finally {
			// Runs on success and on the exception path, so the last jar's loader is closed even
			// when null is returned. A failed close prints the trace and ends the JVM with status
			// 1.
			if (urlClassLoader != null) {
				try {
					urlClassLoader.close();
				} catch (IOException e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
		}
		return serviceHandler;
	}

	/**
	 * Same scan as the file-monitor variant, but it builds AbstractTask plug-ins and passes timer
	 * to CoreUtil.newInstance. The last instance created wins, and any exception returns null.
	 */
	public static AbstractTask findService(String filePath, Number timer) {
		URLClassLoader urlClassLoader = null;
		AbstractTask serviceHandler = null;
		try {
			String iServiceHandlerPath = new File(filePath).getParent();
			if (iServiceHandlerPath != null && new File(iServiceHandlerPath).exists()) {
				File libFile = new File(iServiceHandlerPath);
				File[] files = libFile.listFiles();
				for (File file : files) {
					// Subdirectories of the plug-in folder are skipped before any jar URL is
					// built.
					if(!file.isDirectory()) {
						JarClassLoader.loadJarFile(file);
						String jarPath = "jar:" + file.toURI() + "!/" + "META-INF" + "/";
						URL url = new URL(jarPath);
						JarFile jar = null;
						try {
							jar = ((JarURLConnection) url.openConnection()).getJarFile();
						} catch (Exception e) {
							logger.warn("Failed to read jar [" + e.getMessage() + "]");
							continue;
						}
						Enumeration<JarEntry> entries = jar.entries();
						if (urlClassLoader != null) {
							urlClassLoader.close();
						}
						urlClassLoader = new URLClassLoader(new URL[]{file.toURI().toURL()}
								, Thread.currentThread().getContextClassLoader());
						while (entries.hasMoreElements()) {
							JarEntry entry = entries.nextElement();
							String name = entry.getName();
							if (name.startsWith("META-INF" + "/galraren")) {
								String service = name.substring(name.lastIndexOf("/") + 1, name.length());
								if (service != null && !"".equals(service)) {
									serviceHandler = (AbstractTask) CoreUtil.newInstance(service, urlClassLoader, timer);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Failed to load plug-in []", e);
			return null;
		} finally {
			if (urlClassLoader != null) {
				try {
					urlClassLoader.close();
				} catch (IOException e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
		}
		return serviceHandler;
	}

	// tells whether the given jar contains a plug-in entry under META-INF/galraren
	public static boolean findServices(String jarFilePath) {
		URLClassLoader urlClassLoader = null;
		try {
			// Unlike findService, the path names the jar itself, not a file beside it. A null or
			// missing path falls through to false.
			String iServiceHandlerPath = jarFilePath;
			if (iServiceHandlerPath != null && new File(iServiceHandlerPath).exists()) {
				File file = new File(iServiceHandlerPath);
				// Only names ending in ".jar" are opened. Anything else returns false at once.
				if (file.getName().endsWith(".jar")) {
					JarClassLoader.loadJarFile(file);
					String jarPath = "jar:" + file.toURI() + "!/" + "META-INF" + "/";
					URL url = new URL(jarPath);
					JarFile jar = null;
					try {
						jar = ((JarURLConnection) url.openConnection()).getJarFile();
					} catch (Exception e) {
						e.printStackTrace();
						// An unreadable jar reports false after printing the trace.
						return false;
					}

					Enumeration<JarEntry> entries = jar.entries();
					urlClassLoader = new URLClassLoader(new URL[]{file.toURI().toURL()}
							, Thread.currentThread().getContextClassLoader());
					while (entries.hasMoreElements()) {
						JarEntry entry = entries.nextElement();
						String name = entry.getName();
						// The first entry with the prefix returns true, and the prefix test alone
						// decides it. A jar holding only the "META-INF/galraren/" directory entry
						// therefore returns true, although findService would create nothing from
						// it.
						if (name.startsWith("META-INF" + "/galraren")) {
							return true;
						}
					}
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			// Exceptions are logged, and the method then falls through to return false.
			logger.error("Failed to load plug-in []", e);
		} finally {
			// Closes the loader on every exit, including the early returns inside the try.
			if (urlClassLoader != null) {
				try {
					urlClassLoader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Registers a listener that rewrites the whole inline style on each hover change. Entering
	 * sets the hover fill, the first extra style and a hand cursor; leaving sets the default fill
	 * and that style. Only style[0] is used, so hoverColor "#f00" with "-fx-font-size:14;" gives
	 * "-fx-fill:#f00;-fx-font-size:14;".
	 */
	public static void paneHover(Text text, String defaultColor, String hoverColor, String... style) {
		text.hoverProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				if (text.isHover()) {
					if (style != null && style.length > 0) {
						text.setStyle("-fx-fill:" + hoverColor + ";" + style[0]);
					} else {
						text.setStyle("-fx-fill:" + hoverColor + ";");
					}
					text.setCursor(Cursor.HAND);
				} else {
					if (style != null && style.length > 0) {
						text.setStyle("-fx-fill:" + defaultColor + ";" + style[0]);
					} else {
						text.setStyle("-fx-fill:" + defaultColor + ";");
					}
				}
			}
		});
	}

	/**
	 * Pane counterpart of the Text version, writing -fx-background-color instead of -fx-fill. Any
	 * inline style already on the pane is replaced at the first hover change.
	 */
	public static void paneHover(Pane pane, String defaultColor, String hoverColor, String... style) {
		pane.hoverProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				if (pane.isHover()) {
					if (style != null && style.length > 0) {
						pane.setStyle("-fx-background-color:" + hoverColor + ";" + style[0]);
					} else {
						pane.setStyle("-fx-background-color:" + hoverColor + ";");
					}
					pane.setCursor(Cursor.HAND);
				} else {
					if (style != null && style.length > 0) {
						pane.setStyle("-fx-background-color:" + defaultColor + ";" + style[0]);
					} else {
						pane.setStyle("-fx-background-color:" + defaultColor + ";");
					}

				}
			}
		});
	}

	/**
	 * Returns the hosts whose status is the active constant and whose useStatus is the in-use
	 * constant, sorted by Host's natural ordering.
	 */
	public static List<Host> activeAndInuseHost() {
		List<Host> hosts = new ArrayList<>();
		Map<String, Object> conditions = new HashMap<>();
		conditions.put("status", ConstantVariable.IN_ACTIVE);
		conditions.put("useStatus", ConstantVariable.IN_USE);
		// The query result replaces the empty list built above, and Collections.sort then orders
		// that returned list in place.
		hosts = AccessTableDB.query("host", conditions, Host.class);
		Collections.sort(hosts);
		return hosts;
	}

	/**
	 * Same query as activeAndInuseHost, but for hosts marked not in use.
	 */
	public static List<Host> activeAndUnuseHost() {
		List<Host> hosts = new ArrayList<>();
		Map<String, Object> conditions = new HashMap<>();
		conditions.put("status", ConstantVariable.IN_ACTIVE);
		conditions.put("useStatus", ConstantVariable.UN_USE);
		hosts = AccessTableDB.query("host", conditions, Host.class);
		Collections.sort(hosts);
		return hosts;
	}

	/**
	 * Builds the two-line item text for one card area: a fixed "Item_No=1" header, then the area
	 * id, keep time, show style, speed, font code, color code and content.
	 */
	public static String charCardContent(CardAreas cardArea, String sendContent) {
		String content = "Item_No=1\n";

		// color code is zero-padded to three digits
		String colorStr = "\\c";
		Integer color = cardArea.getColor();
		// Padding example: 7 gives \c007, 42 gives \c042 and 255 gives \c255. Values of 1000 or
		// more keep all their digits.
		if (color < 10) {
			colorStr += "00" + cardArea.getColor();
		} else if (color >= 10 && color < 100) {
			colorStr += "0" + cardArea.getColor();
		} else {
			colorStr += cardArea.getColor();
		}

		String font = "\\f" + cardArea.getFontFamily() + cardArea.getFontSize();

		// Example: area 2, keep time 5, show style 1, speed 3, font family F, size 16, color 7 and
		// content "Hi" give "Item2=2,5,1,3,\fF16\c007Hi" after the header line.
		content += "Item" + cardArea.getAreaId() + "=" + cardArea.getAreaId() + "," + cardArea.getKeepTime()
				+ "," + cardArea.getShowStyle() + "," + cardArea.getSpeed() + "," + font + colorStr
				+ sendContent + "\n";

		return content;
	}

	/**
	 * Manual entry point that opens a sample error alert with the medium preset.
	 */
	public static void main(String[] args) {
		popup(ConstantVariable.PopupSize.medium, AlertType.error, "测试", "测试内容");
	}

}
