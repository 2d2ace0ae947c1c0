/*
 * Lets the user view and change the area code stored under "area_code" in the "userinfo"
 * preferences. onCreate binds the views and loads the saved value into the input. The OK button
 * saves the typed text and closes the screen; the back button closes it without saving.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.fenrelix.aicontact.R;

public class AreaCodeSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 保存区号相关 preferencecs
     */
    private SharedPreferences prefs;

    /**
     * 确认、取消按钮
     */
    Button confirmButton;
    ImageButton backButton;
    /*
     * 区号输入
     */
    EditText areaCodeInput;
    /**
     * 确定区号是否一个有效的区号
     *
     * @param areaCode 区号
     * @return 是否有效
     */
    public boolean isValidAreaCode(String areaCode) {
        //不做判断
        return true;

    }

    /**
     * 加载区号
     */
    public void loadAreaCode() {
        // Defaults to an empty string when no code has been saved yet.
        String areaCode = prefs.getString("area_code", "");
        areaCodeInput.setText(areaCode);
        if (!TextUtils.isEmpty(areaCode)) {
            // Places the cursor after the loaded text so typing continues at the end.
            areaCodeInput.setSelection(areaCode.length());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ccsun_settings_btn_ok) {
            //确认
            String areaCode = areaCodeInput.getText().toString();
            // isValidAreaCode returns true for every input, so any text, including an empty
            // string, is saved.
            if (isValidAreaCode(areaCode)) {
                // commit writes synchronously, so the value is stored before finish closes the
                // screen.
                prefs.edit().putString("area_code", areaCode).commit();
            }
            finish();
        } else if (view.getId() == R.id.area_back) {
            this.finish();
        } else if (view.getId() == R.id.ccsun_settings_btn_ok) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccsun_area_code_settings);
        prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        backButton = (ImageButton) findViewById(R.id.area_back);
        confirmButton = (Button) findViewById(R.id.ccsun_settings_btn_ok);
        areaCodeInput = (EditText) findViewById(R.id.ccsun_area_code_et);
        confirmButton.setOnClickListener(AreaCodeSettingsActivity.this);
        backButton.setOnClickListener(AreaCodeSettingsActivity.this);
        // Must run after areaCodeInput is found, since it writes into that field.
        loadAreaCode();
    }
}
