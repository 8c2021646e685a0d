/*
 * Holds one device's settings (ip, port, name, order, date and status strings) and builds the
 * JavaFX icons that act on that device. Each icon getter restyles its Text and replaces its click
 * handler: the cog opens CardSetting, the plus opens AddElementsPopup, and the GPRS icon connects
 * or disconnects through the shared EntryApplication.hDccserver map, which is keyed by Host.
 * equals and hashCode use only name, so that map and MonitorThread's queue treat Hosts with the
 * same name as one device. compareTo sorts by order, as integers when both values match
 * RegExpression.NUMBER.
 */
package com.galraren.dynamic.card.production;

import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.production.ui.other.AddElementsPopup;
import com.galraren.dynamic.card.production.ui.other.DCCServer;
import com.galraren.dynamic.card.production.ui.other.connectionGPRS.ConnectionGPRSEvent;
import com.galraren.dynamic.card.production.ui.system.mgt.CardManagement;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.CardSetting;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.ICallBack;

import java.util.Date;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class Host extends SuperObject implements Comparable<Host>{

	private  String ip;
	private  String port;
	private  String name;
	private  String desc="";
	private  String order;
	private  Date date;
	/**
	 * Starts as a value other than the "激活" string that MonitorThread checks, so a new host counts
	 * as inactive until it is set.
	 */
	private  String status="未激活";
	/**
	 * MonitorThread writes 3 when status is not "激活". Otherwise it writes 0, 1 or 2 from the GPRS
	 * connection or the ping result.
	 */
	private  Integer realTimeStatus=3;
	private  String useStatus="未启用";
	private boolean connection=false;
	/**
	 * A value of 0 makes getConnectGPRS show a ban icon with no click handler. MonitorThread
	 * treats 1 as a GPRS host.
	 */
	private Integer gprs=0;
	private String setting;
	
	
	
	public String getSetting() {
		return setting;
	}
	public void setSetting(String setting) {
		this.setting = setting;
	}
	public Integer getGprs() {
		return gprs;
	}
	public void setGprs(Integer gprs) {
		this.gprs = gprs;
	}
	private transient Text bind=new Text();
	private transient Text connectGPRS=new Text("false");
	private transient Stage stage;
	private  transient Text moreSetting=new Text("false");

	
	
	/**
	 * setOnMouseClicked replaces any earlier handler, so calling this getter again re-applies the
	 * style without stacking extra CardSetting handlers.
	 */
	public Text getMoreSetting() {
		UITool.setFont(moreSetting, FontType.fontAwesome, "fa-cog", 20);
		moreSetting.setStyle("-fx-fill:#949DA7");
		CardUtil.paneHover(moreSetting, "#949DA7", "#647E98");
		setting(moreSetting);
		return moreSetting;
	}
	public void setMoreSetting(Text moreSetting) {
		this.moreSetting = moreSetting;
	}
	public boolean isConnection() {
		return connection;
	}
	public void setConnection(boolean connection) {
		this.connection = connection;
	}
	public Stage getStage() {
		return stage;
	}
	public void setStage(Stage stage) {
		this.stage = stage;
	}
	/**
	 * When gprs is 0, the method returns before the id and handler are set, so the icon stays
	 * inert. Otherwise the icon is green when this host already has a DCCServer and grey when it
	 * does not.
	 */
	public Text getConnectGPRS() {
		if(connectGPRS==null||getGprs()==0) {
			UITool.setFont(connectGPRS, FontType.fontAwesome, "fa-ban", 20);
			connectGPRS.setStyle("-fx-fill:#949DA7");
			return connectGPRS;
		}
		connectGPRS.setId(getOrder()+"connectGPRS");
		// The lookup matches by name through equals and hashCode, so any Host with the same name
		// finds the same server.
		if(EntryApplication.hDccserver.containsKey(this)){
			UITool.setFont(connectGPRS, FontType.fontAwesome, "fa-rss", 20);
			connectGPRS.setStyle("-fx-fill:#35B084");
		}else{
			UITool.setFont(connectGPRS, FontType.fontAwesome, "fa-random", 20);
			connectGPRS.setStyle("-fx-fill:#949DA7");
		}
		CardUtil.paneHover(connectGPRS, "#949DA7", "#647E98");
	  	click(connectGPRS);
		return connectGPRS;
	}
	protected void click(Text text){
		// The anonymous handler needs this Host; inside the handler, this would refer to the
		// handler object itself.
		final Host host=this;
		text.setOnMouseClicked(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				if(!EntryApplication.hDccserver.containsKey(host)){
					// Uses the static stages and roots held by CardManagement, so that screen must
					// be set up before the icon is clicked.
					new ConnectionGPRSEvent(CardManagement.stages,host,CardManagement.roots).handle(event);;
				}else{
					CardUtil.confirmPopup(ConstantVariable.PopupSize.mediumConfirm,"断开连接","确认断开GPRS的连接吗 ?",new ICallBack(){

						public void call() {
							DCCServer dccServer=EntryApplication.hDccserver.get(host);
							if(dccServer!=null){
								// The channel is closed before the server stops. The entry is then
								// removed, so the next click starts a new connection and
								// MonitorThread reports status 2.
								dccServer.closeChannel();
								dccServer.stop();
								EntryApplication.hDccserver.remove(host);
							}
							UITool.setFont(connectGPRS, FontType.fontAwesome, "fa-random", 20);
							connectGPRS.setStyle("-fx-fill:#949DA7");
							CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "成功", new StringBuilder().append("成功断开与GPRS[").append(dccServer.getGprsIp()).append("]的连接").toString());
						}
						
					});
				}
			}
		});
	}
	
	protected void setting(Text text){
		final  Host host=this;
		text.setOnMouseClicked(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				// Each click builds a new CardSetting and shows it modally on its own new Stage.
				CardSetting popup=new CardSetting(host);
				popup.modal(new Stage());
			}
		});
	}
	
	public void setConnectGPRS(Text connectGPRS) {
		this.connectGPRS = connectGPRS;
	}
	public Text getBind() {
		// A null bind gets a plain Text with no style or handler.
		if(bind==null) return new Text();
		UITool.setFont(bind, FontType.fontAwesome, "fa-plus-square", 20);
		bind.setStyle("-fx-fill:#949DA7");
		CardUtil.paneHover(bind, "#949DA7", "#647E98");
	  	click(bind,name);
		return bind;
	}
	
	
	/**
	 * The click opens AddElementsPopup for this host through bindElements.
	 */
	protected void click(Text text,String name){
		final Host host=this;
		text.setOnMouseClicked(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				bindElements(host);
			}
		});
	}
	
	/**
	 * Static, so other screens can open the same popup for any host without first building its
	 * icon.
	 */
	public static void bindElements(Host host){
		AddElementsPopup addCardPopup=new AddElementsPopup(host);
		addCardPopup.modal(new Stage());
	}
	public void setBind(Text bind) {
		this.bind = bind;
	}
	public String getUseStatus() {
		return useStatus;
	}
	public void setUseStatus(String useStatus) {
		this.useStatus = useStatus;
	}
	public Integer getRealTimeStatus() {
		return realTimeStatus;
	}
	public void setRealTimeStatus(Integer realTimeStatus) {
		this.realTimeStatus = realTimeStatus;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}

	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	@Override
	public int compareTo(Host o) {
		// When both orders are numeric, the subtraction puts "9" before "10": 9 - 10 = -1.
		// Otherwise a string comparison applies, which puts "10" before "9".
		if(new AdvancedMatcher(getOrder()).match(RegExpression.NUMBER)&&new AdvancedMatcher(o.getOrder()).match(RegExpression.NUMBER)){
			return Integer.valueOf(getOrder())-Integer.valueOf(o.getOrder());
		}
		return getOrder().compareTo(o.getOrder());
	}
	@Override
	public int hashCode() {
		// Only name feeds the hash, which keeps it consistent with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so an instance of a subclass never equals a plain Host.
		if (getClass() != obj.getClass())
			return false;
		Host other = (Host) obj;
		// Two Hosts with equal names are equal even when their ip or port differ; two null names
		// are also equal.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
	
	
	
}
