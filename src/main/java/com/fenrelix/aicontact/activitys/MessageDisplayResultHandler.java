package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

public class MessageDisplayResultHandler extends Handler
{
    final MessageDisplayActivity activity;
    public MessageCenterItem currentItem = null;

    public MessageDisplayResultHandler(MessageDisplayActivity actv)
    {
        activity = actv;
    }

    @Override
    public void handleMessage(Message msg)
    {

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
                break;
            case -3:// 网络连接不可到达
                DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
                break;
            default:
                break;
        }// end switch
    }
}
