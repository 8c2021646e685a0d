/*
 * Background Task that reads the area-settings form under root by node id, checks its numeric
 * fields, and builds a CardAreas record. Fields are checked in a fixed order, and the first one
 * that fails ends call(). The task's value is then that field's Chinese label. If every check
 * passes, the value is "SUCCESS" and the record is kept for cardAreas(), both of which
 * ValidationTaskListener reads. The four combo-box selections are turned into codes with no
 * validation step.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting.check;

import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.production.CardAreas;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.FontColor;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.FontFamily;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.FontSize;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.ShowStyle;
import com.galraren.dynamic.card.util.LoggerFactory;

import java.util.logging.Logger;

import javafx.concurrent.Task;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

public class ValidationTask extends Task<String> {

    private static Logger logger = LoggerFactory.getLogger(ValidationTask.class.getName());

    private Parent root;

    private String hostIp;

    /**
     * Stays null until a run passes every check, so a failed run leaves it null.
     */
    private CardAreas cardAreas;



    public ValidationTask(Parent root, String hostIp){
        this.root = root;
        this.hostIp = hostIp;
    }

    @Override
    protected String call() throws Exception {
        AdvancedMatcher advancedMatcher = new AdvancedMatcher();

        // This local shadows the field, which is assigned only at the end, after all checks pass.
        CardAreas cardAreas = new CardAreas();

        String areaID = ((TextField)root.lookup("#areaID")).getText();
        // Integer.valueOf is reached only after the NUMBER pattern accepts the text; otherwise the
        // label "区域ID" is returned.
        if (!advancedMatcher.match(areaID, RegExpression.NUMBER)){
            return "区域ID";
        }else{
            cardAreas.setAreaId(Integer.valueOf(areaID));
        }

        String areaxAixs = ((TextField)root.lookup("#areaxAixs")).getText();
        if (!advancedMatcher.match(areaxAixs, RegExpression.NUMBER)){
            return "X轴点";
        }else{
            cardAreas.setxAxisPoint(Integer.valueOf(areaxAixs));
        }

        String areayAixs = ((TextField)root.lookup("#areayAixs")).getText();
        if (!advancedMatcher.match(areayAixs, RegExpression.NUMBER)){
            return "Y轴点";
        }else{
            cardAreas.setyAxisPoint(Integer.valueOf(areayAixs));
        }

        String areaHeight = ((TextField)root.lookup("#areaHeight")).getText();
        if (!advancedMatcher.match(areaHeight, RegExpression.NUMBER)){
            return "区域高度";
        }else{
            cardAreas.setHeight(Integer.valueOf(areaHeight));
        }

        String areaWidth = ((TextField)root.lookup("#areaWidth")).getText();
        if (!advancedMatcher.match(areaWidth, RegExpression.NUMBER)){
            return "区域宽度";
        } else{
            cardAreas.setWidth(Integer.valueOf(areaWidth));
        }

        String keepTime = ((TextField)root.lookup("#keepTime")).getText();
        // Keep time must be 0 to 65535, the range of an unsigned 16-bit value. The range checks run
        // only after the pattern match, because || stops at the first true operand, so non-numeric
        // text never reaches Integer.valueOf.
        if (!advancedMatcher.match(keepTime, RegExpression.NUMBER)
                || Integer.valueOf(keepTime) > 65535 || Integer.valueOf(keepTime) < 0){
            return "停止时间";
        }else{
            cardAreas.setKeepTime(Integer.valueOf(keepTime));
        }

        String showSpeed = ((TextField)root.lookup("#showSpeed")).getText();
        // Speed must be 1 to 20 inclusive.
        if (!advancedMatcher.match(showSpeed, RegExpression.NUMBER)
                || Integer.valueOf(showSpeed) > 20 || Integer.valueOf(showSpeed) <= 0){
            // For example, "0" or "21" ends validation here with this label, while "1" and "20"
            // pass.
            return "显示速度";
        }else{
            cardAreas.setSpeed(Integer.valueOf(showSpeed));
        }

        String fontSize = ((ComboBox<String>)root.lookup("#fontSize")).getSelectionModel().getSelectedItem();
        cardAreas.setFontSize(FontSize.code(fontSize));

        String fontColor = ((ComboBox<String>)root.lookup("#fontColor")).getSelectionModel().getSelectedItem();
        cardAreas.setColor(FontColor.code(fontColor));

        String fontContent = ((ComboBox<String>)root.lookup("#fontContent")).getSelectionModel().getSelectedItem();
        cardAreas.setFontFamily(FontFamily.code(fontContent));

        String showStyle = ((ComboBox<String>)root.lookup("#showStyle")).getSelectionModel().getSelectedItem();
        // With nothing selected the item is null, and ShowStyle.code falls back to 1, so an empty
        // choice is stored as stop.
        cardAreas.setShowStyle(ShowStyle.code(showStyle));

        // The host IP comes from the constructor, not from the form.
        cardAreas.setHostIp(hostIp);

        logger.info("cardAreas : " + cardAreas);
        // The record is stored only here, so cardAreas() returns null after any failed run.
        this.cardAreas = cardAreas;
        return "SUCCESS";
    }

    /**
     * ValidationTaskListener reads this only after the value is "SUCCESS".
     */
    public CardAreas cardAreas(){
        return cardAreas;
    }
}
