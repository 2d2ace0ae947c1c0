/*
 * Shows a list of call records, each a DbModel row read by column name, as an icon, a type label
 * and a formatted time. The list passed in is kept by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.fenrelix.aicontact.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.util.DateUtil;

public class CallRecordAdapter extends BaseAdapter {
    private Context context;
    List items;
    private LayoutInflater inflater;

    public CallRecordAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty one gives zero rows.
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
        // A new row is inflated only when there is no view to recycle; its child views are looked
        // up once and kept in a CallRecordHolder tag, which recycled rows read back.
        CallRecordHolder viewHolder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.call_record_item_layout2, null);
            viewHolder = new CallRecordHolder(this);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.callRecordIcon);
            viewHolder.type = (TextView) convertView.findViewById(R.id.callRecordType);
            viewHolder.time = (TextView) convertView.findViewById(R.id.callRecordTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CallRecordHolder) convertView.getTag();
        }
        // Each item must be a DbModel with an integer callType column and a long callTime column.
        DbModel model = (DbModel) this.items.get(position);
        int callType = model.getInt("callType");
        // Call types 1, 2 and 3 set the icon and label. Any other value clears both, so a
        // recycled row does not keep the icon and label of its previous item.
        if (callType == 1) {
            viewHolder.icon.setBackgroundResource(R.drawable.icon_sl);
            viewHolder.type.setText("来电");
        } else if (callType == 2) {
            viewHolder.icon.setBackgroundResource(R.drawable.icon_dial);
            viewHolder.type.setText("去电");
        } else if (callType == 3) {
            viewHolder.icon.setBackgroundResource(R.drawable.icon_wj);
            viewHolder.type.setText("未接");
        } else {
            viewHolder.icon.setBackgroundResource(0);
            viewHolder.type.setText("");
        }
        // callTime is passed as a long straight to DateUtil.formatTime; no unit conversion happens
        // here.
        viewHolder.time.setText(DateUtil.formatTime(model.getLong("callTime")));
        return convertView;
    }
}
