/*
 * Opens the message detail screen for a tapped message-center row, passing its title, content,
 * creation time, message type and id as intent extras. While the activity's editMode is 1, taps
 * only show a toast.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.util.DialogUtils;

/**
 * 
 * 该类仅仅用于实现消息项的点击事件响应
 */
public class MessageCenterItemClickListener implements AdapterView.OnItemClickListener
{
    final MessageCenterActivity activity;

    public MessageCenterItemClickListener(MessageCenterActivity actv)
    {
        activity = actv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Checked first, so a tap in edit mode never opens a detail screen.
        if (1 == activity.editMode)
        {// 处于编辑模式
            // 给提示
            DialogUtils.showToast(activity, "编辑模式无法点击入");
            return;
        }

        // The item is read through the AdapterView, so position refers to the adapter's current
        // data.
        MessageCenterItem item = (MessageCenterItem) parent.getItemAtPosition(position);// 点击到了那条
        Intent intent = new Intent(activity, MessageDisplayActivity.class);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("content", item.getMsgContent());
        intent.putExtra("createTime", item.getCreateTime());
        intent.putExtra("msgType", item.getMsgType());
        intent.putExtra("msgId", item.getMsgId());
        activity.startActivity(intent);
    }

}
