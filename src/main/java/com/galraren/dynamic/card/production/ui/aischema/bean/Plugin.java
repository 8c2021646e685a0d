/*
 * A row of the plugins table that also builds its own JavaFX controls and starts or stops its
 * task. getStart and getBind each return a Text icon and attach a click handler on every call.
 * Clicking start toggles between startPlugin and stopPlugin, and clicking bind opens the
 * card-binding popup. Running plugins are tracked in the static runStatus queue, which all
 * instances share, and the play or stop icon depends on whether the queue holds an entry for this
 * plugin. startPlugin adds an entry after the task executes, stopPlugin stops the held object and
 * removes its entry, and both then call getStart to redraw the icon.
 */
package com.galraren.dynamic.card.production.ui.aischema.bean;

import com.galraren.dynamic.card.date.AdvancedDate;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.SuperObject;
import com.galraren.dynamic.card.production.spi.AbstractFileMonitor;
import com.galraren.dynamic.card.production.spi.AbstractTask;
import com.galraren.dynamic.card.production.ui.aischema.PluginUtil;
import com.galraren.dynamic.card.production.ui.aischema.popup.AddCardPopup;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.ICallBack;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * 一个插件，对应着插件表
 */
public class Plugin extends SuperObject {
    private static Logger logger = Logger.getLogger(Plugin.class);
    /**
     * Shared record of running plugins; each entry pairs a plugin with the task or monitor it
     * started, and the ArrayBlockingQueue holds at most 100 entries. Checks with contains rely on
     * PluginStatus equality.
     */
    public static Queue<PluginStatus<Object>> runStatus = new ArrayBlockingQueue<>(100);

    private String name;
    private String desc;
    private String path;

    /**
     * Run interval in seconds, kept as text; startPlugin parses it with Integer.valueOf, so it
     * must hold a whole number.
     */
    private String interval;

    private String pluginType;


    /**
     * Card names separated by "|", as split by PluginUtil.isBindorNot. Empty or null means no card
     * is bound, and start is refused.
     */
    private String bindCards;
    private String date;

    /**
     * The UI nodes are transient, so Java serialization skips them; each getter restyles and
     * rewires them when called.
     */
    private transient Text bind = new Text();
    private transient Text start = new Text();
    private transient  Text bindCardsText = new Text();


    private Integer id;
    /**
     * Defaults to 0 for new instances.
     */
    private Integer status = 0;

    public Text getBindCardsText() {
        // The text is refreshed from bindCards on each call, so the node shows the current binding
        // after it changes.
        bindCardsText.setText(getBindCards());
        bindCardsText.setStyle("-fx-fill:#949DA7");
        return bindCardsText;
    }

    public void setBindCardsText(Text bindCardsText) {
        this.bindCardsText = bindCardsText;
    }


    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * The icon is chosen from runStatus on every call. The handler checks runStatus when clicked,
     * so the same handler starts a stopped plugin and stops a running one.
     */
    public Text getStart() {
        // A null start, possible only after setStart(null), yields a bare Text with no icon or
        // handler.
        if(start == null){
            return new Text();
        }
        // setOnMouseClicked replaces any earlier handler, so calling getStart repeatedly does not
        // stack handlers.
        start(start,name);
        if(!runStatus.contains(new PluginStatus<Object>(this))){

            UITool.setFont(start, FontType.fontAwesome,"fa-play-circle-o",20);
            start.setStyle("-fx-fill:#949DA7");
            CardUtil.paneHover(start,"#949DA7","#647E98");
        }else{// 运行中的状态

            UITool.setFont(start, FontType.fontAwesome,"fa-stop",20);
            start.setStyle("-fx-fill:#90CBA5");
            CardUtil.paneHover(start,"#90CBA5","#647E98");
        }
        return start;
    }

    public void setStart(Text start) {
        this.start = start;
    }

    public Text getBind() {
        if(bind == null){
            return new Text();
        }
        UITool.setFont(bind, FontType.fontAwesome,"fa-plus-square",20);
        bind.setStyle("-fx-fill:#949DA7");
        CardUtil.paneHover(bind,"#949DA7","#647E98");
        // Wires the click to bindCard; as with getStart, each call replaces the previous handler.
        click(bind,name);
        return bind;
    }

    public void setBind(Text bind) {
        this.bind = bind;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        // A null date is replaced by the current date in yyyy-MM-dd form, so the field is never
        // left null by this setter.
        if(date == null){
            AdvancedDate advancedDate = new AdvancedDate();
            String formatter = advancedDate.formatter("yyyy-MM-dd");
            date = formatter;
        }
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPluginType() {
        return pluginType;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public String getBindCards() {
        return bindCards;
    }

    public void setBindCards(String bindCards) {
        this.bindCards = bindCards;
    }

    /**
     * Attaches a click handler that runs bindCard for this plugin.
     */
    protected void click(Text text,String name){
        Plugin plugin = this;
        text.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                    bindCard(plugin);
            }
        });
    }

    /**
     * Attaches the start/stop toggle. A click with no bound cards shows an error popup and does
     * nothing else; otherwise runStatus membership at click time decides between starting and
     * stopping.
     */
    protected void start(Text text,String name){
        Plugin plugin = this;
        text.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                logger.info("The name of plugin is ["+name+"]");
                String pluginType = plugin.getPluginType();
                logger.info("The name of pluginType is ["+pluginType+"]");

                String bindCards = plugin.getBindCards();
                // Both "" and null count as unbound, and calling equals on the literal means a
                // null bindCards cannot throw here.
                if("".equals(bindCards) || bindCards == null){
                    CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error,"启动失败","请绑定卡后启动 ");
                    return ;
                }

               if(!runStatus.contains(new PluginStatus<Object>(plugin))){
                   // 启动插件
                   startPlugin(plugin);
               }else{// 停止插件
                   stopPlugin(plugin);
               }
            }
        });
    }

    /**
     * Starts a plugin after two checks: its name must still exist in the plugins table, and the
     * user must confirm. The work runs only in the confirm callback, so cancelling changes
     * nothing.
     */
    public static void startPlugin(Plugin plugin){
        String name = plugin.getName();
        boolean isExist = PluginUtil.checkPluginName(name);
        if(!isExist){
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error,"启动失败","["+name+"] "+"插件不存在，请确认后，重新启动 ");
            return;
        }
            CardUtil.confirmPopup(ConstantVariable.PopupSize.mediumConfirm,"启动", "确认启动插件吗 ?",new ICallBack(){
                @Override
                public void call() {
                    String pluginPath = plugin.getPath();
                    AbstractTask abstractTask = null;
                    try {
                        // 间隔以秒配置，转换为毫秒
                        abstractTask = CardUtil.findService(pluginPath,Integer.valueOf(plugin.getInterval()) * 1000);
                        if(abstractTask != null){
                            abstractTask.execute(name);
                            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success,"启动成功","插件启动成功");
                            // The entry is recorded only after execute returns without throwing,
                            // so a failed start leaves the plugin shown as stopped.
                            runStatus.offer(new PluginStatus<Object>(plugin,abstractTask));
                            plugin.getStart();// 更新图标，加入执行状态中
                        }else {
                            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error,"启动失败","["+name+"] "+"插件启动失败，原因未知，请联系管理员  ");
                        }

                    } catch (Exception e) {
                         e.printStackTrace();
                         CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error,"启动失败","["+name+"] "+"启动失败，原因未知，请联系管理员 ");
                    }
                }
            });

    }


    /**
     * Stops a running plugin after confirmation: it finds the runStatus entry with the same id,
     * stops the held object according to its type, and removes the entry.
     */
    public static void stopPlugin(Plugin plugin){
        String name = plugin.getName();
        CardUtil.confirmPopup(ConstantVariable.PopupSize.mediumConfirm,"停止插件", "确认停止插件吗 ?",new ICallBack(){
            @Override
            public void call() {
                try {
                    for(PluginStatus<Object> pluginStatus: runStatus){
                        // Because of the break below, only the first entry with this id is stopped
                        // and removed. With no match, nothing is stopped and no popup appears, but
                        // the icon is still redrawn.
                        if(pluginStatus.getId().equals(plugin.getId())){
                            Object object = pluginStatus.getObject();
                            // A file monitor is stopped with stop and a task with shutdown; an
                            // object of neither type is removed from runStatus without being
                            // stopped.
                            if(object instanceof AbstractFileMonitor){
                                AbstractFileMonitor abstractFileMonitor = (AbstractFileMonitor) object;
                                abstractFileMonitor.stop();
                            }else if(object instanceof AbstractTask) {
                                AbstractTask abstractTask = (AbstractTask) object;
                                abstractTask.shutdown();
                            }
                            runStatus.remove(pluginStatus);
                            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success,"成功停止","插件停止成功");
                            break;
                        }
                    }
                    plugin.getStart(); // 更新图标,移除执行状态中

                } catch (Exception e) {
                    e.printStackTrace();
                    CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error,"启动失败","["+name+"] "+"启动失败，原因未知，请联系管理员 ");
                }
            }
        });
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    /**
     * Opens the card-binding popup for a plugin. It refuses with an error popup while the plugin
     * is running, and also when CardUtil.activeAndInuseHost returns no hosts.
     */
    public static void bindCard(Plugin plugin){
        if(runStatus.contains(new PluginStatus<Object>(plugin))){
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error,"绑定失败","插件正在运行中，停止后再绑定 ");
            return ;
        }
        List<Host> allHosts = CardUtil.activeAndInuseHost();
        if(allHosts == null || allHosts.isEmpty()){
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error,"绑定失败","没有符合条件的卡，请添加卡");
            return ;
        }

        AddCardPopup addCardPopup = new AddCardPopup(plugin);
        // The popup is shown modally on a new Stage.
        addCardPopup.modal(new Stage());
    }
}
