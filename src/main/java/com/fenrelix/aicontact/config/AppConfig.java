package com.fenrelix.aicontact.config;

/**
 * 本地配置参数
 * 
 *
 */
public class AppConfig {
	
	/**
	 * 主开关
	 */
	public static boolean enabled = true;
	
	/**
	 * 分享默认文本
	 */
	public static String shareText = "用爱联络和朋友之间电话聊天超便宜，推荐你也来用一下：";

	
}
