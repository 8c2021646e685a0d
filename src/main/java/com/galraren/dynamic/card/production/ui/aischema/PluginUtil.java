/*
 * Static lookups over the AccessTableDB tables "plugins", "cardareas" and "host", plus an update
 * by id and a plugin delete. Each lookup builds a map from column name to required value. It
 * passes that map, a table name and a row class to AccessTableDB.query, then turns the returned
 * list into a boolean or its first element. A null or empty list counts as no match, so callers
 * get false or null. The methods keep no state and can be called in any order.
 */
package com.galraren.dynamic.card.production.ui.aischema;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardAreas;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.aischema.bean.Plugin;
import com.galraren.dynamic.card.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class PluginUtil {
    private static Logger logger = Logger.getLogger(PluginUtil.class);
    /**
     * True when at least one row of "plugins" has exactly this name; a null or empty result gives
     * false. Plugin.startPlugin calls this before asking to start.
     */
    public static boolean checkPluginName(String name){
        Map<String,Object> conditions = new HashMap<>();
        conditions.put("name",name);
        List<Plugin> result = AccessTableDB.query("plugins",conditions,Plugin.class);

        if(result!=null && result.size() >0){
            return true;
        }
        return false;
    }

    /**
     * Generic form of plugin(String): looks the name up in any table and returns its first row
     * mapped to clazz, or null when none match. When several rows share a name, which one comes
     * first depends on the order AccessTableDB returns them in.
     */
    public static <T> T plugin(String name,String tableName,Class<? extends T> clazz){
        Map<String,Object> conditions = new HashMap<>();
        conditions.put("name",name);
        List<T> result = AccessTableDB.query(tableName,conditions,clazz);
        if(result != null && !result.isEmpty()){
            return result.get(0);
        }
        return null;
    }


    /**
     * Reports whether any plugin lists this card in its bindCards, a string of card names split on
     * "|". For example, bindCards "a||b" yields the tokens a and b, since StringTokenizer skips
     * empty tokens, so "b" returns true and "" never matches. Names must match exactly, case
     * included.
     */
    public static boolean isBindorNot(String cardName){
        if(Util.isEmpty(cardName)){
            return false;
        }
        // An empty condition map loads every plugin row, so the scan covers the whole table.
        List<Plugin> plugins = AccessTableDB.query("plugins",new HashMap<>(),Plugin.class);

        for(Plugin plugin:plugins){
            String bindCards = plugin.getBindCards();
            if(Util.isEmpty(bindCards)){
                continue;
            }
            StringTokenizer stringTokenizer = new StringTokenizer(bindCards,"|");
            while (stringTokenizer.hasMoreTokens()){
                String name = stringTokenizer.nextToken();
                if(cardName.equals(name)){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * True when a "cardareas" row exists for this host IP; area runs the same query and returns
     * the row itself.
     */
    public static boolean isArea(String hostIp){
        Map<String,Object> condition = new HashMap<>();
        condition.put("hostIp",hostIp);
        List<CardAreas> cardAreas = AccessTableDB.query("cardareas",condition,CardAreas.class);
        if(cardAreas != null && !cardAreas.isEmpty()){
            return true;
        }
        return false;
    }

    public static CardAreas area(String hostIp){
        Map<String,Object> condition = new HashMap<>();
        condition.put("hostIp",hostIp);
        List<CardAreas> cardAreas = AccessTableDB.query("cardareas",condition,CardAreas.class);
        if(cardAreas != null && !cardAreas.isEmpty()){
           return  cardAreas.get(0);
        }
        return  null;
    }

    public static Plugin plugin(String name){
        Map<String,Object> conditions = new HashMap<>();
        conditions.put("name",name);
        List<Plugin> result = AccessTableDB.query("plugins",conditions,Plugin.class);
        if(result != null && !result.isEmpty()){
            return result.get(0);
        }
        return null;
    }



    /**
     * Updates the row of tableName whose id equals the given id with the values held by object.
     * Returns whatever AccessTableDB.update returns; any exception is printed and turned into
     * false.
     */
    public static boolean updateById(Object object,Integer id,String tableName){
        Map<String,Object> conditions = new HashMap<>();
        conditions.put("id",id);
        logger.info("Update by the id ["+id+"] ,tableName ["+tableName+"]");
        try{
            boolean update = AccessTableDB.update(object, conditions,tableName);
            return update;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the first host row named cardName whose status is "激活" and useStatus is "启用", or
     * null. hostUnuse differs only by asking for useStatus "未启用".
     */
    public static Host host(String cardName){
        Map<String,Object> conditions = new HashMap<>();
        conditions.put("name",cardName);
        conditions.put("status", "激活");
        conditions.put("useStatus","启用");
        List<Host> hosts = AccessTableDB.query("host",conditions,Host.class);
        if(hosts!=null && !hosts.isEmpty()){
            return hosts.get(0);
        }
        return null;
    }

    public static Host hostUnuse(String cardName){
        Map<String,Object> conditions = new HashMap<>();
        conditions.put("name",cardName);
        conditions.put("status", "激活");
        conditions.put("useStatus","未启用");
        List<Host> hosts = AccessTableDB.query("host",conditions,Host.class);
        if(hosts!=null && !hosts.isEmpty()){
            return hosts.get(0);
        }
        return null;
    }
    /**
     * Deletes rows named after the plugin from the type table first, then from "plugins". An
     * exception from either call is printed and gives false; if it comes from the second call, the
     * type-table rows are already deleted.
     */
    public static boolean deletePlugin(Plugin plugin,String tableType){
        String name = plugin.getName();
        Map<String,Object> condition = new HashMap<>();
        condition.put("name",name);
       try{
           AccessTableDB.delete(condition,tableType);
           AccessTableDB.delete(condition,"plugins");
           return true;
       }catch (Exception e){
           e.printStackTrace();
       }
       return false;
    }


    /**
     * Prints whether card "32" is bound to any plugin, by way of isBindorNot.
     */
    public static void main(String[] args) {

        boolean result = isBindorNot("32");

        System.out.println(result);

    }
}
