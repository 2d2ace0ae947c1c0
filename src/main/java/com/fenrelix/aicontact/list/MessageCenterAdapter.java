/*
 * Binds message center entries to rows that show a numbered title and a month/day date, with a
 * per-row icon that can be shown or hidden. A click on the icon stores the message on the shared
 * DeleteHandler through MessageClickListener and then calls deleteMessage, which starts a
 * MessageDeleteTask reporting back to that handler.
 */
package com.fenrelix.aicontact.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.activitys.MessageCenterActivity;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.task.MessageDeleteTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

/**
 * Lists message center entries. The checkbox icon on a row starts deleting that message.
 */
public class MessageCenterAdapter extends BaseAdapter {
    MessageCenterActivity activity;
    ArrayList items;
    DeleteHandler deleteHandler;
    private LayoutInflater inflater;
    MessageDeleteTask deleteTask;
    FinalDb db;
    private boolean showCheckbox;

    public MessageCenterAdapter(MessageCenterActivity activity, ArrayList items, FinalDb db) {
        this.deleteTask = null;
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);
        this.db = db;
        this.showCheckbox = false;
        this.deleteHandler = new DeleteHandler(this);
    }

    /**
     * Does nothing until the handler has an item. Otherwise a new task is started for each call,
     * with the message id first and the aim id second, both as strings.
     */
    public void deleteMessage() {
        String[] messageIds;
        if (this.deleteHandler.item != null) {
            this.deleteTask = new MessageDeleteTask(this.activity, this.deleteHandler);
            messageIds = new String[2];
            messageIds[0] = String.valueOf(this.deleteHandler.item.getMsgId());
            messageIds[1] = String.valueOf(this.deleteHandler.item.getAimID());
            this.deleteTask.execute(messageIds);
        }
    }

    /**
     * The old list is emptied in place before the field switches to the new one, so other holders
     * of the old list see it empty.
     */
    public void updateData(ArrayList items) {
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so the icon visibility follows the new flag.
     */
    public void setCheckboxVisible(boolean visible) {
        this.showCheckbox = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageCenterHolder holder;
        MessageCenterItem messageItem = (MessageCenterItem) this.items.get(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.message_item, null);
            holder = new MessageCenterHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.checkicon);
            holder.dateView = (TextView) convertView.findViewById(R.id.creatdate);
            holder.contentView = (TextView) convertView.findViewById(R.id.ratecontent);
            convertView.setTag(holder);
        } else {
            holder = (MessageCenterHolder) convertView.getTag();
        }
        String title = messageItem.getTitle();
        String msgContent = messageItem.getMsgContent();
        // The stored time is in milliseconds, as pushes and the message list give it.
        long createTime = messageItem.getCreateTime();
        // Rows are numbered from 1: position 0 with title "Hi" shows "1.Hi". An empty title falls
        // back to the message content.
        if (!TextUtils.isEmpty(title)) {
            holder.contentView.setText((position + 1) + "." + title);
        } else {
            holder.contentView.setText((position + 1) + "." + msgContent);
        }
        // A new formatter is built per row with the default locale and time zone; format takes an
        // Object, hence the boxed Long.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        holder.dateView.setText(dateFormat.format(Long.valueOf(createTime)));
        if (this.showCheckbox) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // The listener is rebuilt on every bind so a recycled row deletes its current message.
        holder.icon.setOnClickListener(new MessageClickListener(this, messageItem));
        return convertView;
    }
}
