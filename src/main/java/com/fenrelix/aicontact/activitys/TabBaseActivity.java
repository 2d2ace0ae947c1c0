package com.fenrelix.aicontact.activitys;

import android.app.TabActivity;

/**
 * 含Tab页面的基类
 */
class TabBaseActivity extends TabActivity {
}
