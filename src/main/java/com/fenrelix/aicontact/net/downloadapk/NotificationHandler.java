/*
 * Turns download messages into toasts and a single progress notification. handleMessage switches
 * on what: -180 refreshes the notification with the percentage in arg1, -1 shows a failure toast
 * and then the notification, and -170 and -190 only show a toast. showDownloadNotification builds
 * a new Notification from a custom layout on every call and posts it under one fixed id, so each
 * call replaces the previous one.
 */
package com.fenrelix.aicontact.net.downloadapk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.util.DialogUtils;

/**
 * 下载进度Notification消息处理器
 *
 */

public class NotificationHandler extends Handler {

	private Context  context;
	
	public NotificationHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg != null){
			switch (msg.what) {
			case -1:
				DialogUtils.showToastResId(context, R.string.download_failed, Toast.LENGTH_SHORT);
			    showDownloadNotification(msg.arg1);
				break;
			case -170:
				DialogUtils.showToastResId(context, R.string.no_sdcard, Toast.LENGTH_SHORT);
				break;
			case -180:
				 showDownloadNotification(msg.arg1);
				break;
			case -190:
				DialogUtils.showToastResId(context, R.string.download_cancel, Toast.LENGTH_SHORT);
				break;
			}
		}
		
	}
	

	/**
	 * Needs notification.contentView to be set already. Fills in the caption, a 0 to 100 progress
	 * bar and the icon, then wraps contentIntent in a PendingIntent; the fixed request code plus
	 * FLAG_UPDATE_CURRENT make every call update the same pending intent.
	 */
	private void updateNotification(Notification notification,String tickerText,int iconID,int progress,String captionText,Intent contentIntent) {
		
		 notification.contentView.setTextViewText(R.id.download_notification_caption, captionText);
            notification.contentView.setProgressBar(R.id.download_notification_progress, 100, progress  ,false);
            
		 notification.contentView.setImageViewResource(R.id.download_notification_icon, iconID);
		 notification.tickerText = tickerText;
		 notification.when = System.currentTimeMillis();

		 notification.contentIntent = PendingIntent.getActivity(context, 2131165185, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public void showDownloadNotification(int current) {
		Notification notification = new Notification(android.R.drawable.stat_sys_download,context.getString(R.string.ticker_file_downloading), System.currentTimeMillis());
		Intent installApkIntent = new Intent(context, InstallApkActivity.class);
		Intent stubIntent = new Intent();
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.download_progress_notification);
		
		// Starts from the in-progress state: for example, current 45 shows the caption followed by
		// 45%, and tapping opens an empty intent. The checks below overwrite this state for
		// completion or failure.
		updateNotification(notification,context.getString(R.string.ticker_label_downloading) , android.R.drawable.stat_sys_download,current,context.getString(R.string.catain_text_download)+ current+"%", stubIntent);
		
		// At 100 percent the icon switches to the done icon, and tapping launches
		// InstallApkActivity.
		if(current == 100){
			updateNotification(notification,context.getString(R.string.ticker_label_downloaded) , android.R.drawable.stat_sys_download_done, 100, context.getString(R.string.ticker_label_downloaded), installApkIntent);
		}
		// -1 is the failure value that DownloadApkTask sends after an exception; the bar is reset
		// to 0.
		if(current == -1){
			updateNotification(notification,context.getString(R.string.download_failed) , android.R.drawable.stat_notify_error, 0, context.getString(R.string.download_failed), stubIntent);
		}
		
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify( 2131165185, notification);
	}
}
