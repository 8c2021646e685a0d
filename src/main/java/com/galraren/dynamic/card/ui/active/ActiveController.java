/*
 * Serves as the FXML controller for the activation window, switching between the active-code tab
 * and the trial tab. Each tab handler shows its own form container, hides the other, and swaps the
 * inline styles so the chosen tab header turns white with gray text and an open bottom border. The
 * other tab turns teal with white text and a full border. The two activation handlers have empty
 * bodies.
 */
package com.galraren.dynamic.card.ui.active;

import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class ActiveController {

    /**
     * FXMLLoader injects each field from the node whose fx:id matches the field name. The tab
     * handlers fail with NullPointerException if any of them is not injected.
     */
    @FXML
    private VBox activeCoreHBox;

    @FXML
    private VBox trialCoreHBox;

    @FXML
    private HBox activeHBox;

    @FXML
    private HBox trialHBox;

    @FXML
    private Text activeFont;

    @FXML
    private Text trailFont;

    @FXML
    private Text trialWebFont;

    @FXML
    private Text activeWebFont;

    @FXML
    private Pane activeBtn;

    @FXML
    private Pane activeReminderPane;

    @FXML
    private Pane activeBtnlevelOnePane;

    /**
     * Has an empty body, so a click bound to it has no effect.
     */
    @FXML
    protected void activeByActiveCode(MouseEvent mouseEvent) {

    }

    @FXML
    protected void activeByCellphone(MouseEvent mouseEvent) {

    }

    /**
     * Selects the active-code tab. The four text styles and two header styles must change
     * together, or one header will look selected while the other form is shown.
     */
    @FXML
    protected void activeHBox(MouseEvent mouseEvent) {

        // 激活核心界面
        activeCoreHBox.setVisible(true);
        trialCoreHBox.setVisible(false);

        // 样式的转变
        trailFont.setStyle("-fx-fill:white;");
        trialWebFont.setStyle("-fx-fill:white;");
        activeFont.setStyle("-fx-fill:gray;");
        activeWebFont.setStyle("-fx-fill:gray;");
        // A transparent bottom border on the selected header lets it merge into the content below.
        // The unselected header keeps all four borders.
        activeHBox.setStyle("-fx-background-color: white;-fx-background-radius: 5 5 0 0; -fx-border-color: #08585F #08585F transparent #08585F; -fx-border-radius: 3 3 0 0;");
        trialHBox.setStyle("-fx-background-color: #6AC1C9; -fx-background-radius: 5 5 0 0; -fx-border-color: #08585F #08585F #08585F #08585F; -fx-border-radius: 3 3 0 0;");

    }

    /**
     * Mirrors activeHBox with the roles of the two tabs exchanged.
     */
    @FXML
    protected void trialHBox(MouseEvent mouseEvent) {

        // 试用核心界面
        activeCoreHBox.setVisible(false);
        trialCoreHBox.setVisible(true);

        // 样式的转变
        trailFont.setStyle("-fx-fill:gray;");
        trialWebFont.setStyle("-fx-fill:gray;");
        activeFont.setStyle("-fx-fill:white;");
        activeWebFont.setStyle("-fx-fill:white;");
        trialHBox.setStyle("-fx-background-color: white; -fx-background-radius: 5 5 0 0; -fx-border-color: #08585F #08585F transparent #08585F; -fx-border-radius: 3 3 0 0;");
        activeHBox.setStyle("-fx-background-color: #6AC1C9; -fx-background-radius: 5 5 0 0; -fx-border-color: #08585F #08585F #08585F #08585F; -fx-border-radius: 3 3 0 0;");


    }
}
