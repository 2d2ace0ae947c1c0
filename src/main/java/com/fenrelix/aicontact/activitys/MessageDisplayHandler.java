/*
 * Receives server replies for the message detail screen on the UI thread and reports failures as
 * toasts. A success code produces no visible change; codes -1 and -2 show the server message, or
 * the network timeout text when no result came back. requestTask is cleared on entry for every
 * message, a null one included.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

/**
 * 
 * 该类仅仅用于处理服务器交互
 */
public class MessageDisplayHandler extends Handler
{
    final MessageDisplayActivity activity;
    public MessageCenterItem currentItem = null;

    public MessageDisplayHandler(MessageDisplayActivity actv)
    {
        activity = actv;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.requestTask = null;// 使用完立即释放
        if (msg == null)
        {
            return;
        }

        ResponseParser result = (ResponseParser) msg.obj;
        switch (msg.what)
        {
            case 1:
                if (null != result)
                {
                    result.getData();
                }
                break;
            case -2:
            case -1:
                if (null != result)
                {
                    DialogUtils.showToastWithIcon(activity, result.getMsg(), 0);
                }
                else
                {
                    DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);// 请求网络超时
                }
                break;
            case -3:// 网络连接不可到达
                DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
                break;
            // -150 is treated the same as an unreachable network here.
            case -150:
                DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
                break;
            default:
                break;
        }// end switch
    }
}
