/*
 * Handles the delete-all-messages reply on the UI thread. On success it empties the local
 * MessageCenterItem table and the in-memory list, then notifies the adapter; on failure it shows
 * the server message or a network-timeout toast. A null message only dismisses the progress
 * dialog; every other message also dismisses it and calls refreshView at the end.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

/**
 * 删除消息的处理器，只负责清空本地数据库和通知数据改变
 */
public class MessageCenterDeleteHandler extends Handler
{
    final MessageCenterActivity activity;
    public MessageCenterItem currentItem = null;

    public MessageCenterDeleteHandler(MessageCenterActivity actv)
    {
        activity = actv;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Cleared on every path, a null message included.
        activity.requestTask = null;
        if (msg == null)
        {
            activity.progressDialog.dismiss();
            return;
        }

        ResponseParser result = (ResponseParser) msg.obj;
        switch (msg.what)
        {
            case 1:
                if (null != result)
                {
                    // Local rows are removed only when a parsed result came back; a success code
                    // with a null result changes no data but still closes the dialog and
                    // refreshes.
                    activity.db.deleteByWhere(MessageCenterItem.class, "");
                    if (null != activity.messageList)
                    {
                        activity.messageList.clear();
                    }
                    if (null != activity.adapter)
                    {
                        activity.adapter.notifyDataSetChanged();
                    }
                    // The toast text is the server's own message.
                    DialogUtils.showToastWithIcon(activity, result.getMsg(), 0);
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
        activity.progressDialog.dismiss();// 关闭请求中的对话框
        activity.refreshView();
    }
}
