/*
 * HTTP helpers for the contact service: form POSTs, a multipart image upload, an image download
 * saved to disk, and network checks. Both sendRequest and uploadImage first ask getProxy whether
 * to route through the system proxy. They read the body only on status 200, so any other status
 * gives an empty result. sendRequest relies on openConnection to configure the connection and
 * write the body before it reads the response code.
 */
package com.fenrelix.aicontact.net.http;

import com.fenrelix.aicontact.config.AppConfig;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fenrelix.aicontact.config.SessionState;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.MediaUtil;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

	/**
	 * Resolves the path against the main host and saves the stream to filePath, then decodes the
	 * saved file rather than the stream. Returns null when MediaUtil cannot save the stream.
	 */
	public static Bitmap downloadImage(Context context, String address, String filePath) throws IOException {
		URL url = AppConfig.url("www.contact-service.example", address);
		System.out.println("url" + url.toString());
		URLConnection urlCon = url.openConnection();
		urlCon.connect();
		InputStream is = urlCon.getInputStream();
		if (!MediaUtil.saveStream(is, filePath)) {
			return null;
		}
		final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		return bitmap;
	}

	/**
	 * 图片上传
	 * 
	 * @param context
	 * @param oldBitmap
	 *            待上传的图片
	 * @param fileName
	 *            文件名，决定压缩格式
	 * @param requestUrl
	 *            上传接口的路径
	 * @param size
	 *            图片最大字节数，超过时降低JPEG质量
	 * @return 服务器返回结果，失败时为null
	 */
	public static String uploadImage(Context context, Bitmap oldBitmap, String fileName, String requestUrl, int size) {
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = AppConfig.url("www.contact-service.example", requestUrl);
			Proxy proxy = getProxy(context);
			if (proxy == null) {
				httpURLConnection = (HttpURLConnection) url.openConnection();
			} else {
				httpURLConnection = (HttpURLConnection) url.openConnection(proxy);
			}
			// Upload timeouts are fixed at 100 s to connect and 60 s to read, whatever the caller
			// uses elsewhere.
			httpURLConnection.setConnectTimeout(100000);
			httpURLConnection.setReadTimeout(60 * 1000);
			httpURLConnection.setDoInput(true); // 允许输入
			httpURLConnection.setDoOutput(true); // 允许输出
			httpURLConnection.setUseCaches(false); // 不允许使用缓存
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			// The same boundary text must appear in this header and in the opening and closing
			// markers written to the body. Changing one without the others makes the body
			// unparseable as multipart.
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + "---------------------------293342587424372");
			// The session token travels as the "id" header.
			httpURLConnection.setRequestProperty("id", SessionState.accountToken);
			// The compression format comes from fileName via PhoneUtils.
			Bitmap.CompressFormat fileFormat = PhoneUtils.getCompressFormat(fileName);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int quality = 100;
			oldBitmap.compress(fileFormat, quality, output);
			int width = oldBitmap.getWidth();
			int height = oldBitmap.getHeight();
			// Only JPEG is recompressed, lowering quality by 5 from 100, so there are at most 20
			// retries, ending at quality 0. For example, a 300 KB image at quality 100 with size
			// 100 KB is retried at 95, 90 and so on until it fits. A size of 0 or less disables
			// the limit, and other formats are sent at full quality even when oversized.
			while (size > 0 && output.size() > size && quality > 0 && Bitmap.CompressFormat.JPEG == fileFormat) {
				LogUtil.error("uploadImageForResult", "the size = " + output.size() + " quality-" + quality);
				output.flush();
				output.close();
				output = new ByteArrayOutputStream();
				quality = quality - 5;
				oldBitmap.compress(fileFormat, quality, output);
			}
			LogUtil.error("uploadImageForResult", "the IMAGE size = " + output.size() + " quality-" + quality);
			DataOutputStream dos;
			dos = new DataOutputStream(httpURLConnection.getOutputStream());
			StringBuffer sb = new StringBuffer();
			sb.append("--");
			sb.append("---------------------------293342587424372");
			sb.append("\r\n");
			dos.writeBytes(sb.toString());
			// The part name and filename both use fileName. The part is always labelled
			// image/jpeg, whatever format was chosen.
			dos.writeBytes("Content-Disposition: form-data; " + "name=\"" + fileName + "\"; filename=\"" + fileName + "\"" + "\r\n");
			dos.writeBytes("Content-Type: image/jpeg" + "\r\n");
			dos.writeBytes("\r\n");
			byte[] content = output.toByteArray();
			dos.write(content);
			// 请求结束标志
			StringBuffer sbe = new StringBuffer();
			// The closing delimiter is CRLF, "--", the boundary, then "--" and CRLF.
			sbe.append("\r\n");
			sbe.append("--");
			sbe.append("---------------------------293342587424372");
			sbe.append("--");
			sbe.append("\r\n");
			dos.writeBytes(sbe.toString());
			dos.flush();
			dos.close();
			output.close();
			int code;
			// Reading the status completes the exchange, and only a 200 reply has its body read.
			code = httpURLConnection.getResponseCode();
			ByteArrayOutputStream resbytes = new ByteArrayOutputStream();
			if (code == 200) {
				BufferedInputStream inputStream = new BufferedInputStream(httpURLConnection.getInputStream(), 8 * 1024);
				int length;
				byte[] buffer = new byte[1024];
				while ((length = inputStream.read(buffer)) != -1) {
					resbytes.write(buffer, 0, length);
				}
				inputStream.close();
			}
			resbytes.close();
			byte[] resbyte = resbytes.toByteArray();
			// An empty body, including any non-200 status, returns null. An exception is logged
			// and also returns null, and finally always disconnects.
			if (resbyte != null && resbyte.length > 0) {
				String result = new String(resbyte, "utf-8");
				LogUtil.info("HttpClient", "修改头像返回结果为==" + result);
				if (!TextUtils.isEmpty(result)) {
					return result;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtil.errorWithThrowable("HttpClient", "上传头像失败", e);
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return null;
	}

	/**
	 * Returns null on Wi-Fi, or on mobile when the system has no default proxy host or the port is
	 * 0. Otherwise it returns an HTTP proxy at the system default host and port. Wi-Fi is checked
	 * first, so it wins when both networks are available.
	 */
	public static Proxy getProxy(Context context) {
		ConnectivityManager connectivityManager;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		Proxy mProxy;
		if (wifiInfo != null && wifiInfo.isAvailable()) {
			// 如果用wifi上网，不用设置代理。
			mProxy = null;
		} else if (mobileInfo != null && mobileInfo.isAvailable()) {
			// 读取android系统内置的apn资料
			String host = android.net.Proxy.getDefaultHost(); // 代理主机
			int port = android.net.Proxy.getDefaultPort(); // 代理端口
			LogUtil.info("HttpClient", "host=" + host + " port=" + port);
			if (host != null && !"".equals(host) && port != 0) {
				// 如果用移动网络上网，并且系统已经设置了代理服务器，那么使用当前系统代理。
				mProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
			} else {
				// 如果用移动网络上网，但未设置代理服务器，那么就是用网络供应商提供的apn接入因特网。
				mProxy = null;
			}
		} else {
			mProxy = null;
		}
		return mProxy;
	}

	/**
	 * Returns the collected body, which is an empty array for any non-200 status. Connection and
	 * I/O errors propagate as IOException, and the connection is disconnected in finally once it
	 * is open.
	 */
	public static byte[] sendRequest(Context context, URL target, String method, String requestString, int connectTimeOut, int readTimeOut, HashMap mHeaderProperty)
			throws IOException {
		HttpURLConnection ucon = null;
		ucon = openConnection(context, target, method, requestString, connectTimeOut, readTimeOut, mHeaderProperty);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			if (ucon.getResponseCode() == 200) {// 200
				// 接收
				BufferedInputStream inputStream = new BufferedInputStream(ucon.getInputStream(), 8 * 1024); // 读入流缓冲区大小
				int length;
				byte[] buffer = new byte[1024];
				while ((length = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, length); // 写入缓冲区
				}
				inputStream.close(); // 关闭读入
			}

			baos.close();
		} finally {
			ucon.disconnect();
		}
		// Logs only whether the token and account name are set, masking their values.
		LogUtil.info("HttpClient", "返回的头id:" + (SessionState.accountToken == null ? "null" : "***"));
		LogUtil.info("HttpClient", "返回的cookie:" + (SessionState.accountName == null ? "null" : "***"));
		return baos.toByteArray();
	}

	/**
	 * Timeouts, output and the form content type are set only for POST; other methods get just the
	 * request method. Entries from mHeaderProperty are applied afterwards, so they can override
	 * the defaults. The body is written here, so callers must not write it again.
	 */
	private static HttpURLConnection openConnection(Context context, URL target, String method, String requestString, int connectTimeOut, int readTimeOut, HashMap mHeaderProperty) throws IOException {
		HttpURLConnection ucon;
		Proxy proxy = getProxy(context);
		if (proxy == null) {
			ucon = (HttpURLConnection) target.openConnection();
		} else {
			ucon = (HttpURLConnection) target.openConnection(proxy);
		}
		if (method.equals("POST")) {
			ucon.setConnectTimeout(connectTimeOut);// 设置连接超时
			ucon.setReadTimeout(readTimeOut);
			ucon.setDoInput(true);
			ucon.setDoOutput(true);
			ucon.setRequestMethod(method);
			ucon.setRequestProperty("Accept-Charset", "utf-8");
			ucon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		} else {
			ucon.setRequestMethod(method);
		}

		if (mHeaderProperty != null && mHeaderProperty.size() > 0) {
			Set<Map.Entry<String, String>> entrySet = mHeaderProperty.entrySet();
			for (Map.Entry<String, String> mEntry : entrySet) {
				ucon.setRequestProperty(mEntry.getKey(), mEntry.getValue());
			}
		}
		// The body is sent as UTF-8 bytes, and a null requestString writes nothing.
		if ("POST" == method && requestString != null) {
			BufferedOutputStream writer = new BufferedOutputStream(ucon.getOutputStream(), 8192);
			writer.write(requestString.getBytes("utf-8"));
			writer.flush();
			writer.close();
		}
		return ucon;
	}

	/**
	 * True only when the active network reports connected, available and in the CONNECTED state. A
	 * null manager, a missing network or any exception gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean isConnected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo net = cm.getActiveNetworkInfo();
				if (net != null && net.isConnected() && net.isAvailable() && net.getState() == NetworkInfo.State.CONNECTED) {
					isConnected = true;
				}
			}
		} catch (Exception ex) {
			LogUtil.verbose("error", ex.toString());
		}
		return isConnected;
	}

}
