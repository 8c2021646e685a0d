/*
 * Activates and checks a licence record kept through WinRegistry. Both register overloads send
 * credentials and the serial number WinRegistry reports for "C" to the SOAP service set up in the
 * static block, and on code 200 write the returned content map to the registry. tryWithCellphone
 * builds and writes such a record locally instead, but only while checkDate passes and no user
 * name is stored yet. The login variants read userName, passWord, encrytion and cid back, compare
 * the given credentials with them in a fixed order, then recompute the encryption value on this
 * machine. Login can therefore only succeed after an activation has written matching values.
 */
package com.galraren.dynamic.card.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galraren.dynamic.card.active.Account;
import com.galraren.dynamic.card.active.AccountException;
import com.galraren.dynamic.card.active.CallParameters;
import com.galraren.dynamic.card.active.ResultCode;
import com.galraren.dynamic.card.active.WSClient;
import com.galraren.dynamic.card.bean.Status;
import com.galraren.dynamic.card.date.AdvancedDate;
import com.galraren.dynamic.card.encryption.Encryption;
import com.galraren.dynamic.card.frame.exception.MatcherException;
import com.galraren.dynamic.card.util.Util;
import com.galraren.dynamic.card.util.WinRegistry;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.soap.SOAPException;

import org.apache.log4j.Logger;

public class RegisterAccount {
	
	// 版本日期
	public static String versionDate = "2017-06-25" ; 
	// 5 天（毫秒）
	public static Long fiveDays = 1000 * 60 * 60 * 24 * 5L ;
	// 版本有效期：版本日期前后 30 天（毫秒）
	static Long passDay = 1000 * 60 * 60 * 24 * 30L;

	private static Logger logger = Logger.getLogger(RegisterAccount.class);

	/** 用于调用webservice */
	private static CallParameters callParameters = new CallParameters();
	static {
		// These endpoint settings are fixed once at class load and shared by every WSClient the
		// register overloads create.
		callParameters.setTargetNamespace("http://www.vendor.example");
		// 系统属性 licence.wsdl 可指向其他激活服务器（如本机的替身），默认为下面的地址
		callParameters.setWsdlUrl(System.getProperty("licence.wsdl", "http://203.0.113.10:8009/service/registerService?wsdl"));
		callParameters.setServiceName("registerService");
		callParameters.setServicePort("RegisterWebservicesPort");
		callParameters.setTagName("result");
	}

	
	// 检查版本是否过时
	public boolean checkDate() {
		Date versionDating = new AdvancedDate().formatter("yyyy-MM-dd", versionDate) ;
		Long sysdate = System.currentTimeMillis() ;
		
		// Both differences must be below passDay (30 days, 2,592,000,000 ms), so the current time
		// must lie strictly inside a window around the version date. For example, 10 days after
		// gives 864,000,000 < passDay, and the reverse difference is negative, so the result is
		// true. Exactly 30 days either way fails.
		if (sysdate - versionDating.getTime() < passDay && versionDating.getTime() -sysdate <  passDay) {
			return true ;
		}else{
			return false ;
		}
	}
	
	/**
	 * 注册用户
	 * 
	 * @param account
	 *            注册用户
	 * @return 注册成功，或者失败的提示信息
	 */
	public ResultCode register(Account account) throws MatcherException,
			AccountException, IOException, SOAPException {
		
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userName", account.getUserName());
		parameters.put("passWord", account.getPassWord());
		parameters.put("cid", account.getCid());
		// The same serial is later mixed into the login encryption check, so a record written here
		// only validates on the machine that sent it.
		String processorId = WinRegistry.getSerialNumber("C");
		parameters.put("processorId", processorId);

		String result = new WSClient(callParameters).call("register", parameters);
		 
		JSONObject jsonObject = JSONObject.parseObject(result);
		
		ResultCode resultCode = new ResultCode() ;
		Integer code = jsonObject.getInteger("code") ;
		resultCode.setCode(code);
		// Only 200 counts as success. Any other code is returned with the server's reason text.
		if ( code == 200) {
			try {
				resultCode.setCode(code) ;
				// 证明激活成功 : 写入注册表
				Map<String, String> content = (Map<String, String>) JSON.parse( jsonObject.getString("content"));
				
				// The content keys become registry values, and login reads userName, passWord,
				// encrytion and cid from them.
				WinRegistry.write(content);
			} catch (Exception e) {
				//  不应该发生的事情
				e.printStackTrace();
				// If parsing or writing the content fails, the 200 is downgraded to 404, so a
				// caller never receives 200 without the registry write having completed.
				resultCode.setCode(404) ;
				resultCode.setReason("Failed to active !") ;
				
			}
		}else{
			resultCode.setReason(jsonObject.getString("reason")) ;
		}
		return resultCode ;
	}

	
	/**
	 * 注册用户
	 * 
	 * @param userName
	 *            用户名
	 * @param passWord
	 *            密码
	 * @param pid
	 *            用户标识
	 * @return 注册成功，或者失败的提示信息
	 */
	public ResultCode register(String userName, String passWord  , String pid) throws MatcherException,
			AccountException, IOException, SOAPException {
		
		// Builds the same request and handles the response the same way as register(Account), with
		// pid sent under the cid key.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userName", userName);
		parameters.put("passWord",passWord);
		parameters.put("cid", pid);
		String processorId = WinRegistry.getSerialNumber("C");
		parameters.put("processorId", processorId);

		String result = new WSClient(callParameters).call("register", parameters);
		 
		JSONObject jsonObject = JSONObject.parseObject(result);
		
		ResultCode resultCode = new ResultCode() ;
		Integer code = jsonObject.getInteger("code") ;
		resultCode.setCode(code);
		if ( code == 200) {
			try {
				resultCode.setCode(code) ;
				// 证明激活成功 : 写入注册表
				Map<String, String> content = (Map<String, String>) JSON.parse( jsonObject.getString("content"));
				
				WinRegistry.write(content);
			} catch (Exception e) {
				//  不应该发生的事情
				e.printStackTrace();
				resultCode.setCode(404) ;
				resultCode.setReason("Failed to active !") ;
				
			}
		}else{
			resultCode.setReason(jsonObject.getString("reason")) ;
		}
		return resultCode ;
		
	}

	/**
	 * 用户登录方法
	 * 
	 * @param account
	 *            用户登录信息
	 * @return 登录成功、或失败的提示信息
	 */
	public Status login(Account account) {

		try {
			// If any of these reads throws, the catch below returns UNKNOWREASON.
			String userName = WinRegistry.read("userName");
			String passWord = WinRegistry.read("passWord");
			String encription = WinRegistry.read("encrytion");
			String cid = WinRegistry.read("cid");
			logger.info(userName + ":" + cid);
			// Checks run in a fixed order and return the first failure: empty user name, empty
			// password, user name mismatch, password mismatch, then the activation value.
			if (Util.isEmpty(account.getUserName())) {
				return Status.NULLUSERNAME;
			} else if (Util.isEmpty(account.getPassWord())) {
				return Status.NULLPASSWORD;
			} else if (!account.getUserName().equals(userName)) {
				return Status.INVALIDUSERNAME;
			} else if (!account.getPassWord().equals(passWord)) {
			
				return Status.ERRORUSERNAMEORPASSWORD;
			} else {
				// Recomputes the activation value from user name plus password, keyed by the
				// stored cid plus the current serial. It must equal the stored encrytion value; a
				// record moved to another machine or with an altered cid gives UNACTIVEACCOUNT.
				String encrption = new Encryption().encryptionNormal((account.getUserName() + account.getPassWord()), (cid + WinRegistry
								.getSerialNumber("C")));

				if (!encrption.equals(encription)) {
					return Status.UNACTIVEACCOUNT;
				} 
				if (encrption != null) {
					logger.info("UserName : " + account.getUserName() + " successed to login ,encription [" + encription + "]");
				}

				return Status.SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return Status.UNKNOWREASON;
		}

	}


	
	/**
	 * 用户登录方法
	 * 
	 * @param loginUserName
	 *            登录用户名
	 * @param loginPassword
	 *            登录密码
	 * @return 登录成功、或失败的提示信息
	 */
	public static Status login(String loginUserName,String loginPassword ) {

		try {
			// Static counterpart of login(Account): it takes raw strings but applies the same
			// order of checks and the same activation value.
			String userName = WinRegistry.read("userName");
			String passWord = WinRegistry.read("passWord");
			String encription = WinRegistry.read("encrytion");
			String cid = WinRegistry.read("cid");
			logger.info(userName + ":" + cid);
			if (Util.isEmpty(loginUserName)) {
				return Status.NULLUSERNAME;
			} else if (Util.isEmpty(loginPassword)) {
				return Status.NULLPASSWORD;
			} else if (!loginUserName.equals(userName)) {
				return Status.INVALIDUSERNAME;
			} else if (!loginPassword.equals(passWord)) {
			
				return Status.ERRORUSERNAMEORPASSWORD;
			} else {
				String encrption = new Encryption().encryptionNormal((loginUserName + loginPassword), (cid + WinRegistry
								.getSerialNumber("C")));

				if (!encrption.equals(encription)) {
					return Status.UNACTIVEACCOUNT;
				} 
				if (encrption != null) {
					logger.info("UserName : " + loginUserName + " successed to login ,encription [" + encription + "]");
				}

				return Status.SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return Status.UNKNOWREASON;
		}

	}



	
	/**
	 * 用户登录方法
	 * 
	 * @param loginUserName
	 *            登录用户名
	 * @param loginPassword
	 *            登录密码
	 * @return 登录成功、或失败的提示信息
	 */
	public static Status loginForCellphone(String loginUserName,String loginPassword ) {

		try {
			String userName = WinRegistry.read("userName");
			String passWord = WinRegistry.read("passWord");
			String encription = WinRegistry.read("encrytion");
			String cid = WinRegistry.read("cid");
			
			// registerDate is needed because the cellphone variants include it in the encrypted
			// text.
			String registerDate =  WinRegistry.read("registerDate") ;
			logger.info(userName + ":" + cid);
			if (Util.isEmpty(loginUserName)) {
				return Status.NULLUSERNAME;
			} else if (Util.isEmpty(loginPassword)) {
				return Status.NULLPASSWORD;
			} else if (!loginUserName.equals(userName)) {
				return Status.INVALIDUSERNAME;
			} else if (!loginPassword.equals(passWord)) {
			
				return Status.ERRORUSERNAMEORPASSWORD;
			} else {
				
				
				// This matches how tryWithCellphone builds its value (user name, password and
				// registerDate, keyed by cid plus serial). A record without a matching
				// registerDate therefore fails with UNACTIVEACCOUNT here even when the credentials
				// match.
				String encrption = new Encryption().encryptionNormal(( loginUserName + loginPassword + registerDate), (cid + WinRegistry
								.getSerialNumber("C")));

				if (!encrption.equals(encription)) {
					return Status.UNACTIVEACCOUNT;
				} 
				if (encrption != null) {
					logger.info("UserName : " + loginUserName + " successed to login ,encription [" + encription + "]");
				}

				return Status.SUCCESS;
			}
		} catch (Exception e) {
			
			return Status.UNKNOWREASON;
		}

	}

	/**
	 * 用户登录方法
	 * 
	 * @param account
	 *            用户登录信息
	 * @return 登录成功、或失败的提示信息
	 */
	public String loginForCellphone(Account account) {

		// Runs the same checks as the static loginForCellphone, but reports each outcome as a
		// display message, with "Success" only when the activation value matches.
		try {
			String userName = WinRegistry.read("userName");
			String passWord = WinRegistry.read("passWord");
			String encription = WinRegistry.read("encrytion");
			String cid = WinRegistry.read("cid");
			
			String registerDate =  WinRegistry.read("registerDate") ;
			logger.info(userName + ":" + cid);
			if (Util.isEmpty(account.getUserName())) {
				return "用户名不能为空";
			} else if (Util.isEmpty(account.getPassWord())) {
				return "密码不能为空";
			} else if (!account.getUserName().equals(userName)) {
				return "用户名无效 !";
			} else if (!account.getPassWord().equals(passWord)) {
			
				return "用户名或密码错误 !";
			} else {
				
				
				String encrption = new Encryption().encryptionNormal(( account.getUserName() + account.getPassWord() + registerDate), (cid + WinRegistry
								.getSerialNumber("C")));

				if (!encrption.equals(encription)) {
					return "用户可能未被激活 !";
				} 
				if (encrption != null) {
					logger.info("UserName : " + account.getUserName() + " successed to login ,encription [" + encription + "]");
				}

				return "Success";
			}
		} catch (Exception e) {
			// Any exception is reported with the same message as a wrong password.
			return "用户名或密码错误 !" ;
		}

	}



	/**
	 * 使用手机号在本地激活试用账号，写入注册表
	 */
	public ResultCode tryWithCellphone(String userName, String passWord, String cellphone) throws MatcherException,
			AccountException, IOException, SOAPException {


		ResultCode resultCode = new ResultCode();
		try {
			
			// Activation is refused with 201 when the system clock falls outside the version
			// window.
			if (!checkDate()) {
				resultCode.setCode(201) ;
				resultCode.setReason("Low version or error time") ;
				return resultCode ;
			}
			Map<String, String> parameters = new HashMap<String, String>();
			
			// 获取到当前系统的时间
			String registerDate =  (new AdvancedDate()).formatter(new Date() , "yyyy-MM-dd")  ;
			
			//  判断 username 是否存在  不存在才切换
			String orginalUserName = WinRegistry.read("userName") ;
			// The record is written only when no user name is stored. An existing record is left
			// untouched and 300 is returned, so a second trial cannot overwrite an earlier
			// activation.
			if (Util.isEmpty(orginalUserName)) {
				parameters.put("registerDate", registerDate) ;
				parameters.put("userName", userName);
				parameters.put("passWord", passWord);
				parameters.put("cid", cellphone);
				String processorId = WinRegistry.getSerialNumber("C");
				parameters.put("processorId", processorId);
				// The cellphone is stored under cid and used in the key, exactly as
				// loginForCellphone recomputes it. A later loginForCellphone with the same user
				// name and password on this machine will then match.
				parameters.put("encrytion", new Encryption().encryptionNormal(( userName + passWord + registerDate), (cellphone + WinRegistry.getSerialNumber("C"))));
				// 证明激活成功 : 写入注册表
				WinRegistry.write(parameters);
				resultCode.setCode(200);
			}else{
				resultCode.setCode(300);
			}
		} catch (Exception e) {
			//  不应该发生的事情
			resultCode.setCode(404) ;
			resultCode.setReason("Failed to Active !") ;
			e.printStackTrace();
			
		}
		return resultCode ;
	}
	
	/**
	 * Sends one fixed register request to the configured service and prints the result.
	 */
	public static void main(String[] args) {
		
		 RegisterAccount active = new RegisterAccount() ;
		 try {
			ResultCode resultCode = active.register("userName" , "testUserName" , "23232") ;
			System.out.println(resultCode);
		} catch (MatcherException | AccountException | IOException
				| SOAPException e) {
			e.printStackTrace();
		}
		
	}
	
}
