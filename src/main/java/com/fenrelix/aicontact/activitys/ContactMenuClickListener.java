package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.RecentCall;
import com.fenrelix.aicontact.util.CallRecordUtils;

/**
 * Handles the context menu for the call record stored in the activity's header view tag. That tag
 * must hold a CallItemHolder.
 */
public class ContactMenuClickListener implements View.OnClickListener {
    final CallActivity activity;

    public ContactMenuClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CallItemHolder localCallListHolder = (CallItemHolder) this.activity.headerView.getTag();
        RecentCall record = localCallListHolder.record;
        switch (view.getId()) {
            case R.id.editor_contact_menu:
                Intent intent2 = new Intent("android.intent.action.INSERT");
                intent2.setType("vnd.android.cursor.dir/person");
                intent2.putExtra("phone", record.getNumber());
                this.activity.startActivity(intent2);
                break;
            case R.id.call_phone_button2:
                Intent intent3 = new Intent(this.activity, AiContractCallScreenActivity.class);
                intent3.putExtra("call_phone", record.getNumber());
                this.activity.startActivity(intent3);
                break;
            case R.id.deleteRecord:
                // Deletes by flag and status code. Each value is turned into a string, so a 0
                // becomes "0" and is never null.
                CallRecordUtils.deleteCallLogs(this.activity, new StringBuilder(String.valueOf(record.getSysId())).toString(), null);
                CallRecordUtils.deleteCallRecords(this.activity.database, this.activity, new StringBuilder(String.valueOf(record.getId())).toString(), null);
                break;
            case R.id.deleteNumber:
                // A null id with a number given deletes every record for that number in both the
                // system log and the local table.
                CallRecordUtils.deleteCallLogs(this.activity, null, record.getNumber());
                CallRecordUtils.deleteCallRecords(this.activity.database, this.activity, null, record.getNumber());
                break;
            case R.id.deleteAll:
                // Two nulls clear both stores completely.
                CallRecordUtils.deleteCallLogs(this.activity, null, null);
                CallRecordUtils.deleteCallRecords(this.activity.database, this.activity, null, null);
                break;
            default:
                break;
        }
        // Runs after any menu choice, including unknown ids. It closes the menu and reloads the
        // recent list from storage, replacing the old contents.
        this.activity.menuDialog.dismiss();
        this.activity.recentRecords.clear();
        this.activity.recentRecords.addAll(this.activity.loadRecentCalls());
        this.activity.recentAdapter.notifyDataSetChanged();
    }
}
