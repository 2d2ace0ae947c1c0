/*
 * Interprets an update-check reply and shows the matching prompt. The result state is read first:
 * 11 and 14 show a toast and stop, while 12 and 13 take the download address from the message
 * text. For what 1, a non-empty address opens a download dialog and an empty one opens a no-update
 * dialog.
 */
package com.fenrelix.aicontact.activitys;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

class SettingsUpdateHandler extends Handler
{

    final Activity activity;

    SettingsUpdateHandler(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg == null)
        {// 不作任何错误处理
            return;
        }

        String prompt = "";
        String downloadUrl = "";

        ResponseParser result = (ResponseParser) msg.obj;
        // A null result skips state handling and leaves downloadUrl empty, so success then shows
        // the no-update dialog.
        if (result != null)
        {
            // 助手版本更新状态(配合msg返回，msg为更新下载地址)，返回数字
            // 11 无更新。
            // 12 有更新版本，需要自行更新(建议更新)
            // 13 有更新版本，需要自行更新(必须更新)
            // 14 有对应版本控制
            if (result.getState() == 11)
            {
                DialogUtils.showToastWithIcon(activity, "已是最新版本", 0);
                return;
            }
            else if (result.getState() == 12)
            {
                // 12 and 13 set the same prompt and address; they differ only in the dialog
                // buttons below.
                downloadUrl = result.getMsg();
                prompt = "存在新版本，是否更新？";
            }
            else if (result.getState() == 13)
            {
                prompt = "存在新版本，是否更新？";
                downloadUrl = result.getMsg();
            }
            else if (result.getState() == 14)
            {
                DialogUtils.showToastWithIcon(activity, "有对应的版本控制", 0);
                return;
            }
        }

        switch (msg.what)
        {
            case 1:
                if (!TextUtils.isEmpty(downloadUrl))
                {
                    ConfirmDialog dialog = DialogUtils.showAlertDialog(activity, prompt);

                    dialog.setPositiveText("下 载");
                    // Only states 12 and 13 reach here, since only they set downloadUrl.
                    int state = result.getState();
                    if (result.getState() == 13)
                    {
                        dialog.setNegativeText("退出");
                        // 那么点击取消需要退出当前程序
                        dialog.setCancelable(false);
                    }
                    else
                    {
                        dialog.setNegativeText("下次再说");
                    }
                    dialog.setOnButtonClickListener(new UpdateDownloadListener(this, dialog, downloadUrl, state));
                    dialog.show();
                }
                else
                {
                    ConfirmDialog dialog = DialogUtils.showConfirmDialog(activity,
                            activity.getString(R.string.update_dont));
                    dialog.setNegativeText(activity.getString(R.string.confirm));
                    dialog.show();
                }
                break;
            case -3:
                DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
                break;
            default:
                break;
        }// end switch
    }// end handleMessage

}
