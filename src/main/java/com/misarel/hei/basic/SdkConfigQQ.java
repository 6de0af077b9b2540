package com.misarel.hei.basic;

/**
 * 配置信息
 */
public class SdkConfigQQ {

	/**
	 * 渠道名称
	 */
	public static String CHANNEL_NAME = "qq";

	/**
	 * Differs from CHANNEL_NAME only in case. The adapter lookup lowercases CHANNEL_NAME.
	 */
	public static String CLASS_NAME = "QQ";

	//==========================参数配置区域====================================//

	/**
	 * 配置文件中 QQ AppId 的字段名 KEY
	 */
	public static String KEY_QQ_APP_ID = "gsp_qq_appid";

	/**
	 * 运行时从配置文件中读取
	 */
	public static String APP_ID = "";
}
