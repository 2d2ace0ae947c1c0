/*
 * Shows the phone numbers of one person in a list and starts a background query about them.
 * onCreate reads the launch extras and builds `items` in one of two ways: from the application's
 * lookup by contact id when `isContact` is 1, or as a single PinyinItem made from name and phone.
 * It then binds an InviteContactAdapter and calls fetchDetails. The static `instance` lets
 * ContactDetailsActivity call loadContacts after a contact is edited, and onDestroy clears it only
 * while it still points here.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.task.PhoneQueryTask;
import com.fenrelix.aicontact.list.InviteContactAdapter;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailActivity extends BaseActivity {
    private String name;
    private String phone;
    private String contactId;
    // 是否联系人
    private int isContact;
    private ListView listView;
    InviteContactAdapter adapter;
    AiContactApplication app;
    // 本类句柄
    public static ContactDetailActivity instance;
    private final String TAG="ContactDetailActivity";
    /**
     * Raw list of PinyinItem rows. For a saved contact it is replaced by the list that
     * findContactsById returns.
     */
    List items = new ArrayList();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.info(TAG, "onCreate");
        instance = this;
        setContentView(R.layout.contact_detail);
        app = (AiContactApplication) getApplication();
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");
            contactId = intent.getStringExtra("contactID");
            // The default of -1 when the extra is absent is treated like any value other than 1,
            // so the non-contact branch runs.
            isContact = intent.getIntExtra("isContact", -1);
        }
        if(isContact == 1) {
        	items = app.findContactsById(contactId);
        } else {
        	items.add(new PinyinItem(name, "", phone, ""));
        }
        listView = (ListView) findViewById(R.id.detail_list);
        adapter = new InviteContactAdapter(this, items);
        listView.setAdapter(adapter);
        fetchDetails();
    }
    
    /**
     * Joins every item's subtitle with commas and no trailing comma, so subtitles "111" and "222"
     * give "111,222". PhoneQueryTask only runs when PhoneUtils.isEmpty rejects the joined string,
     * and its results go to a ContactDetailTagHandler.
     */
    private void fetchDetails() {
    	StringBuffer buffer = new StringBuffer();
    	int len = items.size();
    	for(int i = 0; i < len; i++) {
    		if(i == (len-1)) {
    			buffer.append(((PinyinItem)items.get(i)).getSubtitle());
    		} else {
    			buffer.append(((PinyinItem)items.get(i)).getSubtitle() + ",");
    		}
    	}
    	String numbers = buffer.toString();
    	if(!PhoneUtils.isEmpty(numbers)) {
    		PhoneQueryTask task = new PhoneQueryTask(this, new ContactDetailTagHandler(this));
    		task.execute(new String[]{numbers});
    	}
    }

    /**
     * Reloads the rows for the given id with a new adapter and queries again. It depends on
     * onCreate having already set `listView`.
     */
    public void loadContacts(String id){
    	items = app.findContactsById(id);
        adapter = new InviteContactAdapter(this, items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        fetchDetails();
    }

    @Override
    protected void onDestroy() {
        // The check keeps a newer instance from being cleared when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
