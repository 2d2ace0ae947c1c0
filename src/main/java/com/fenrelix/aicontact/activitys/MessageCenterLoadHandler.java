/*
 * Turns a successful message-list reply into local storage and screen content. Each JSON object in
 * the result data becomes a MessageCenterItem; the local table is emptied and refilled in one
 * batch, and the list is read back from the database newest first and handed to the adapter. Error
 * codes show toasts instead, and refreshView runs after every non-null message.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载消息的处理，把数据更新到本地数据库并刷新界面
 */
public class MessageCenterLoadHandler extends Handler
{
    final MessageCenterActivity activity;
    public MessageCenterItem currentItem = null;

    public MessageCenterLoadHandler(MessageCenterActivity actv)
    {
        activity = actv;
    }

    @Override
    public void handleMessage(Message msg)
    {

        // A null message returns before refreshView, so the screen stays as it was.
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
                    try
                    {
                        // Every field below uses a strict getter, so a missing or mistyped key
                        // throws JSONException and the catch is reached before the database is
                        // touched.
                        JSONArray array = result.getData();
                        int len = array.length();
                        ArrayList<MessageCenterItem> dataList = new ArrayList<MessageCenterItem>();
                        JSONObject messageJson;
                        // Items are built in response order; the order shown is set later by the
                        // database query.
                        for (int i = 0; i < len; i++)
                        {
                            messageJson = array.getJSONObject(i);
                            MessageCenterItem item = new MessageCenterItem();
                            item.setMsgId(messageJson.getInt("id"));
                            item.setCreateTime(messageJson.getLong("createTime"));
                            item.setTitle(messageJson.getString("title"));
                            item.setShowWay(messageJson.getInt("showWay"));
                            item.setAimType(messageJson.getInt("aimType"));
                            item.setMsgType(messageJson.getInt("msgType"));
                            item.setIsShow(messageJson.getInt("isShow"));
                            item.setAimID(messageJson.getString("aimID"));
                            item.setMsgContent(messageJson.getString("msgContent"));
                            dataList.add(item);
                        }

                        // Runs only after the whole array parsed without error, and also when len
                        // is 0, in which case nothing is saved back.
                        activity.db.deleteByWhere(MessageCenterItem.class, "");// 删除数据库表内所有数据
                        if (dataList.size() > 0)
                        {
                            activity.db.saveBatch(dataList.toArray());// 重新插入新数据
                            dataList.clear();
                        }

                        // Without an adapter the database is still updated, but messageList keeps
                        // its old contents.
                        if (activity.adapter != null)// 更新展示到界面
                        {
                            if (activity.messageList != null)
                            {
                                activity.messageList.clear();
                            }
                            // Reading back from the database gives createTime DESC order; e.g.
                            // items with createTime 100 and 300 are listed 300 first.
                            activity.messageList = (ArrayList<MessageCenterItem>) activity.db.findAll(
                                    MessageCenterItem.class, " createTime DESC");
                            activity.adapter.updateData(activity.messageList);
                        }

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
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
        // Also runs after a parse failure, so the view shows whatever the list still holds.
        activity.refreshView();
    }
}
