/*
 * Hosts the four bottom tabs (call, contact, ring, personal) and acts as a static hub that the
 * call screen's listeners reach through instance. Tab buttons switch tabs and swap icons. A second
 * tap on the current call tab toggles the dial pad, and the call bar dials through
 * CallActivity.instance. On creation it starts the TCP connection with the stored user ID and,
 * when launched with auto_launch, logs in again with the stored account and password.
 */
package com.fenrelix.aicontact.activitys;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.LoginTask;

/**
 * 主页: 底部四个按钮切换 拨号/联系人/联络圈/我的 四个Tab, 拨号Tab上再点一次收起或展开拨号盘,
 * 输入了号码时显示呼叫栏
 */
public class MainTabActivity extends TabActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this activity, so an
	 * older activity's teardown does not wipe a newer one; callers must allow for null.
	 */
	public static MainTabActivity instance;

	/**
	 * All four arrays are indexed by tab position 0-3, in the order the tabs are added in
	 * onCreate.
	 */
	private static final int[] TAB_BUTTONS = { R.id.left_layout, R.id.middle1_layout, R.id.middle2_layout, R.id.right_layout };
	private static final int[] TAB_ICONS = { R.id.left_iv, R.id.middle1_iv, R.id.middle2_iv, R.id.right_iv };
	private static final int[] ICONS_NORMAL = { R.drawable.tab_call_bg_normal, R.drawable.tab_contact_bg_normal,
			R.drawable.tab_middle1_bg_normal, R.drawable.tab_personal_bg_normal };
	private static final int[] ICONS_SELECTED = { R.drawable.tab_call_bg_dis_im_sel, R.drawable.tab_contact_bg_sel,
			R.drawable.tab_middle1_bg_sel, R.drawable.tab_personal_bg_sel };

	private TabHost tabHost;
	private View bottomButtons;
	private View callBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main_tab);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("call").setIndicator("").setContent(new Intent(this, CallActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("contact").setIndicator("").setContent(new Intent(this, ContactActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("ring").setIndicator("").setContent(new Intent(this, ContactRingActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("personal").setIndicator("").setContent(new Intent(this, PersonalActivity.class)));
		for (int id : TAB_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		bottomButtons = findViewById(R.id.bottom_button_layout);
		callBar = findViewById(R.id.call_Layout);
		callBar.setOnClickListener(this);
		// Routes the launch intent through the same path as later intents, so the tab and its
		// icons are set on first show.
		onNewIntent(getIntent());
		com.fenrelix.aicontact.tcp.TcpConnector.getInstance().connect(getApplicationContext(), getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));

		// 自动登录: 用记住的账号和密码重新登录一次
		if (getIntent().getBooleanExtra("auto_launch", false)) {
			SharedPreferences prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			new LoginTask(this, null).execute(prefs.getString("account", ""), prefs.getString("password", ""));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The friends-cycle action jumps to tab 2; any other intent re-selects the current tab,
		// which refreshes the icons.
		showTab("android.intent.action.GOTO_TAB__FRIENDS_CYCLE".equals(intent.getAction()) ? 2 : tabHost.getCurrentTab());
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.call_Layout) {
			if (CallActivity.instance != null) {
				CallActivity.instance.callInputNumber();
			}
		} else if (v.getId() == R.id.left_layout && tabHost.getCurrentTab() == 0 && CallActivity.instance != null) {
			// Reached only when the call tab is already current: passing dialpadHidden shows a
			// hidden pad and hides a shown one.
			showDialpad(CallActivity.instance.dialpadHidden);
		} else {
			for (int i = 0; i < TAB_BUTTONS.length; i++) {
				if (TAB_BUTTONS[i] == v.getId()) {
					showTab(i);
				}
			}
		}
	}

	private void showTab(int index) {
		tabHost.setCurrentTab(index);
		for (int i = 0; i < TAB_ICONS.length; i++) {
			((ImageView) findViewById(TAB_ICONS[i])).setImageResource(i == index ? ICONS_SELECTED[i] : ICONS_NORMAL[i]);
		}
		// Leaving the call tab hides the call bar; showTab never shows it.
		if (index != 0) {
			showCallBar(false);
		}
	}

	public int getBottomButtonsHeight() {
		return bottomButtons.getHeight();
	}

	/**
	 * 展开(true)或收起(false)拨号Tab的拨号盘
	 */
	public void showDialpad(boolean show) {
		// Toggles only when the current state differs from the one requested. For example,
		// show=true with dialpadHidden=true toggles, while show=true with dialpadHidden=false does
		// nothing. The tab icon is updated either way.
		if (CallActivity.instance != null && CallActivity.instance.dialpadHidden == show) {
			CallActivity.instance.toggleDialpad();
		}
		((ImageView) findViewById(R.id.left_iv)).setImageResource(show ? R.drawable.tab_call_bg_dis_im_sel
				: R.drawable.tab_call_bg_no_im_sel);
	}

	public void showCallBar(boolean show) {
		callBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
