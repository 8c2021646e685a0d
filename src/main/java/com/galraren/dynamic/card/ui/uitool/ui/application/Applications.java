/*
 * Base JavaFX application whose static initializer starts the JavaFX runtime and loads the themify
 * and Font Awesome icon fonts once, when the class is initialized.
 */
package com.galraren.dynamic.card.ui.uitool.ui.application;

import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;
import com.galraren.dynamic.card.util.LoggerFactory;

import java.util.logging.Logger;

import javafx.application.Application;
import javafx.embed.swing.JFXPanel;
import javafx.stage.Stage;

public abstract class Applications  extends Application {
    private static Logger logger= LoggerFactory.getLogger(Applications.class.getSimpleName());
    static{
        new JFXPanel();//初始化运行时环境
        try {
            WebFont.loadFont("themify.ttf","themify-icons.css");
            WebFont.loadFont("fontawesome-webfont.ttf","font-awesome.css");
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("Failed to load webfont "+e);
        }
    }
    @Override
    public abstract void start(Stage primaryStage) throws Exception;
}
