/*
 * Handles the buttons of the call activity's contact menu for the record shown in its header view:
 * adding the number as a new contact, calling it through the app's call screen, or deleting
 * records. Each delete case calls deleteCallLogs and then deleteCallRecords with the same key.
 * Whatever the button, the menu dialog closes and the recent list is reloaded.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.RecentCall;
import com.fenrelix.aicontact.util.CallRecordUtils;

public class ContactMenuClickListener implements View.OnClickListener {
    final CallActivity activity;

    public ContactMenuClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The header view's tag must be a CallItemHolder; its record supplies the number and ids
        // for every case.
        CallItemHolder holder = (CallItemHolder) this.activity.headerView.getTag();
        RecentCall record = holder.record;
        switch (view.getId()) {
            case R.id.editor_contact_menu:
                Intent insertIntent = new Intent("android.intent.action.INSERT");
                insertIntent.setType("vnd.android.cursor.dir/person");
                insertIntent.putExtra("phone", record.getNumber());
                this.activity.startActivity(insertIntent);
                break;
            case R.id.call_phone_button2:
                Intent callIntent = new Intent(this.activity, AiContractCallScreenActivity.class);
                callIntent.putExtra("call_phone", record.getNumber());
                this.activity.startActivity(callIntent);
                break;
            case R.id.deleteRecord:
                // Deletes by system id and id. Each value is turned into a string, so a 0
                // becomes "0" and is never null.
                CallRecordUtils.deleteCallLogs(this.activity, String.valueOf(record.getSysId()), null);
                CallRecordUtils.deleteCallRecords(this.activity.database, this.activity, String.valueOf(record.getId()), null);
                break;
            case R.id.deleteNumber:
                // Same pair of calls, keyed by the record's number instead of its ids.
                CallRecordUtils.deleteCallLogs(this.activity, null, record.getNumber());
                CallRecordUtils.deleteCallRecords(this.activity.database, this.activity, null, record.getNumber());
                break;
            case R.id.deleteAll:
                CallRecordUtils.deleteCallLogs(this.activity, null, null);
                CallRecordUtils.deleteCallRecords(this.activity.database, this.activity, null, null);
                break;
            default:
                break;
        }
        // Runs after every case, default included: the recent list is emptied and refilled in
        // place from loadRecentCalls, so the adapter keeps the same list object and only needs
        // notifying.
        this.activity.menuDialog.dismiss();
        this.activity.recentRecords.clear();
        this.activity.recentRecords.addAll(this.activity.loadRecentCalls());
        this.activity.recentAdapter.notifyDataSetChanged();
    }
}
