/*
 * Base for scheduled tasks that push display values to the LED cards bound to a plugin. init()
 * loads properties into a new Configuration, resolves the plugin's bound cards into sendHosts,
 * looks up the plugin once, then hands over to the subclass's before(). Each core() run asks
 * datums() for per-card Shows, matches them to each host by description, and sends them over GPRS
 * or UDP area by area. It then stores one combined record in the "record" table and in
 * memoryRecord. The static helpers send batches or single areas outside this cycle.
 */
package com.galraren.dynamic.card.production.spi;

import com.galraren.dynamic.card.frame.file.properties.Property;
import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.EntryApplication;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ParametersType;
import com.galraren.dynamic.card.production.Record;
import com.galraren.dynamic.card.production.ui.aischema.PluginUtil;
import com.galraren.dynamic.card.production.ui.aischema.bean.Plugin;
import com.galraren.dynamic.card.production.ui.other.DCCServer;
import com.galraren.dynamic.card.threadpool.TaskSchedule;
import com.galraren.dynamic.card.udpsend.UDPSend;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.util.Util;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class AbstractTask extends TaskSchedule {
	
	public Configuration configuration ;
	
	/**
	 * Starts at 1 and is raised after each popup. With maxWarningTime 5, failures 1 to 5 show a
	 * popup and later failures are only printed.
	 */
	public Integer currentWarningCount = 1;
	
	public boolean showStyle = true ;
	
	/**
	 * Pause between successive area sends in udp() and gprs(). It is 1000 unless a numeric
	 * SENDDELAY env parameter replaced it when the class was loaded.
	 */
	public static int delayTime = 1000 ; 
	
	public Plugin  plugin ;
	
	public static Integer maxWarningTime = 5 ;
	
	/**
	 * Holds the last record sent for each host name. It is shared by all tasks, and each
	 * insertRecord replaces the earlier entry.
	 */
	public static Map<String, Record> memoryRecord = new HashMap<String, Record>() ;
	
	/**
	 * This task's bound cards, filled by the first init that finds it empty.
	 */
	public List<Host> sendHosts = new ArrayList<>() ;
	
	static {
		String time = AccessTableDB.obtainEnvParameters(ParametersType.SENDDELAY.name()) ;
		// A missing or non-numeric SENDDELAY keeps the default.
		if(time != null && new AdvancedMatcher().match(time, RegExpression.NUMBER)) {
			delayTime = Integer.valueOf(time) ;
		}
		
	}
	
	/**
	 * StringTokenizer treats each character here as a delimiter, so "|" needs no escaping and
	 * empty tokens are skipped; for example "A||B" gives A and B.
	 */
	protected static final String SPLIT = "|" ;

	public AbstractTask(Number timer) {
		super(1000L, timer, 0);
	}
	
	@Override
	public void stop() {
		this.shutdown(); 
	}
	
	protected String configurationPath() {
		return Util.configFilePath("config/properties/configuration.properties") ;
	}
	
	protected Object env(String key) {
		return configuration.getProperties().get(key) ;
	}
	
	protected Configuration configuration(String pluginName) {
		// A fresh Configuration replaces the field on every call. When configurationPath() returns
		// null, the properties stay unset.
		configuration = new Configuration() ;
		configuration.setPluginName(pluginName);
		String configurationPath = configurationPath() ;
		if(configurationPath == null)
			return configuration ;
		Map<String, Object> properties = new Property().map(configurationPath) ;
		configuration.setProperties(properties);
		return configuration ;
	}
	
	public abstract boolean before(Object parameters) ;

	@Override
	public boolean init(Object parameters) {
		// The init parameter is the plugin key; String.valueOf turns a null parameter into "null".
		String keyName = String.valueOf(parameters) ;
		try {
			this.configuration(String.valueOf(keyName)) ;
			logger.info(this.configuration) ;
		}catch (Exception e) {
			e.printStackTrace();
			// A configuration failure only shows a popup, and init continues with whatever
			// configuration was set.
			CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "启动失败", "失败初始化配置文件 [" + configurationPath()+ "]") ;
		}
		
		//根据插件信息找到这台LED硬件信息
		if(sendHosts.isEmpty()) {
			// This local hides the plugin field, so the field is not set here.
			Plugin  plugin = PluginUtil.plugin(keyName) ;
			String bindCards = plugin.getBindCards() ;
			if(bindCards == null || "".equals(bindCards)) {
				CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "启动失败", "没有发现任何可以发送的卡 !!!!") ;
				return false ;
			}else {
				StringTokenizer cardTokens = new StringTokenizer(bindCards, SPLIT) ;
				while(cardTokens.hasMoreTokens()) {
					String  cardName = cardTokens.nextToken() ;
					Host host = PluginUtil.host(cardName) ;
					// Unknown or inactive cards are skipped. If none resolve, sendHosts stays
					// empty and the next init tries again.
					if(Util.isEmpty(host)) {
						logger.error("[" + cardName + "] is not exist or is not actived and used !!");
						continue ;
					}
					sendHosts.add(host) ;
				}
			}
		}
		
		// The plugin is looked up only once. After that, every init goes straight to before().
		if(plugin == null) {
			// Looked up by the plugin name stored in the configuration.
			plugin = PluginUtil.plugin(configuration.getPluginName()) ;
		}else {
			return before(parameters) ;
		}
		if(plugin == null) {
			// The field stays null, so the next init repeats the lookup.
			CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "启动失败", "数据库中未发现对应的插件信息 [" + configuration.getPluginName() + "]") ;
			return false ;
		}else {
			return before(parameters) ;
		}
	}
	

	@Override
	public void core(Object parameters) throws Exception {
		try {
			//发送去<显示界面>、<数据库>、<实际发送>
			List<Shows> shows = this.datums(parameters) ;
			//可能没到新的一天，可能发送消息失败照样是为null
			if(shows == null || shows.isEmpty()) {
				return ;
			}
			// A host whose description matches no Shows gets an empty list from getShow and is
			// only logged.
			for(Host host : sendHosts){
				List<Show> show = getShow(shows, host.getDesc()) ;
				if(show == null || show.isEmpty()) {
					logger.warn("[" + host.getName() + "] has no records need to be send !!!"); 
				}else {
					// A gprs value of 1 routes through the connected DCC server; any other value
					// sends directly over UDP.
					if(host.getGprs() == 1) {
						logger.info("Send with GPRS");
						gprs(host, show) ;
					}else {
						logger.info("Send with UDP");
						udp(host, show) ;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions from datums or sending are caught here, so one failed run does not end
			// the schedule.
			if(currentWarningCount <= maxWarningTime) {
				CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "发送失败", "由于某种原因发送失败,可以参考日志/log/logger.log!!") ;
				currentWarningCount +=1 ;
			}
		}
	}
	
	/**
	 * Returns the first Shows whose card name equals cardName, ignoring case. If none matches it
	 * returns a new empty list, never null.
	 */
	public List<Show> getShow(List<Shows> allHosts, String cardName) {
		for(Shows shows : allHosts) {
			if(cardName.equalsIgnoreCase(shows.getCardName())) {
				return shows.getShows() ;
			}
		}
		return new ArrayList<Show>() ;
	}
	
	public void format(List<Show> listShow) {
		// Prints the table once per task instance, because showStyle is cleared afterwards.
		if(showStyle) {
			Formatter formatter = new Formatter() ;
			// Three left-aligned columns, each 30 characters wide: order, description and value.
			String orma = "%-30s %-30s %-30s\n" ;
			formatter.format(orma, "变量", "名称", "值") ;
		
			for(Show show : listShow) {
				Integer order = show.getOrder() ;
				String key = show.getDesc() ;
				String value = String.valueOf(show.getContent()) ;
				
				formatter.format(orma, 
						Util.formatStringLen(Util.format10(order), 3),
						Util.formatStringLen(key, 4),
						Util.formatStringLen(value, 6));
			}
			CardUtil.show(ConstantVariable.PopupSize.mediumShow, AlertType.success, "LED 配置参照", formatter.toString()) ;
			System.out.println(formatter.toString());
			showStyle = false ;
		}
	}

	/**
	 * 该方法为自定义方法,主要提供数据给<显示界面>、<数据库>、<实际发送>,目前只需要保证能输出类似于timer = [0,0,30,0] 即可,注意最好每次开机时清屏
	 * @param param
	 */
	public abstract List<Shows> datums(Object param) throws Exception ;
	
	protected void udp(Host host, List<Show> content) {
		String record_content = "" ;
		// An empty list is logged and nothing is sent or recorded.
		if(Util.isEmpty(host) || content.isEmpty()) {
			logger.error("content : [" + host + "] is not binded by card !!");
		} else {
			Integer order = 0 ;
			for(Show str : content) {
				String show_content = String.valueOf(str.getContent()) ;
				// The area ID defaults to the item's position, and a non-null order overrides it.
				// For orders null, 5, null the areas are "0", "5", "2".
				String areaID = String.valueOf(order) ;
				if(str.getOrder() != null)
					areaID = String.valueOf(str.getOrder()) ;
				// isInsert is false, so each area is not recorded on its own; one combined record
				// is written after the loop.
				autoSendDatums(host, show_content, areaID, ConstantVariable.MsgType.auto, false);//自动发送更新完成后统一放入数据库
				Util.sleep(delayTime);
				order ++ ;
				
				// Blank content is still sent to its area but left out of the record.
				if("".equalsIgnoreCase(show_content.trim()))//如果是空格过滤记录
					continue ;
				
				record_content += str.getDesc() + ":" + String.valueOf(show_content) + "|" ;
			}
			// Drops the trailing bar; for example "A:1|B:2|" becomes "A:1|B:2".
			if(record_content.endsWith("|"))record_content = record_content.substring(0, record_content.length() -1) ;
			//存入数据库
			insertRecord(host, record_content, ConstantVariable.MsgType.auto) ;
		}		
	}
	
	protected void gprs(Host host, List<Show> content) {
		// Without a DCC connection for this host it returns before sending or recording anything.
		if(!EntryApplication.hDccserver.containsKey(host)) {
			logger.warn("[" + host.getName() + "] do not connect the GPRS");
			return ;
		}
		String record_content = "" ;
		if(Util.isEmpty(host) || content.isEmpty()) {
			logger.error("content : [" + host + "] is not binded by card !!");
		} else {
			Integer order = 0 ;
			for(Show str : content) {
				String show_content = String.valueOf(str.getContent()) ;
				String areaID = String.valueOf(order) ;
				if(str.getOrder() != null)
					areaID = String.valueOf(str.getOrder()) ;
				DCCServer dccServer = EntryApplication.hDccserver.get(host) ;
				dccServer.sendMsg(UDPSend.buildMsg(show_content, areaID));
				Util.sleep(delayTime);
				order ++ ;
				
				if("".equalsIgnoreCase(show_content.trim()))//如果是空格过滤记录
					continue ;
				
				record_content += str.getDesc() + ":" + String.valueOf(show_content) + "|" ;
			}
			if(record_content.endsWith("|"))record_content = record_content.substring(0, record_content.length() -1) ;
			//存入数据库
			insertRecord(host, record_content, ConstantVariable.MsgType.auto) ;
		}		
	}
	
	
	
	//批量发送
	public static void autoSendDatums(Host host, List<String> content, ConstantVariable.MsgType msgType){
		String record_content = "" ;
		
		// Items go to areas 0, 1, 2 in list order. Empty strings are sent as a single space, so
		// ["12","","7"] is recorded as "12| |7".
		if(host.getGprs() != 1) {
			UDPSend udpSend = new UDPSend(host.getIp(), Integer.valueOf(host.getPort()));
			// In the UDP branch an empty or null list returns before any record is written.
			if(content == null || content.isEmpty())
				return ;
			for(int i = 0; i <= content.size() -1 ; i++) {
				String show_content = content.get(i) ;
				show_content = "".equals(show_content) ? " " : show_content ;
				udpSend.send(show_content, String.valueOf(i));
				Util.sleep(100L);
				if(i == content.size() - 1)record_content += show_content ;
				else record_content += show_content + "|";
			}
		}else {
			// In the GPRS branch an unconnected host returns without a record, and an empty list
			// still writes an empty record.
			if(!EntryApplication.hDccserver.containsKey(host)) {
				logger.warn("[" + host.getName() + "] do not connect the GPRS");
				return ;
			}
			DCCServer dccServer = EntryApplication.hDccserver.get(host) ;
			for(int i = 0; i <= content.size() -1 ; i++) {
				String show_content = content.get(i) ;
				show_content = "".equals(show_content) ? " " : show_content ;
				dccServer.sendMsg(UDPSend.buildMsg(show_content, String.valueOf(i)));
				Util.sleep(100L);
				if(i == content.size() - 1)record_content += show_content ;
				else record_content += show_content + "|";
			}
		}
		insertRecord(host, record_content, msgType) ;
	}
	
	//某个字段手动发送
	public static void handSendDatums(Host host, String content, String areaId) {
		if(host.getGprs() == 1) {
			if(!EntryApplication.hDccserver.containsKey(host)) {
				logger.warn("[" + host.getName() + "] do not connect the GPRS");
				return ;
			}
			DCCServer dccServer = EntryApplication.hDccserver.get(host) ;
			dccServer.sendMsg(UDPSend.buildMsg(content, areaId));
		}else {
			UDPSend udpSend = new UDPSend(host.getIp(), Integer.valueOf(host.getPort()));
			udpSend.send(content, areaId) ;
		}
		
		// A manual send is always recorded as the hand type, whatever was sent.
		insertRecord(host, content, ConstantVariable.MsgType.hand) ;
	}
	
	
	/**
	 * 
	 * 自动发送记录
	 * @param host
	 * @param content
	 * @param areaId
	 * @param msgType
	 * @param isInsert
	 */
	public static void autoSendDatums(Host host, String content, String areaId, ConstantVariable.MsgType msgType, boolean isInsert) {
		if(host.getGprs() == 1) {
			if(!EntryApplication.hDccserver.containsKey(host)) {
				logger.warn("[" + host.getName() + "] do not connect the GPRS");
				return ;
			}
			DCCServer dccServer = EntryApplication.hDccserver.get(host) ;
			dccServer.sendMsg(UDPSend.buildMsg(content, areaId));
		}else {
			UDPSend udpSend = new UDPSend(host.getIp(), Integer.valueOf(host.getPort()));
			udpSend.send(content, areaId) ;
		}
		
		// Callers that batch several areas pass false and write one combined record themselves.
		if(isInsert)insertRecord(host, content, msgType) ;
	}
	
	/**
	 * 
	 * 保存发送记录
	 * @param host
	 * @param content
	 * @param msgType
	 */
	public static void insertRecord(Host host, String content, ConstantVariable.MsgType msgType) {
		// Writes to the "record" table and then updates the in-memory last record for the host.
		Record record = new Record() ;
		record.setContent(content);
		record.setName(host.getName());
		record.setType(msgType.type());
		AccessTableDB.insert(record, "record") ;
		
		memoryRecord.put(host.getName(), record) ;
		
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}
	
}
