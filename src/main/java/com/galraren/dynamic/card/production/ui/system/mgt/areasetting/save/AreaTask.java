/*
 * Saves the card areas held in CardSetting.cardAreas for one host on a background thread and
 * reports the outcome as a string, either "SUCCESS" or a message for the user. call first rejects
 * an empty list, areas already stored for their host, and ids that do not run 1, 2, 3 without
 * gaps. It then builds a text layout and sends it over UDP to the host found by IP in the host
 * table. Finally it inserts every area into the cardareas table.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting.save;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardAreas;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.CardSetting;
import com.galraren.dynamic.card.udpsend.UDPSend;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.concurrent.Task;
import javafx.scene.Parent;

import org.apache.log4j.Logger;

public class AreaTask extends Task<String> {
    private static Logger logger = Logger.getLogger(AreaTask.class);
    private String hostIp;
    private CardAreas cardAreas;

    public AreaTask(Parent root, String hostIp) {
        this.hostIp = hostIp;
    }

    @Override
    protected String call() throws Exception {
        // This check also guards checkAreaID, which reads the first element without checking for
        // an empty list.
        if (CardSetting.cardAreas.isEmpty()) {
            return "当前卡的分区为空，至少有一个分区 !";
        }
        String areaID = checkArea();
        if (!"SUCCESS".equals(areaID)) {
            return new StringBuilder("该卡已经被分区过，[").append(areaID).append("] 已经存在，请重置分区后添加！").toString();
        }

// 分区校验
        areaID = checkAreaID();
        if (!"SUCCESS".equals(areaID)){
            return areaID;
        }

        String areaNo = buildArea();
        try {
            Map<String, Object> conditions = new HashMap<>();
            conditions.put("ip", hostIp);
            List<Host> hosts;
            // Host rows are matched on this task's hostIp, while checkArea matches each area on
            // its own hostIp.
            hosts = AccessTableDB.query("host", conditions, Host.class);
            if (hosts == null || hosts.isEmpty()) {
                return new StringBuilder("[").append(this.hostIp).append("] 没存在，请确定卡是否存在 ?").toString();
            }
            Host host = hosts.get(0);
            // The port is kept as text on Host and parsed here, so a non-numeric port throws and
            // is reported by the catch below.
            UDPSend udpSend = new UDPSend(host.getIp(), Integer.valueOf(host.getPort()));
            udpSend.sendAreaNo(areaNo);
            // Rows are written only once the host is found and the layout sent.
            for (CardAreas cardAreas : CardSetting.cardAreas) {
                AccessTableDB.insert(cardAreas, "cardareas");
            }
            return "SUCCESS";
        } catch (Exception e) {
            logger.error(e);
            return new StringBuilder("分区失败，由于 【").append(e.getMessage()).append("] ，请联系管理员 !").toString();
        }
    }

    public String buildArea() {
        String areaNo = new StringBuilder("Area_No=").append(CardSetting.cardAreas.size()).append("\n").toString();

        //分区排序
        List<CardAreas> cardAreas = CardSetting.cardAreas.parallelStream().sorted(Comparator.comparing(CardAreas::getAreaId)).collect(Collectors.toList());

        // Example: area 2 (x 64, y 0, 64 by 32) and area 1 (x 0, y 0, 64 by 32) give
        // "Area_No=2\nArea1=0,0,64,32\nArea2=64,0,64,32\n", one line per area after the count.
        for (CardAreas cardArea : cardAreas) {
            areaNo = new StringBuilder(areaNo)
                    .append("Area").append(cardArea.getAreaId()).append("=").append(cardArea.getxAxisPoint()).append(",").append(cardArea.getyAxisPoint())
                    .append(",").append(cardArea.getWidth()).append(",").append(cardArea.getHeight()).append("\n").toString();
        }
        return areaNo;
    }

    public String checkArea() {
        for (CardAreas cardAreas : CardSetting.cardAreas) {
            Map<String, Object> conditions = new HashMap<>();
            conditions.put("areaId", cardAreas.getAreaId());
            conditions.put("hostIp", cardAreas.getHostIp());
            // This runs one query per area, and the first area found already stored ends the loop.
            List<CardAreas> areas = AccessTableDB.query("cardareas", conditions, CardAreas.class);
            if (!areas.isEmpty()) {
                return String.valueOf(cardAreas.getAreaId());
            }
        }
        return "SUCCESS";
    }


    /**
     * 校验分区：必须从1开始，从小到大连续
     */
    public static String checkAreaID() {

        //分区排序
        List<CardAreas> cardAreas = CardSetting.cardAreas.parallelStream().sorted(Comparator.comparing(CardAreas::getAreaId)).collect(Collectors.toList());

        // Example: ids 3, 1 sort to 1, 3 and pass this check, then fail the gap check because 3
        // minus 1 is 2. Duplicate ids also fail there, since their difference is 0.
        int fisrstAreaID = cardAreas.get(0).getAreaId().intValue();
        if (fisrstAreaID != 1) {
            return "分区的ID必须从1开始！";
        }

        for (int i = 0; i <= cardAreas.size() - 2; i++) {
            CardAreas currentArea = cardAreas.get(i);
            CardAreas nextArea = cardAreas.get(i + 1);
            int currentId = currentArea.getAreaId().intValue();
            int nextId = nextArea.getAreaId().intValue();
            if ((nextId - currentId) != 1) {
                return "分区ID必须是连续的，不允许跳号";
            }
        }
        return "SUCCESS";
    }

    public CardAreas cardAreas() {
        return cardAreas;
    }

    /**
     * Demonstrates the gap check: ids 1 and 3 print the no-skipping message. Both entries are left
     * in the shared list afterwards.
     */
    public static void main(String[] args) {
        CardAreas cardAreas = new CardAreas();
        cardAreas.setAreaId(1);
        CardSetting.cardAreas.add(cardAreas);

        CardAreas cardAreas2 = new CardAreas();
        cardAreas2.setAreaId(3);
        CardSetting.cardAreas.add(cardAreas2);

        System.out.println(checkAreaID());
    }

}
