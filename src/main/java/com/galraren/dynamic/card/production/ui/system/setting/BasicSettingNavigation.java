/*
 * Builds the LED card binding form in the navigation's right-hand pane and wires up its submit
 * control. Both click and loadingRigntPane call the private createPane, which clears the target
 * pane. It then stacks a dark header bar above a bordered area holding five labelled text rows, a
 * row of three check boxes and a submit button. Clicking the button or its label hands the stored
 * root and stage to a new RegisterEvent, while the hover listeners only restyle the button. Each
 * input gets an id, and no reference to it is kept in this class.
 */
package com.galraren.dynamic.card.production.ui.system.setting;

import com.galraren.dynamic.card.production.ui.checkip.RegisterEvent;
import com.galraren.dynamic.card.ui.main.business.dropdown.ChildNavigation;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class BasicSettingNavigation extends ChildNavigation{

    /**
     * Kept only to be handed, with stage, to each RegisterEvent that submit creates.
     */
    private Parent root;
    private Stage stage;

    public BasicSettingNavigation(Integer width, Integer height, String style, Parent root, Stage stage) {
        super(width, height, style);
        this.setLoading(true);
        this.root = root;
        this.stage = stage;
    }

    @Override
    public void click() {
        // No pane is passed, so the form is built into the default right pane.
        createPane();
    }

    @Override
    public void loadingRigntPane(Pane... panes) {
        createPane(panes);
    }

    /**
     * Uses the first supplied pane, or the default right pane when none is given, and clears it
     * first so that repeated calls show one form rather than stacked copies.
     */
    private void createPane(Pane... panes){
        Pane rightPane = this.getRightPane();
        if(panes != null && panes.length > 0){
            rightPane = panes[0];
        }
        rightPane.getChildren().clear();

        VBox basicSettingVBox = new VBox();
        basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
        // Widths and heights below always come from the default right pane, even when a different
        // pane was passed in.
        basicSettingVBox.setPrefWidth(this.getRightPane().getPrefWidth() - 50D);

        Pane nav = new Pane();
        nav.setPrefHeight(50D);
        nav.setPrefWidth(this.getRightPane().getPrefWidth() - 50D);
        nav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");

        Text dbSetting = new Text();
        dbSetting.setText("LED卡绑定");
        dbSetting.setLayoutX(30D);
        dbSetting.setLayoutY(30D);
        dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");

        nav.getChildren().addAll(dbSetting);

        Pane nav2 = new Pane();
        // The bordered body takes the right pane's height minus 120, below the 50-high header bar.
        nav2.setPrefHeight(this.getRightPane().getPrefHeight() - 120D);
        nav2.setPrefWidth(this.getRightPane().getPrefWidth());
        nav2.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");

        VBox coreBox = new VBox();
        coreBox.setSpacing(20D);
        coreBox.setStyle("-fx-padding:30 0 0 50");

        // Each row is 150 narrower than the body, and the port row passes true, so its field is
        // disabled.
        Pane one = createPane((nav2.getPrefWidth() - 150D), "IP地址:", "cardIpaddress", "符合ip规范");
        Pane two = createPane((nav2.getPrefWidth() - 150D), "端   口:", "cardPort", "****", true);
        Pane three = createPane((nav2.getPrefWidth() - 150D), "名   称:", "cardName", "卡名称");
        Pane four = createPane((nav2.getPrefWidth() - 150D), "卡编号:", "cardOrder", "编号，必须为数据[1,100]");
        Pane five = createPane((nav2.getPrefWidth() - 150D), "组    群:", "cardDesc", "相同的组群的卡，会收到相同内容");
        Pane active = active((nav2.getPrefWidth() - 150D));

        Pane button = new Pane();
        Pane submit = new Pane();
        submit.setId("submitButton");
        submit.setPrefHeight(40D);
        submit.setPrefWidth(80D);
        // The text is a sibling of the submit pane inside button, placed 25 right of the pane's
        // left edge and 26 down. For a body 800 wide, submit sits at 300 and its text at 325.
        submit.setLayoutX(nav2.getPrefWidth()/2D - 100D);
        button.getChildren().add(submit);
        Text submitText = new Text();
        submitText.setText("绑定");
        submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        submit.setStyle("-fx-background-color:#383C43");
        button.getChildren().add(submitText);
        submitText.setLayoutX(nav2.getPrefWidth()/2D - 75D);
        submitText.setLayoutY(26D);

        coreBox.getChildren().addAll(one, two, three, four, five, active, button);

        // The text lies over the submit pane but is not its child, so a click on it would not
        // reach the pane's handler. Both therefore get the same click action, and hovering the
        // text also lights the pane.
        paneHover(submit);
        submit(submit);
        submit(submitText);
        paneHover(submitText, submit);

        nav2.getChildren().addAll(coreBox);

        basicSettingVBox.getChildren().addAll(nav, nav2);

        rightPane.getChildren().add(basicSettingVBox);
    }

    private void submit(Pane pane){
        pane.setOnMouseClicked(new RegisterEvent(this.root, this.stage));
    }

    private void submit(Text pane){
        pane.setOnMouseClicked(new RegisterEvent(this.root, this.stage));
    }

    /**
     * The label pane is 50 wide and the HBox spacing is 50, so the field gets the width minus 100:
     * a width of 650 gives a 550-wide field. Exactly one true flag disables the field, while no
     * flag, false, or more than one value leaves it editable.
     */
    private Pane createPane(Double width, String key, String id, String reminder, boolean... isVisiable){
        Pane four = new Pane();
        four.setPrefHeight(50D);
        four.setPrefWidth(width);

        HBox hBox = new HBox();
        hBox.setSpacing(50D);
        four.getChildren().add(hBox);

        Pane textPane = new Pane();
        textPane.setPrefWidth(50D);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30D);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textPane.getChildren().add(text);

        TextField textField = new TextField();
        textField.setPrefHeight(four.getPrefHeight());
        textField.setPrefWidth(width - 100D);
        if(isVisiable != null && isVisiable.length == 1 && isVisiable[0] == true){
            textField.setDisable(true);
        }
        textField.setPromptText(reminder);
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        // The returned row does not expose its TextField, so this id is the only handle on the
        // entry.
        textField.setId(id);
        hBox.getChildren().addAll(textPane, textField);
        return four;
    }

    /**
     * The check boxes are placed from the right edge in steps of 100: active at width-70, enabled
     * at width-170 and GPRS at width-270. Active and enabled start selected, and GPRS does not.
     */
    private Pane active(Double width){
        Pane four = new Pane();
        four.setPrefHeight(10D);
        four.setPrefWidth(width);

        CheckBox cb1 = new CheckBox();
        cb1.setSelected(true);
        cb1.setLayoutX(width - 70D);
        cb1.setText("激活");
        cb1.setId("activeOrNot");
        cb1.setStyle("-fx-text-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");

        CheckBox cb2 = new CheckBox();
        cb2.setSelected(true);
        cb2.setLayoutX(width - 170D);
        cb2.setText("启用");
        cb2.setId("useOrNot");
        cb2.setStyle("-fx-text-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");

        CheckBox cb3 = new CheckBox();
        cb3.setSelected(false);
        cb3.setLayoutX(width - 270D);
        cb3.setText("GPRS");
        cb3.setId("gprsUseOrNot");
        cb3.setStyle("-fx-text-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");

        four.getChildren().addAll(cb1, cb2, cb3);

        useAndActive(cb2, cb1);
        return four;
    }

    /**
     * The click is consumed so that it goes no further. If use is selected when the handler runs,
     * active is forced on, but clearing use leaves active as it was.
     */
    private void useAndActive(final CheckBox use, final CheckBox active){
        use.setOnMouseClicked(new EventHandler<MouseEvent>(){
            @Override
            public void handle(MouseEvent event) {
                event.consume();
                if(use.isSelected()){
                    active.setSelected(true);
                }
            }
        });
    }

    /**
     * setStyle replaces the whole inline style, so both colours here must match the one set in
     * createPane. The hand cursor is set on the first hover and never reset, and it only shows
     * while the pointer is over the pane.
     */
    public void paneHover(final Pane pane){
        pane.hoverProperty().addListener(new InvalidationListener(){
            @Override
            public void invalidated(Observable observable) {
                if(pane.isHover()){
                    pane.setStyle("-fx-background-color:#2A579A");
                    pane.setCursor(Cursor.HAND);
                }else{
                    pane.setStyle("-fx-background-color:#383C43");
                }
            }
        });
    }

    /**
     * Mirrors the pane version, but it listens on the text and recolours the pane, so the button
     * stays highlighted while the pointer is over its label.
     */
    public void paneHover(final Text text, final Pane pane){
        text.hoverProperty().addListener(new InvalidationListener(){
            @Override
            public void invalidated(Observable observable) {
                if(text.isHover()){
                    pane.setStyle("-fx-background-color:#2A579A");
                    text.setCursor(Cursor.HAND);
                }else{
                    pane.setStyle("-fx-background-color:#383C43");
                }
            }
        });
    }
}
