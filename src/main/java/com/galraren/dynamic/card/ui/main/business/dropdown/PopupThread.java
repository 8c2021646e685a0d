/*
 * Run on the JavaFX thread, builds a MessagePopup for one user, passes it a new Stage and keeps
 * the stage it returns for closing later.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import com.galraren.dynamic.card.db.User;

import javafx.stage.Stage;

public class PopupThread extends Thread {

    private User user;
    private Stage stage;
    public PopupThread(User user) {
        this.user = user;
    }

    @Override
    public void run() {
        // A null user shows nothing and leaves stage() null.
        if (user == null) {
            return;
        }
        MessagePopup messagePopup = new MessagePopup(user);
        messagePopup.modal(new Stage());
        stage = messagePopup.stage();
    }

    public Stage stage() {
        return stage;
    }
}
