/*
 * Dial-pad key handler that appends the pressed button's label to the number field.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;
import android.widget.Button;

/**
 * 拨号盘按键: 把按键上的字符追加到输入的号码后面
 */
class KeypadClickListener implements View.OnClickListener {
    final CallActivity activity;

    KeypadClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String input = this.activity.numberInput.getText().toString();
        // The new text is the current text plus the label; for example, "13" plus "8" gives "138".
        this.activity.numberInput.setTextWithNoRequestLayout(input + ((Button) view).getText());
    }
}
