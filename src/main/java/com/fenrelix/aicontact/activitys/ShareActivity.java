/*
 * Offers sharing to Sina Weibo, WeChat and WeChat Moments through OnekeyShare. onCreate works out
 * a local picture path and starts a ShareConfigTask with the saved userID and a
 * ShareConfigCallback; shareUrl and imageUrl are only read in this class, and while shareUrl is
 * empty any tap shows a network toast instead of sharing. A tap once a URL is set builds the share
 * for that platform and then finishes this screen.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.onekeyshare.OnekeyShare;
import com.fenrelix.aicontact.task.ShareConfigTask;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "ShareActivity";
	SharedPreferences prefs;
	private RelativeLayout weiboLayout;
	private RelativeLayout wechatLayout;
	private RelativeLayout momentsLayout;
	String account, shareUrl, imageUrl;
	Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "onCreate");
		prefs = this.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		account = prefs.getString("account", "").trim();
		initPicPath();
		// The config request starts before the layout is set, and userID defaults to "" when none
		// is saved.
		new ShareConfigTask(this, new ShareConfigCallback(this)).execute(prefs
				.getString("userID", ""));
		setContentView(R.layout.ilauo_activity_share);
		weiboLayout = (RelativeLayout) findViewById(R.id.weibo_ll);
		wechatLayout = (RelativeLayout) findViewById(R.id.wechat_ll);
		momentsLayout = (RelativeLayout) findViewById(R.id.moment_ll);
		weiboLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		momentsLayout.setOnClickListener(this);
	}

	/** 图片的本地路径 */
	String picPath = "";

	/** 初始化图片的本地路径 */
	private void initPicPath() {
		// External storage is used when it is mounted and present, otherwise the app's private
		// files directory; any error leaves picPath null.
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				picPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/pic.jpg";
			} else {
				picPath = getApplication().getFilesDir().getAbsolutePath()
						+ "/pic.jpg";
			}
		} catch (Throwable t) {
			t.printStackTrace();
			picPath = null;
		}
	}

	/** 分享 */
	private void share(String platform) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ilauo_launcher, getString(R.string.app_name));
		oks.setTitle(getString(R.string.wechat_share_title));
		// The share text is the content string with shareUrl appended, and the same URL is set as
		// the link.
		oks.setText(getString(R.string.share_content)+shareUrl);
		oks.setImageUrl(imageUrl);
		oks.setUrl(shareUrl);
		oks.setPlatform(platform);
		oks.setSilent(false);
		ShareResultListener resultListener = new ShareResultListener(this);
		// The callback gets the platform name and a ShareResultListener bound to this activity.
		oks.setCallback(new PlatformShareCallback(this, platform, resultListener));
		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		if (PhoneUtils.isEmpty(shareUrl)) {
			DialogUtils.showToastWithIcon(this,"网络不给力哦，请稍后再试！",0);
			return;
		}
		switch (v.getId()) {
		case R.id.weibo_ll:
			share(SinaWeibo.NAME);
			finish();
			break;
		case R.id.wechat_ll:
			share(Wechat.NAME);
			finish();
			break;
		case R.id.moment_ll:
			share(WechatMoments.NAME);
			finish();
			break;
		}
	}
}
