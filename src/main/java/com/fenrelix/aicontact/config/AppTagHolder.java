package com.fenrelix.aicontact.config;

import com.fenrelix.aicontact.AiContactApplication;

/**
 * 应用标签存储器
 * 
 *
 */
public final class AppTagHolder {
	
	/**
	 * 应用标签
	 */
	public static final String appTag = AiContactApplication.downSource;
}
