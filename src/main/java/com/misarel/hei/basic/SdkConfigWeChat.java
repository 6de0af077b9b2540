package com.misarel.hei.basic;

/**
 * 配置信息
 */
public class SdkConfigWeChat {

	/**
	 * 配置文件中 微信 AppId 的字段名 KEY
	 */
	public static String KEY_WECHAT_APP_ID = "gsp_wechat_appid";

	/**
	 * 配置文件中 微信支付 AppId 的字段名 KEY
	 */
	public static String KEY_WECHAT_PAYMENT_APP_ID = "gsp_wechat_payment_appid";

	/**
	 * The state sent with SendAuth.Req; only answers carrying it are taken as logins.
	 */
	public static String SENDAUTH_STATE = "he_wechat_sdk_login";

	/**
	 * 运行时从配置文件中读取
	 */
	public static String APP_ID = "";

	/**
	 * 运行时从配置文件中读取，未填写时与 APP_ID 相同
	 */
	public static String PAYMENT_APP_ID = "";
}
