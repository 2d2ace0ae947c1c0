/*
 * Handles server replies for the new-feature introduction screen on the UI thread. On success the
 * result's message text is loaded into the activity's web view as a URL; codes -1 and -2 show the
 * server message, and -3 shows the network timeout text.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

/**
 * 新功能介绍界面处理服务器交互
 */
class NewFunctionHandler extends Handler
{

    final NewFunctionActivity activity;

    NewFunctionHandler(NewFunctionActivity activity)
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
        ResponseParser result = (ResponseParser) msg.obj;
        switch (msg.what)
        {
            case 1:
                // 装载数据
                activity.webView.loadUrl(result.getMsg());// 加载超链接
                break;
            case -2:
            case -1:
                if (null != result)
                {
                    DialogUtils.showToastWithIcon(activity, result.getMsg(), 0);
                }
                break;
            case -3:
                DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);// 网络超时
                break;
            default:
                break;
        }
    }// end handle Message

}
