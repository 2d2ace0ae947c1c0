/*
 * Downloads an update APK in the background and reports progress and outcome to the UI.
 * doInBackground checks the network connection and the SD card, then clears the download directory
 * through prepareApkFile. It then streams the URL into a fresh file with downloadFile, which posts
 * percentage messages to the NotificationHandler as it reads. onPostExecute receives the returned
 * code, clears the shared static downloading flag, and either opens InstallApkActivity on 1 or
 * shows an error toast. The static downloading flag and apkFile are shared by all instances.
 */
package com.fenrelix.aicontact.net.downloadapk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.config.SessionState;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.net.http.HttpUtils;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载apk任务
 *
 */

public class DownloadApkTask  extends AsyncTask<String, Integer, Integer>{
	
	/**
	 * Set true at the start of doInBackground and set false only in showResult, so it stays true
	 * for the whole run, including the early error returns.
	 */
	public static boolean downloading = false;
	private Context         context;
	public static File       apkFile;
	private NotificationHandler progressHandler;

	public DownloadApkTask(Context context,NotificationHandler progressHandler) {
		this.context = context;
		this.progressHandler = progressHandler;
	}

	/**
	 * Creates the linkup_apk directory on external storage if needed, deletes every entry in it,
	 * and returns a new timestamped path there; the file itself is created later when it is opened
	 * for writing.
	 */
	private File prepareApkFile(){
		
			String   apkDir = Environment.getExternalStorageDirectory()+"/linkup_apk"; 
	        File dir = new File(apkDir); 
	        if(!dir.exists())dir.mkdirs();
			File[] saveFiles = (new File(apkDir)).listFiles();
			int len = saveFiles.length;
			int i = -1;
			
			  if(len > 0){
	            while(++i < len){
	            	saveFiles[i].delete();
	            }
        	}
	        
		 return new File(apkDir,"linkup"+System.currentTimeMillis()+".apk");
		
	}
	
	 private File downloadFile(String urlString, File file, int downloaded)
	            throws IOException {
		 	byte[] buf = new byte[1024];
		    URL url = new URL(urlString);  
			HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
			httpCon.setAllowUserInteraction(true);
			httpCon.setConnectTimeout(60*1000);
			httpCon.setReadTimeout(20*1000);
			httpCon.setRequestProperty("Accept-Charset", "utf-8");
			httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpCon.setRequestProperty("id",SessionState.accountToken);
			// pos is the multiplier for the next progress milestone; fileSize is -1 when the
			// server sends no Content-Length, and a length of 0 skips the loop and leaves an empty
			// file.
			int            len = -1,pos = 2,
						   fileSize = httpCon.getContentLength();
			InputStream  is = httpCon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			FileOutputStream   fo = new FileOutputStream(file);
			int i = downloaded,current = 0;
			try {
				// 长度未知(-1, 分块传输)时读到流结束
				while ((fileSize < 0 || i  < fileSize) && (len = bis.read(buf, 0, 1024)) !=-1) {
					fo.write(buf,0,len);
					i +=len;
					// The product is taken as a long because, for a file over about 21 MB, i*100
					// would overflow an int.
					current = fileSize < 0 ? 0 : (int) ((long) i*100/fileSize);
					if(i == len)updateProgress(-180,current);
					else if(((i/1024)  == ((fileSize/1024)/50*(pos-1)))){
						updateProgress(-180,current);
						pos++;
					}else if(i  == fileSize)updateProgress(-180,100);
					
				}
				// With an unknown length every earlier update carried 0, so completion is reported
				// only here.
				if(fileSize < 0)updateProgress(-180,100);
			} finally {
				bis.close();
				fo.close();
				httpCon.disconnect();
			}
	 	 return file;
	 }
	 
	@Override
	protected Integer doInBackground(String... params) {
		downloading = true;
		// showResult matches the codes returned here; downloading stays true until onPostExecute
		// runs.
		if(!HttpUtils.isNetworkConnected(context)){
			return -3;
		}
		if(!PhoneUtils.isSdCardMounted()){
			return -170;
		}
		try {
			File apkFile = prepareApkFile();
			String  fileUrl = params[0];
			LogUtil.print("下载地址="+fileUrl);
			this.apkFile = downloadFile(fileUrl, apkFile, 0);
		
		} catch (Exception e) {
			LogUtil.errorWithThrowable("DownLoadApkTask","",e);
			// Sends what -1 with arg1 -1, which NotificationHandler turns into a toast and a
			// failed-download notification.
			updateProgress(-1,-1);
			return -1;
		}
		return 1;
	}
	
	protected void showResult(Integer ret) {
		 super.onPostExecute(ret);
		 downloading = false;
		 switch (ret) {
		case 1:
			Intent installIntent = new Intent(context, InstallApkActivity.class);
			context.startActivity(installIntent);
			break;
		case -3:
			DialogUtils.showToastResId(context, R.string.network_failed, Toast.LENGTH_SHORT);
			break;
		case -1:
			DialogUtils.showToastResId(context, R.string.download_failed, Toast.LENGTH_SHORT);
			break;
		case -150:
			DialogUtils.showToastResId(context,R.string.network_failed, Toast.LENGTH_SHORT);
			break;
		case -170:
			DialogUtils.showToastResId(context,R.string.no_sdcard, Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts straight to the handler, with what as the message kind (-180 for progress, -1 for
	 * failure) and arg1 as the percentage, so it can be called from the background thread.
	 */
	protected void updateProgress(Integer... progress){
		 super.onProgressUpdate(progress);
		 if( progressHandler !=null){
			 Message msgRet = progressHandler.obtainMessage();
			 msgRet.what = progress[0];
			 msgRet.arg1 = progress[1];
	         progressHandler.sendMessage(msgRet);
		 }
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}
	
}
