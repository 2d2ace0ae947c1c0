/* Stand-in for ShareSDK's (cn.sharesdk) WeChat app-extend payload: only the member the app reads. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

	public String extInfo;
}
