/*
 * Shows the About screen: it displays the app version with its first character dropped and
 * attaches a separate listener object for back, update check, help and share.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.util.PhoneUtils;

public class AilluoAboutActivity extends BaseActivity {

    /**
     * 返回
     */
    private ImageButton backButton;

    /**
     * 检测更新
     */
    private RelativeLayout checkUpdateLayout;

    /**
     * 使用帮助
     */
    private RelativeLayout helpLayout;

    /**
     * 推荐朋友
     */
    private RelativeLayout shareLayout;

    /**
     * 版本号
     */
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccsun_more_about);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.ccsun_layout_check_update);
        helpLayout = (RelativeLayout) findViewById(R.id.ccsun_layout_use_help);
        shareLayout = (RelativeLayout) findViewById(R.id.ccsun_layout_share);
        backButton = (ImageButton) findViewById(R.id.ccsun_general_question_back);
        versionText = (TextView) findViewById(R.id.ccsun_about_us_version);
        String versionName = AiContactApplication.getVersionName();
        // The emptiness check keeps substring from running on an empty name.
        if (!PhoneUtils.isEmpty(versionName)) {
            // Drops the first character; a name of "v1.2" is shown as "1.2".
            versionName = versionName.substring(1, versionName.length());
        }
        // The prefix is added even when the version name is empty, giving "爱联络Version" alone.
        versionText.setText("爱联络Version" + versionName);
        //返回
        backButton.setOnClickListener(new AboutBackListener(this));
        //检测更新
        checkUpdateLayout.setOnClickListener(new AboutCheckUpdateListener(this));
        //使用帮助
        helpLayout.setOnClickListener(new AboutHelpListener(this));
        //分享
        shareLayout.setOnClickListener(new AboutShareListener(this));
    }

}
