/*
 * Builds a sample LoginAccount with a fixed name, picture path, status "0" and three alert
 * messages, for use without a real login.
 */
package com.galraren.dynamic.card.bean;

import java.util.Collections;

public class TestData {

    public static LoginAccount createLoginAccount() {
        LoginAccount loginAccount = new LoginAccount();
        loginAccount.setUserName("DemoUser");
        loginAccount.setHeaderPicturePath("config/img/systemlogin.png");
        loginAccount.setStatus("0");

        AlertMSG alertMSG = new AlertMSG();
        alertMSG.setTime("05-27 09:09");
        alertMSG.setTitle("郭金龙任中央精神文明建设指导委员会副主任 不再兼任北京书记");

        AlertMSG alertMSG2 = new AlertMSG();
        alertMSG2.setTime("05-26 09:09");
        alertMSG2.setTitle("不管您是吃甜粽子还是咸粽子，这些粽子都别买");

        AlertMSG alertMSG3 = new AlertMSG();
        alertMSG3.setTime("05-28 09:09");
        alertMSG3.setTitle("团组织帮大龄青年\"脱单\" 大学严办男女过于亲密");

        loginAccount.addAlertMessage(alertMSG);
        loginAccount.addAlertMessage(alertMSG2);
        loginAccount.addAlertMessage(alertMSG3);

        // AlertMSG also serves as the Comparator, so the final order is whatever its compare
        // defines, not the order of the add calls.
        Collections.sort(loginAccount.getAlertMessages(), new AlertMSG());

        return loginAccount;
    }

    public static void main(String[] args) {
        createLoginAccount();
    }
}
