/*
 * Desktop entry point that gates startup, seeds stored parameters and builds the main window's
 * navigation menu. start runs three checks in order: a single running process, trial expiry unless
 * in production, and database tables with default parameters. It stops at the first check that
 * fails, after that check shows a popup; only after all pass does it queue the window on the
 * JavaFX thread and call EntryApplication.start. As a MainApplication subclass it supplies the
 * window's size, title, footer text and a map from each top-level navigation entry to its
 * sub-entries. The static fields startTime, deadDays and production are shared by versionCheck and
 * footerMessage for the trial countdown.
 */
package com.galraren.dynamic.card.production.ui;

import com.galraren.dynamic.card.date.AdvancedDate;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.EntryApplication;
import com.galraren.dynamic.card.production.ParametersType;
import com.galraren.dynamic.card.production.other.Configuration;
import com.galraren.dynamic.card.production.ui.aischema.PluginManagement;
import com.galraren.dynamic.card.production.ui.aischema.PluginSchema;
import com.galraren.dynamic.card.production.ui.aischema.SchemaNavigation;
import com.galraren.dynamic.card.production.ui.handschema.HandNavigation;
import com.galraren.dynamic.card.production.ui.statusmonitor.StatusMonitorNavigation;
import com.galraren.dynamic.card.production.ui.system.mgt.CardManagement;
import com.galraren.dynamic.card.production.ui.system.mgt.RecordManagement;
import com.galraren.dynamic.card.production.ui.system.setting.BasicSettingNavigation;
import com.galraren.dynamic.card.production.ui.system.setting.HelpManual;
import com.galraren.dynamic.card.production.ui.system.setting.SystemParamters;
import com.galraren.dynamic.card.production.ui.system.setting.SystemSettingNavigation;
import com.galraren.dynamic.card.udpsend.UDPSend;
import com.galraren.dynamic.card.udpsend.pureudpsend.UDPServer;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;
import com.galraren.dynamic.card.ui.uitool.ui.application.MainApplication;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.util.Logger4j;
import com.galraren.dynamic.card.util.WindowsUtil;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * Startup checks are static so they run before any instance exists; the instance methods override
 * MainApplication to describe the window.
 */
public class CoreApplication extends MainApplication{
    /**
     * Epoch milliseconds of the fixed trial start instant, parsed once at class load; versionCheck
     * and footerMessage measure elapsed time from it.
     */
    protected static Long startTime = new AdvancedDate().formatter("yyyy-MM-dd HH:mm:ss","2019-04-22 00:00:00").getTime();
    /**
     * Trial length in days.
     */
    protected static Integer deadDays = 20;
    /**
     * When true, versionCheck passes at once and the footer shows the version line instead of the
     * countdown.
     */
    protected static boolean production = false;
    private static final String PROCESSNAME = "galraren";

    static {
        // Runs at class load, so logging is configured before start or main executes; if the
        // properties file cannot be applied the JVM exits with status 1 instead of running without
        // logs.
        try
        {
            Logger4j.configLogger4j("config/log/log4j.properties");
        }
        catch (Exception e)
        {
            System.err.println(new StringBuilder().append("Failed to execute[")
                    .append(e.getMessage()).append("],please check it!")
                    .toString());
            System.exit(1);
        }
    }

    public static void start(){
        // Keeps the JavaFX runtime alive when the last window closes, so closing the main window
        // does not by itself end the runtime.
        Platform.setImplicitExit(false);
        // Each check returns false after showing its own popup, and the first failure ends start
        // before any window is created.
        if(!checkProcess()){
            return;
        }
        if(!versionCheck()){
            return;
        }
        if(!initDatums()){
            return;
        }
        // runLater only queues the window creation for the JavaFX thread, so
        // EntryApplication.start below runs on the calling thread without waiting for the window.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                CoreApplication coreApplication = new CoreApplication();
                coreApplication.modal(new Stage());
            }
        });
        EntryApplication.start();
    }

    /**
     * Expects at least four parameters: a host and numeric port for UDPSend, then two values
     * passed to send in reversed order (index 3 first, index 2 second). Fewer elements throw
     * ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
     */
    public static void start2(String... parameters) throws InterruptedException {
        //定义线程二的任务
        Thread thread=new Thread(() -> new UDPServer());
        //启动线程二
        thread.start();
        // The three-second pause separates the start of the UDPServer thread from the send.
        TimeUnit.SECONDS.sleep(3);
        UDPSend udpSend = new UDPSend(parameters[0],Integer.valueOf(parameters[1]));
        udpSend.send(parameters[3],parameters[2]);
        // The server thread gets ten more seconds before it is stopped.
        TimeUnit.SECONDS.sleep(10);
        thread.stop();
    }

    public static void main(String[] args) throws InterruptedException {
        // Command-line arguments are ignored; only the checks and window startup in start run.
        start();
    }

    protected static boolean checkProcess(){
        try
        {
            // A false result from checkMultiProcess means no other instance was found, and this is
            // the only path that returns true.
            if(!WindowsUtil.checkMultiProcess(PROCESSNAME)){
                return true;
            }
            System.err.println("The process is running ,start it later please !");
            CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error ,"启动失败","程序已经在运行，请停止后继续运行 !");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected static boolean initDatums(){
        try {
            // Tables are set up before initDatum reads parameters from them; an SQLException or
            // IOException from either shows the popup and returns false.
            AccessTableDB.tables();
            initDatum();
            return true;
        } catch (SQLException | IOException e) {
            CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error ,"启动失败","初始化数据库失败，如有疑问，请联系管理员 !");
            e.printStackTrace();
        }
        return false;
    }

    public static void initDatum(){
        // Each default is written only when no value is stored, so values saved earlier survive
        // restarts.
        if(AccessTableDB.obtainEnvParameters(ParametersType.ELEMENTSNUMBERS.name()) == null){
            String string = Configuration.instance().getElementNames().toString();
            // Turns the list's toString form into a plain comma list: [a, b, c] becomes a,b,c.
            // Spaces inside element names are removed as well.
            string = string.replaceAll("\\[|\\]| ","");
            AccessTableDB.addEnvParameters(ParametersType.ELEMENTSNUMBERS.name(),string);
        }
        if(AccessTableDB.obtainEnvParameters(ParametersType.DIGITNUMBER.name()) == null){
            // The default of 4 is stored as a string, like every parameter written here.
            AccessTableDB.addEnvParameters(ParametersType.DIGITNUMBER.name(),"4");
        }
    }

    protected static boolean versionCheck(){
        if(production){
            return true;
        }
        // Elapsed milliseconds are compared with the trial length in milliseconds, and the L
        // suffix makes the product a long. With 20 days the limit is 1,728,000,000 ms, and startup
        // fails from the instant it is reached.
        if((System.currentTimeMillis() - startTime) >= (deadDays *24*60*60*1000L)){
            CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error ,"启动失败","当前版本问测试版本，已经超过试用期，需要正版请联系示例软件科技 !");
            return false;
        }
        return true;
    }

    @Override
    public Map<AbstractNavigation, List<AbstractNavigation>> navigations(Pane rightPane) {
        // Every entry shares the header's left width and a 40-pixel height.
        Integer width = headerLeftWidth();
        Integer height = 40;
        // LinkedHashMap keeps insertion order, so entries iterate as setting, management, smart
        // mode, manual mode, status; each helper returns a one-entry map.
        Map<AbstractNavigation, List<AbstractNavigation>> allNavigation = new LinkedHashMap<>();
        allNavigation.putAll(systemSetting(width,height));
        allNavigation.putAll(systemManagement(width,height));
        allNavigation.putAll(fileSchema(width,height));
        allNavigation.putAll(handler(width,height));
        allNavigation.putAll(status(width,height));
        return allNavigation;
    }

    @Override
    public Text footerMessage() {
        Text news = new Text();
        news.setId("footerReminderText");
        news.setLayoutX(50);
        news.setLayoutY(20);
        if(production){
            news.setText("版本【V1.0.1】，版权【示例软件科技有限公司】");
        }else{
            // Whole days remaining, using integer division of elapsed milliseconds by 86,400,000.
            // After 5.5 days elapsed the division gives 5 and the footer shows 15; the value
            // reaches 0 and then goes negative if the window stays open past the limit.
            Long days = (deadDays - (System.currentTimeMillis() - startTime) / (1000*60*60*24));
            news.setText(new StringBuilder().append("此版本为测试版本【有效期剩余 ：").append(days).append("天】，正式版本请联系示例软件科技 【TEL:00000000000 | QQ:000000000】").toString());
        }
        return  news;
    }

    @Override
    public void headerIcons(HBox parentNode) {

    }

    /**
     * Fixed height and width (800 and 1300) returned to MainApplication.
     */
    @Override
    public Integer originalHeight() {
        return 800;
    }

    @Override
    public Integer originalWidth() {
        return 1300;
    }

    @Override
    public String defaultTitle() {
        // The title comes from the stored SYSTEMNAME parameter, and a null or empty value falls
        // back to the built-in name.
        String systemName = AccessTableDB.obtainEnvParameters(ParametersType.SYSTEMNAME.name());
        if(systemName == null|| "".equals(systemName)){
            systemName = "示例软件科技";
        }
        return systemName;
    }

    @Override
    public void ending() {
        // Requires the stage to already have its scene, because getScene is dereferenced directly.
        Scene scene = stage().getScene();
        // Clicking anywhere in the scene closes an open drop-down pane
        scene.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                Pane pane = superNode();
                ObservableList<Node> nodes = pane.getChildren();
                // Only the first Pane child with id triangleDropDown is removed. The break is
                // needed because removing from the list inside the for-each would make the next
                // iteration throw ConcurrentModificationException.
                for(Node node: nodes){
                    if(node instanceof Pane){
                        Pane trianglePane = (Pane) node;
                        if("triangleDropDown".equals(trianglePane.getId())){
                            nodes.remove(node);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Status monitoring entry with an icon and a bold label; its child list is empty, so it has no
     * sub-entries.
     */
    protected Map<AbstractNavigation, List<AbstractNavigation>> status(Integer width,Integer height){
        Map<AbstractNavigation, List<AbstractNavigation>> allNavigation = new LinkedHashMap<>();
        StatusMonitorNavigation status = new StatusMonitorNavigation(width, height, "-fx-background-insets: 0 0 0 10;",root(), stage());
        UITool.setFont(status.getWebFontText(), FontType.fontAwesome, "fa-bar-chart", 18);
        status.getText().setText("状态监控");
        status.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        status.getWebFontText().setStyle("-fx-fill:#676C77");
        List<AbstractNavigation> statuss = new ArrayList<>();
        allNavigation.put(status,statuss);
        return allNavigation;
    }


    /**
     * Manual mode entry, built the same way as status and likewise without sub-entries.
     */
    protected  Map<AbstractNavigation, List<AbstractNavigation>> handler(Integer width,Integer height){
        Map<AbstractNavigation, List<AbstractNavigation>> allNavigation = new LinkedHashMap<>();
        HandNavigation handNavigation = new HandNavigation(width, height, "-fx-background-insets: 0 0 0 10;",root(), stage());
        UITool.setFont(handNavigation.getWebFontText(), FontType.fontAwesome, "fa-bug", 22);
        handNavigation.getText().setText("手动模式");
        handNavigation.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        handNavigation.getWebFontText().setStyle("-fx-fill:#676C77");
        List<AbstractNavigation> handNavigations = new ArrayList<>();
        allNavigation.put(handNavigation,handNavigations);
        return allNavigation;
    }

    /**
     * Smart mode parent with two children, add plugin and plugin management. The parent is built
     * without root and stage, while each child gets both. The leading spaces in child labels
     * indent them under the parent.
     */
    protected  Map<AbstractNavigation, List<AbstractNavigation>> fileSchema(Integer width,Integer height){
        Map<AbstractNavigation, List<AbstractNavigation>> allNavigation = new LinkedHashMap<>();
        SchemaNavigation fileSchemaNavigation = new SchemaNavigation(width, height, "-fx-background-insets: 0 0 0 10;");
        UITool.setFont(fileSchemaNavigation.getWebFontText(), FontType.fontAwesome, "fa-database", 18);
        fileSchemaNavigation.getText().setText("智能模式");
        fileSchemaNavigation.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        fileSchemaNavigation.getWebFontText().setStyle("-fx-fill:#676C77");
        List<AbstractNavigation> systemManagements = new ArrayList<>();
        PluginSchema fileSchema = new PluginSchema(width, height, "-fx-background-insets: 0 0 0 10;",root(), stage());
        fileSchema.getText().setText("  添加插件");
        fileSchema.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-size:14;");
        fileSchema.getWebFontText().setStyle("-fx-fill:#676C77");
        systemManagements.add(fileSchema);

        PluginManagement pluginManagement = new PluginManagement(width, height, "-fx-background-insets: 0 0 0 10;",root(), stage());
        pluginManagement.getText().setText("  插件管理");
        pluginManagement.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-size:14");
        pluginManagement.getWebFontText().setStyle("-fx-fill:#676C77");
        systemManagements.add(pluginManagement);
        allNavigation.put(fileSchemaNavigation,systemManagements);
        return allNavigation;
    }

    /**
     * System management parent that reuses the SystemSettingNavigation type with a different icon
     * and label; its children are card management and log management.
     */
    protected  Map<AbstractNavigation, List<AbstractNavigation>> systemManagement(Integer width,Integer height){
        Map<AbstractNavigation, List<AbstractNavigation>> allNavigation = new LinkedHashMap<>();
        SystemSettingNavigation systemManagement = new SystemSettingNavigation(width, height, "-fx-background-insets: 0 0 0 10;");
        UITool.setFont(systemManagement.getWebFontText(), FontType.fontAwesome, "fa-clone", 18);
        systemManagement.getText().setText("系统管理");
        systemManagement.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        systemManagement.getWebFontText().setStyle("-fx-fill:#676C77");
        List<AbstractNavigation> systemManagements = new ArrayList<>();
        CardManagement cardManagement = new CardManagement(width, height, "-fx-background-insets: 0 0 0 10;",root(), stage());
        cardManagement.getText().setText("  卡片管理");
        cardManagement.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-size:14;");
        cardManagement.getWebFontText().setStyle("-fx-fill:#676C77");
        systemManagements.add(cardManagement);

        RecordManagement recordManagement = new RecordManagement(width, height, "-fx-background-insets: 0 0 0 10;",root(), stage());
        recordManagement.getText().setText("  日志管理");
        recordManagement.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-size:14");
        recordManagement.getWebFontText().setStyle("-fx-fill:#676C77");
        systemManagements.add(recordManagement);
        allNavigation.put(systemManagement,systemManagements);
        return allNavigation;
    }


    /**
     * System settings parent with three children. The first, card adding, gets a blue background
     * and white text, unlike its siblings; HelpManual is the only child built without root and
     * stage.
     */
    protected  Map<AbstractNavigation, List<AbstractNavigation>> systemSetting(Integer width,Integer height){
        Map<AbstractNavigation, List<AbstractNavigation>> allNavigation = new LinkedHashMap<>();
        SystemSettingNavigation systemSetting = new SystemSettingNavigation(width, height, "-fx-background-insets: 0 0 0 10;");
        UITool.setFont(systemSetting.getWebFontText(), FontType.fontAwesome, "fa-home", 22);
        systemSetting.getText().setText("系统设置");
        systemSetting.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        systemSetting.getWebFontText().setStyle("-fx-fill:#676C77");
        List<AbstractNavigation> systemSettings = new ArrayList<>();
        BasicSettingNavigation basicSetting = new BasicSettingNavigation(width, height, "-fx-background-insets: 0 0 0 10;-fx-background-color:#328DD2",root(), stage());
        basicSetting.getText().setText("  卡片添加");
        basicSetting.getText().setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-size:14;");
        basicSetting.getWebFontText().setStyle("-fx-fill:white");
        systemSettings.add(basicSetting);

        SystemParamters systemParamters = new SystemParamters(width, height, "-fx-background-insets: 0 0 0 10;",root(), stage());
        systemParamters.getText().setText("  程序设置");
        systemParamters.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-size:14");
        systemParamters.getWebFontText().setStyle("-fx-fill:#676C77");
        systemSettings.add(systemParamters);

        HelpManual help = new HelpManual(width, height, "-fx-background-insets: 0 0 0 10;");
        help.getText().setText("  系统帮助");
        help.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-size:14");
        help.getWebFontText().setStyle("-fx-fill:#676C77");
        systemSettings.add(help);
        allNavigation.put(systemSetting,systemSettings);
        return allNavigation;
    }

}
