package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.CallWayTask;
import com.fenrelix.aicontact.util.NetworkUtil;
import com.fenrelix.aicontact.util.SipExpiryUtils;

import org.linphone.LinphoneService;

/**
 * Listens to its own buttons and rows; each view id registered in initViews has one case in
 * onClick.
 */
public class CallWaySettingsActivity extends BaseActivity implements
		View.OnClickListener {

	LinearLayout wifiCallLayout;
	LinearLayout nonWifiHintLayout;
	RadioButton callWay0Radio;
	RadioButton callWay1Radio;
	RadioButton manualWay1Radio;
	RadioButton manualWay2Radio;
	RadioButton manualWay4Radio;

	Button wifiFreeCallBtn;
	Button autoCallSwitchBtn;
	Button manualCallSwitchBtn;
	TextView headerText1;
	TextView headerText2;
	ImageButton backBtn;
	RelativeLayout callWay0Layout;
	RelativeLayout callWay1Layout;
	RelativeLayout manualWay1Layout;
	RelativeLayout manualWay2Layout;
	RelativeLayout manualWay4Layout;
	RelativeLayout costIntroLayout;
	LinearLayout callSwitchLayout;
	LinearLayout manualCallLayout;
	View autoDivider1;
	View autoDivider2;
	View autoDivider3;
	View manualDivider1;
	View manualDivider2;
	View manualDivider3;

	CallWayTask callWayTask = null;
	private SharedPreferences prefs;
	public Handler handler = new CallWayHandler(this);

	private TextView tipText;
	String unusedTextC = "";
	String unusedTextD = "";
	String unusedTextE = "";

	public void initViews() {
		headerText1 = (TextView) findViewById(R.id.callway_header1);
		headerText2 = (TextView) findViewById(R.id.callway_header2);
		callWay0Radio = (RadioButton) findViewById(R.id.callway0_radio);
		callWay1Radio = (RadioButton) findViewById(R.id.callway1_radio);
		manualWay1Radio = (RadioButton) findViewById(R.id.manual_way1_radio);
		manualWay2Radio = (RadioButton) findViewById(R.id.manual_way2_radio);
		manualWay4Radio = (RadioButton) findViewById(R.id.manual_way4_radio);

		wifiFreeCallBtn = (Button) findViewById(R.id.wifi_free_call_btn);
		autoCallSwitchBtn = (Button) findViewById(R.id.auto_call_switch_btn);
		manualCallSwitchBtn = (Button) findViewById(R.id.manual_call_switch_btn);
		backBtn = (ImageButton) findViewById(R.id.callway_back_btn);
		callWay0Layout = (RelativeLayout) findViewById(R.id.callway0_layout);
		callWay1Layout = (RelativeLayout) findViewById(R.id.callway1_layout);
		manualWay1Layout = (RelativeLayout) findViewById(R.id.manual_way1_layout);
		manualWay2Layout = (RelativeLayout) findViewById(R.id.manual_way2_layout);
		manualWay4Layout = (RelativeLayout) findViewById(R.id.manual_way4_layout);

		autoDivider1 = findViewById(R.id.auto_divider1);
		autoDivider2 = findViewById(R.id.auto_divider2);
		autoDivider3 = findViewById(R.id.auto_divider3);
		manualDivider1 = findViewById(R.id.manualcall_divider1);
		manualDivider2 = findViewById(R.id.manualcall_divider2);
		manualDivider3 = findViewById(R.id.manualcall_divider3);

		wifiCallLayout = (LinearLayout) findViewById(R.id.wificall_layout);
		nonWifiHintLayout = (LinearLayout) findViewById(R.id.non_wifi_hint_layout);
		callSwitchLayout = (LinearLayout) findViewById(R.id.call_switch_layout);
		manualCallLayout = (LinearLayout) findViewById(R.id.manualcall_layout);
		tipText = (TextView) findViewById(R.id.tipText);
		costIntroLayout = (RelativeLayout) findViewById(R.id.wifi_free_call_ads_layout);
		wifiFreeCallBtn.setOnClickListener(this);
		autoCallSwitchBtn.setOnClickListener(this);
		manualCallSwitchBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		callWay0Layout.setOnClickListener(this);
		callWay1Layout.setOnClickListener(this);
		manualWay1Layout.setOnClickListener(this);
		manualWay2Layout.setOnClickListener(this);
		manualWay4Layout.setOnClickListener(this);
		costIntroLayout.setOnClickListener(this);
		// Missing keys fall back to master switch on, automatic way 2, manual way 1, automatic
		// switch on and manual switch off, so on a first run only the automatic rows are expanded.
		boolean wifiFree = prefs.getBoolean("wifi_free_call", true);
		int callWay = prefs.getInt("call_way", 2);
		int manualCallWay = prefs.getInt("manual_callway", 0x1);
		boolean autoCallSwitch = prefs.getBoolean("auto_call_switch", true);
		boolean manualCallSwitch = prefs.getBoolean("manual_call_swtich", false);
		// With the master switch off, both sub-switch sections are hidden and the enable setters
		// are not called, so no SIP action happens on this path.
		if (!wifiFree) {
			wifiFreeCallBtn
					.setBackgroundResource(R.drawable.voice_switch_off_btn);
			wifiFreeCallBtn.setText(R.string.wifi_frree_call_off);
			tipText.setText(R.string.wifi_frree_call_off_text);
			wifiCallLayout.setVisibility(View.GONE);
			costIntroLayout.setVisibility(View.GONE);
			nonWifiHintLayout.setVisibility(View.VISIBLE);
			callSwitchLayout.setVisibility(View.GONE);
			manualCallLayout.setVisibility(View.GONE);
		} else {
			wifiFreeCallBtn
					.setBackgroundResource(R.drawable.voice_switch_on_btn);
			wifiFreeCallBtn.setText(R.string.txt_status_on);
			wifiCallLayout.setVisibility(View.VISIBLE);
			costIntroLayout.setVisibility(View.VISIBLE);
			tipText.setText(R.string.wifi_frree_call_on_text);
			nonWifiHintLayout.setVisibility(View.GONE);
			callSwitchLayout.setVisibility(View.VISIBLE);
			manualCallLayout.setVisibility(View.VISIBLE);
			// These calls persist both switches again and re-run the way setters, which may
			// refresh or reset SIP registration.
			setAutoCallEnabled(autoCallSwitch);
			setManualCallEnabled(manualCallSwitch);
		}
		// Only a stored 1 checks the second automatic radio; any other value, including the
		// default 2, checks the first. This runs whatever the master switch is, so the radios are
		// also right while their section is hidden.
		if (0x1 == callWay) {
			callWay0Radio.setChecked(false);
			callWay1Radio.setChecked(true);
		} else {
			callWay0Radio.setChecked(true);
			callWay1Radio.setChecked(false);
		}
		// Re-applies the stored manual way, which also persists it and may touch SIP registration;
		// with the master switch off registration stays dropped.
		if (wifiFree) {
			setManualCallWay(manualCallWay);
		}
	}

	/**
	 * Checks one manual radio, stores the way and adjusts SIP registration, treating a
	 * getSipExpires() of zero as no active registration. A value other than 1, 2 or 4 changes
	 * nothing, neither radios nor preferences. The manual switch is read from preferences, so a
	 * caller changing it must commit it first.
	 */
	public void setManualCallWay(int way) {
		int sipRegistered = SipExpiryUtils.getSipExpires();
		String netType = NetworkUtil.getNetworkType(this);
		boolean enabled = prefs.getBoolean("manual_call_swtich", false);
		// True only on a network reported as "3G" with the manual switch on; only way 4 uses it.
		boolean mobile = netType.equals("3G") && enabled;
		if (0x1 == way) {
			// Ways 1 and 2 refresh registration when none is active, only with the manual switch
			// on.
			if (LinphoneService.isReady() && enabled && sipRegistered == 0) {
				SipExpiryUtils.refreshSipRegistration();
			}
			manualWay1Radio.setChecked(true);
			manualWay2Radio.setChecked(false);
			manualWay4Radio.setChecked(false);
			// commit() writes synchronously, so the next read in this or another setter sees the
			// new way.
			prefs.edit().putInt("manual_callway", 0x1).commit();
		} else if (0x2 == way) {
			if (LinphoneService.isReady() && enabled && sipRegistered == 0) {
				SipExpiryUtils.refreshSipRegistration();
			}
			manualWay1Radio.setChecked(false);
			manualWay2Radio.setChecked(true);
			manualWay4Radio.setChecked(false);
			prefs.edit().putInt("manual_callway", 0x2).commit();
		} else if (0x4 == way) {
			if (LinphoneService.isReady() && mobile && sipRegistered != 0) {
				SipExpiryUtils.resetSipRegistration();
			}
			manualWay1Radio.setChecked(false);
			manualWay2Radio.setChecked(false);
			manualWay4Radio.setChecked(true);
			prefs.edit().putInt("manual_callway", 0x4).commit();
		}
	}

	/**
	 * Updates the switch button, persists the state, re-applies the stored automatic way, then
	 * shows or hides the two way rows and three dividers together.
	 */
	public void setAutoCallEnabled(boolean enabled) {
		int layoutShow = View.VISIBLE;
		// Read before the switch is saved; a missing key gives 2, which setAutoCallWay stores as
		// 0.
		int callWay = prefs.getInt("call_way", 2);
		if (enabled) {
			layoutShow = View.VISIBLE;
			autoCallSwitchBtn.setText(R.string.txt_status_on);
			autoCallSwitchBtn
					.setBackgroundResource(R.drawable.call_switch_on_btn);
		} else {
			layoutShow = View.GONE;
			autoCallSwitchBtn.setText(R.string.wifi_frree_call_off);
			autoCallSwitchBtn
					.setBackgroundResource(R.drawable.call_switch_off_btn);
		}
		// Must be committed before setAutoCallWay, which reads this switch back to decide whether
		// to touch SIP registration.
		prefs.edit().putBoolean("auto_call_switch", enabled).commit();
		setAutoCallWay(callWay);
		callWay0Layout.setVisibility(layoutShow);
		callWay1Layout.setVisibility(layoutShow);
		autoDivider1.setVisibility(layoutShow);
		autoDivider2.setVisibility(layoutShow);
		autoDivider3.setVisibility(layoutShow);
	}

	/**
	 * Way 1 resets registration on 3G with the automatic switch on and a registration present.
	 * Every other value is handled as way 0: registration is refreshed when none exists and the
	 * switch is on, and 0 is stored. Example: the default 2 from a missing preference ends up
	 * saved as 0.
	 */
	public void setAutoCallWay(int way) {
		int sipRegistered = SipExpiryUtils.getSipExpires();
		String netType = NetworkUtil.getNetworkType(this);
		boolean enabled = prefs.getBoolean("auto_call_switch", true);
		boolean mobile = netType.equals("3G") && enabled;
		if (way == 0x1) {
			if (LinphoneService.isReady() && mobile && sipRegistered != 0) {
				SipExpiryUtils.resetSipRegistration();
			}
			callWay0Radio.setChecked(false);
			callWay1Radio.setChecked(true);
			prefs.edit().putInt("call_way", 0x1).commit();
		} else {
			if (LinphoneService.isReady() && enabled && sipRegistered == 0) {
				SipExpiryUtils.refreshSipRegistration();
			}
			callWay0Radio.setChecked(true);
			callWay1Radio.setChecked(false);
			prefs.edit().putInt("call_way", 0x0).commit();
		}
	}

	/**
	 * Same sequence as setAutoCallEnabled for the manual section: persist the switch, re-apply the
	 * stored manual way (default 1), then toggle three rows and three dividers.
	 */
	public void setManualCallEnabled(boolean enabled) {
		int layoutShow = View.VISIBLE;
		int manualway = prefs.getInt("manual_callway", 0x1);
		if (enabled) {
			layoutShow = View.VISIBLE;
			manualCallSwitchBtn.setText(R.string.txt_status_on);
			manualCallSwitchBtn
					.setBackgroundResource(R.drawable.call_switch_on_btn);
		} else {
			layoutShow = View.GONE;
			manualCallSwitchBtn.setText(R.string.wifi_frree_call_off);
			manualCallSwitchBtn
					.setBackgroundResource(R.drawable.call_switch_off_btn);
		}
		// Committed before setManualCallWay reads it; with the switch now off, ways 1 and 2 skip
		// the refresh and way 4 skips the reset.
		prefs.edit().putBoolean("manual_call_swtich", enabled).commit();
		setManualCallWay(manualway);
		manualWay1Layout.setVisibility(layoutShow);
		manualWay2Layout.setVisibility(layoutShow);
		manualWay4Layout.setVisibility(layoutShow);
		manualDivider1.setVisibility(layoutShow);
		manualDivider2.setVisibility(layoutShow);
		manualDivider3.setVisibility(layoutShow);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		boolean enabled = true;
		int manualWay = 0x1;
		int callway = 0x0;
		NetworkUtil.getNetworkType(this);
		// Switch states are read once before any case changes them, so each toggle flips the value
		// stored when the click arrived.
		boolean wifiFree = prefs.getBoolean("wifi_free_call", true);
		boolean autoCallSwitch = prefs.getBoolean("auto_call_switch", true);
		boolean manualCallSwitch = prefs.getBoolean("manual_call_swtich", false);
		switch (id) {
		// Flips the master switch: the UI is swapped first, then the new value is committed, then
		// SIP registration follows the new state.
		case R.id.wifi_free_call_btn:
			if (wifiFree) {
				costIntroLayout.setVisibility(View.GONE);
				nonWifiHintLayout.setVisibility(View.VISIBLE);
				wifiFreeCallBtn.setText(R.string.wifi_frree_call_off);
				wifiFreeCallBtn
						.setBackgroundResource(R.drawable.voice_switch_off_btn);
				tipText.setText(R.string.wifi_frree_call_off_text);
				callSwitchLayout.setVisibility(View.GONE);
				manualCallLayout.setVisibility(View.GONE);
				wifiCallLayout.setVisibility(View.GONE);
			} else {
				costIntroLayout.setVisibility(View.VISIBLE);
				nonWifiHintLayout.setVisibility(View.GONE);
				wifiFreeCallBtn.setText(R.string.txt_status_on);
				wifiFreeCallBtn
						.setBackgroundResource(R.drawable.voice_switch_on_btn);
				tipText.setText(R.string.wifi_frree_call_on_text);
				callSwitchLayout.setVisibility(View.VISIBLE);
				manualCallLayout.setVisibility(View.VISIBLE);
				wifiCallLayout.setVisibility(View.VISIBLE);
				setAutoCallEnabled(autoCallSwitch);
				setManualCallEnabled(manualCallSwitch);
			}
			prefs.edit().putBoolean("wifi_free_call", !wifiFree).commit();
			// wifiFree still holds the old value, so this branch runs when the switch has just
			// been turned on. Registration is reset when the active choice is automatic way 1 or
			// manual way 4, otherwise refreshed; turning the switch off always resets it.
			if (!wifiFree) {
				manualWay = prefs.getInt("manual_callway", 0x1);
				callway = prefs.getInt("call_way", 0x2);
				if ((autoCallSwitch && callway == 0x1)
						|| (manualCallSwitch && manualWay == 0x4)) {
					SipExpiryUtils.resetSipRegistration();
				} else {
					SipExpiryUtils.refreshSipRegistration();
				}
			} else {
				SipExpiryUtils.resetSipRegistration();
			}

			break;
		case R.id.callway0_layout:
			setAutoCallWay(0x0);
			break;
		case R.id.callway1_layout:
			setAutoCallWay(0x1);
			break;
		case R.id.auto_call_switch_btn:
			// The automatic and manual switches are kept opposite. Example: automatic on and
			// manual off; a tap here stores automatic off and manual on.
			enabled = !autoCallSwitch;
			setAutoCallEnabled(enabled);
			setManualCallEnabled(!enabled);
			break;
		case R.id.manual_call_switch_btn:
			enabled = !manualCallSwitch;
			setManualCallEnabled(enabled);
			setAutoCallEnabled(!enabled);
			break;
		case R.id.manual_way1_layout:
			setManualCallWay(0x1);
			break;
		case R.id.manual_way2_layout:
			setManualCallWay(0x2);
			break;
		case R.id.manual_way4_layout:
			setManualCallWay(0x4);
			break;
		case R.id.wifi_free_call_ads_layout:
			startActivity(new Intent(this, CostIntroductionActivity.class));
			break;
		case R.id.callway_back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings_callway_view);
		// prefs must be set before initViews, which reads it straight away.
		prefs = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		initViews();
	}

}
