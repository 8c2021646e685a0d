package com.galraren.dynamic.card.ui.uitool;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.galraren.dynamic.card.util.Util;

import javafx.application.Platform;
import javafx.stage.Stage;

/**
 * The program's icon in the system tray: a window that is minimised hides to it, and a click on
 * it brings the window back.
 */
public class SystemTrayIcon {

	private final String title;

	private TrayIcon trayIcon;

	public SystemTrayIcon(String title) {
		this.title = title;
	}

	public void enableTray(Stage stage) {
		// a hidden window lives on in the tray, so hiding the last one must not end the program
		Platform.setImplicitExit(false);
		Image image = Toolkit.getDefaultToolkit().getImage(Util.getCurrentPath() + "/config/img/log.png");
		trayIcon = new TrayIcon(image, title);
		trayIcon.setImageAutoSize(true);
		trayIcon.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Platform.runLater(() -> {
					stage.setIconified(false);
					stage.show();
					stage.toFront();
				});
			}
		});
		try {
			SystemTray.getSystemTray().add(trayIcon);
		} catch (AWTException e) {
			throw new IllegalStateException("No tray for " + title, e);
		}
	}

	public TrayIcon geTrayIcon() {
		return trayIcon;
	}
}
