/*
 * Shows the bundled introduction page in the navigation's right-hand pane: a WebView loads an HTML
 * file from the configured document folder and is wrapped in a ScrollPane sized to that pane.
 */
package com.galraren.dynamic.card.production.ui.system.setting;

import com.galraren.dynamic.card.ui.main.business.dropdown.ChildNavigation;
import com.galraren.dynamic.card.util.Util;

import java.io.File;

import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.apache.log4j.Logger;

/**
 * help manual details
 */
public class HelpManual extends ChildNavigation {

    protected static Logger logger = Logger.getLogger(HelpManual.class);

    public HelpManual(Integer width, Integer height, String style) {
        super(width, height, style);
    }

    @Override
    public void click() {
        // No pane is passed, so the default right pane is used.
        loadingRigntPane();
    }

    @Override
    public void loadingRigntPane(Pane... panes) {
        // The first supplied pane, if any, replaces the default, and its old content is cleared so
        // that repeated clicks show only one page.
        Pane rightPane = this.getRightPane();
        if(panes != null && panes.length > 0){
            rightPane = panes[0];
        }
        rightPane.getChildren().clear();

        WebView browser = new WebView();
        WebEngine webEngine = browser.getEngine();
        try {
            // The configured path is turned into a file URL. Any exception is only
            // printed, and an empty browser is still shown.
            String htmlPath = new File(Util.configFilePath("document/introduction.html")).toURI().toString();
            logger.info(htmlPath);
            webEngine.load(htmlPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The browser and the scroll pane are each as tall as the target pane and 50 narrower than
        // it.
        browser.setPrefHeight(rightPane.getPrefHeight());
        browser.setPrefWidth(rightPane.getPrefWidth() - 50D);
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.setPrefHeight(rightPane.getPrefHeight());
        scrollPane.setPrefWidth(rightPane.getPrefWidth() - 50D);
        scrollPane.setContent(browser);
        rightPane.getChildren().add(scrollPane);
    }
}
