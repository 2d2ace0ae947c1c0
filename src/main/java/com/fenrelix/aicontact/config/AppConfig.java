/*
 * Builds server URLs and push host names; when the system property aicontact.server is set, every
 * host passed in is redirected to it, otherwise the given host is kept.
 */
package com.fenrelix.aicontact.config;

import java.net.MalformedURLException;
import java.net.URL;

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

	
	/**
	 * 服务器地址设置: 系统属性 aicontact.server ("主机:端口") 把代码中的各服务器主机指向此处;
	 * 未设置时用代码给出的主机名
	 */
	public static URL url(String host, String path) throws MalformedURLException {
		String server = System.getProperty("aicontact.server");
		return server == null ? new URL("http", host, -1, path) : new URL("http://" + server + path);
	}

	/** 同一设置下的主机名 (推送连接用) */
	public static String host(String host) {
		String server = System.getProperty("aicontact.server");
		// Expects the property as host:port and keeps the part before the last colon, so
		// "host:8080" yields "host".
		return server == null ? host : server.substring(0, server.lastIndexOf(':'));
	}
}
