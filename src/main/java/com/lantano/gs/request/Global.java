/*
 * Holds the common values sent with requests: sign, token, identity, terminal type, OS code, IMEI,
 * IMSI and device IP. Token, IMEI and IMSI are read from the Session singleton, and IP from
 * NetworkUtil, while the fields initialize, so they reflect what Session holds at the moment a
 * Global is created. Identity starts as Constants.IDENTITY, Cid as 0 and OS as 2. Every field has
 * a getter and a setter, so callers can override any default after construction.
 */
package com.lantano.gs.request;

import com.lantano.gs.common.Session;
import com.lantano.gs.utils.Constants;
import com.lantano.gs.utils.NetworkUtil;

/**
 * 封装包装针对不同接口的固定参数从请求主体中抽离出来
 */
public class Global {

	/**
	 * 密钥，非默认值时重新登录或解释动态密钥
	 */
	private String Sign;
	/**
	 * 认证信息
	 */
	private String Token=Session.getInstance().getToken();
	/**
	 * 身份信息，默认为系统用户
	 */
	private Identity Identity=Constants.IDENTITY;
	/**
	 * 终端类型
	 */
	private int Cid=0;
	
	/**
	 * 操作系统
	 */
	private int OS=2;
	/**
	 * 手机标识
	 */
	private String IMEI=Session.getInstance().getIMEI();
	/**
	 * 设备ip
	 */
	private String IP=NetworkUtil.getLocalIpAddress();

	/**
	 * Field initializers, including the one for IMSI declared further down, run before this body.
	 * These two calls therefore read Session a second time and overwrite the values just set.
	 */
	public Global() {
		IMEI=Session.getInstance().getIMEI();
		IMSI=Session.getInstance().getIMSI();
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public Identity getIdentity() {
		return Identity;
	}

	public void setIdentity(Identity identity) {
		Identity = identity;
	}

	public int getCid() {
		return Cid;
	}

	public void setCid(int cid) {
		Cid = cid;
	}

	public int getOS() {
		return OS;
	}

	public void setOS(int oS) {
		OS = oS;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	/**
	 * Declared after the methods, but still initialized before the constructor body runs.
	 */
	private String IMSI=Session.getInstance().getIMSI();

	public String getIMSI() {
		return IMSI;
	}

	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}

}
