/*
 * Holds the one LoginAccount instance shared application-wide as a public static field.
 */
package com.galraren.dynamic.card.common;

import com.galraren.dynamic.card.bean.LoginAccount;

public class GlobalStatus {

	public static LoginAccount loginAccount = new LoginAccount() ;
	
}
