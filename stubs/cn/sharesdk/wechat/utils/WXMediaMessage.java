/* Stand-in for ShareSDK's (cn.sharesdk) WeChat message: only the member the app reads. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public Object mediaObject;
}
