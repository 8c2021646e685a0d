/*
 * Wraps a TitledPane, loaded from the pop.fxml resource beside this class, in a Region and sets
 * its title from the constructor argument.
 */
package com.galraren.dynamic.card.ui.uitool;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Region;

public class Popup extends Region
{
    TitledPane titledPane ;

    public Popup(String text)
    {
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("pop.fxml"));
        titledPane = new TitledPane();
        fxmlLoader.setRoot(titledPane);
        // The FXML fills the TitledPane created here as its root, and this object receives any
        // injected fields and handlers.
        fxmlLoader.setController(this);

        try
        {
            fxmlLoader.load();
        }
        catch (IOException exception)
        {
            // A missing or malformed FXML resource makes construction fail with an unchecked
            // exception.
            throw new RuntimeException(exception);
        }
        titledPane.setText(text);
        getChildren().add(titledPane);
    }

    public static void main(String[] args) throws IOException
    {
    }
}
