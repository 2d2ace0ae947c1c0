/*
 * Hosts a two-tab details screen for one person. The left tab embeds ContactDetailActivity and the
 * right tab embeds CallDetailActivity; each is launched with the name, phone and isContact extras
 * from the incoming intent. The header shows the name or number and a round avatar. Saved contacts
 * get an edit button and others get an insert button; each opens the system contacts editor with
 * request code 1 or 2. onActivityResult re-reads the contact, refreshes the header, and then
 * either reloads the left tab through ContactDetailActivity.instance (code 1) or marks matching
 * CallRecord rows as a contact (code 2). selectTab keeps the current tab, the title and both tab
 * button backgrounds in step.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.CallRecord;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.util.MediaUtil;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class ContactDetailsActivity extends TabBaseActivity implements View.OnClickListener {
    private String name;
    private String phone;
    // 是否联系人
    private int isContact;
    private String contactId;
    private TabHost tabHost;
    private ImageButton backButton;
    private ImageButton editButton;
    private ImageButton insertButton;
    private ImageView avatar;
    private TextView nameView;
    private Button leftTabButton;
    private Button rightTabButton;
    private TextView titleView;
    // 从哪个Tab进入详细页面
    private int whichTab = -1;
    private final String TAG = "ContactDetailsActivity";
    private AiContactApplication app;
    private FinalDb db;
    /**
     * Not read; tabs are selected by plain indices 0 and 1.
     */
    private final int leftTabIndex = 0x000001;
    private final int rightTabIndex = 0x000002;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.info(TAG, "onCreate");
        app = (AiContactApplication) getApplication();
        db = app.getDb();
        setContentView(R.layout.contact_details);
        // Must run before the tabs are added, because `tabHost` is only assigned inside bindViews.
        bindViews();
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");
            isContact = intent.getIntExtra("isContact", -1);
            contactId = intent.getStringExtra("contactID");
            whichTab = intent.getIntExtra("whichTab", -1);
        }

        Intent aIntent = new Intent().setClass(ContactDetailsActivity.this, ContactDetailActivity.class);
        aIntent.putExtra("name", name);
        aIntent.putExtra("phone", phone);
        if (isContact == 1) {
            aIntent.putExtra("contactID", contactId);
        }
        aIntent.putExtra("isContact", isContact);
        // setContent with an Intent starts that activity inside the tab. The tag and indicator
        // strings are only identifiers; the visible tab buttons are the separate Buttons.
        TabHost.TabSpec leftTab = tabHost.newTabSpec("left").setIndicator("left").setContent(aIntent);
        tabHost.addTab(leftTab);
        Intent bIntent = new Intent().setClass(ContactDetailsActivity.this, CallDetailActivity.class);
        bIntent.putExtra("name", name);
        bIntent.putExtra("phone", phone);
        if (isContact == 1) {
            aIntent.putExtra("contactID", contactId);
        }
        bIntent.putExtra("isContact", isContact);
        TabHost.TabSpec rightTab = tabHost.newTabSpec("right").setIndicator("right").setContent(bIntent);
        tabHost.addTab(rightTab);

        if (whichTab == 0) {
            selectTab(0);
        } else if (whichTab == 1) {
            selectTab(1);
        }

        // Shows the name, or the phone when the name is empty. When both are empty the layout's
        // text stays.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        } else {
            if (!TextUtils.isEmpty(phone)) {
                nameView.setText(phone);
            }
        }
        if (isContact == 1) {
            loadAvatar();
            editButton.setVisibility(View.VISIBLE);
            insertButton.setVisibility(View.GONE);
        } else {
            // For a non-contact this overrides the name shown above, so the header always shows
            // the number.
            nameView.setText(phone);
            editButton.setVisibility(View.GONE);
            insertButton.setVisibility(View.VISIBLE);
        	Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.contact_icon);
        	avatar.setImageBitmap(MediaUtil.toRoundBitmap(b));
        }

    }

    /**
     * Returns without changes when there is no id. Long.parseLong throws NumberFormatException for
     * a non-numeric id. A decoded photo is rounded and then scaled to 80x80. When decodeStream
     * yields null, the rounded contact_icon resource is shown instead.
     */
    private void loadAvatar() {
    	if(PhoneUtils.isEmpty(contactId)) {
    		return;
    	}
		Bitmap icon = BitmapFactory.decodeStream(ContactUtils.getContactPhotoStream(this, Long.parseLong(contactId)));
    	if(icon != null) {
	    	Bitmap result = MediaUtil.toRoundBitmap(icon);
	    	result = Bitmap.createScaledBitmap(result, 80, 80, true);
	    	avatar.setImageBitmap(result);
    	} else {
        	Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.contact_icon);
        	avatar.setImageBitmap(MediaUtil.toRoundBitmap(b));
    	}
	}

	/**
	 * resultCode is only logged, so both refresh branches run even when the editor was cancelled.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.info(TAG, resultCode + "=resultCode =" + RESULT_OK);

        // 编辑联系人后刷新
        if (requestCode == 1) {
            try {
				// Pauses the main thread for 200 ms before reading the contacts provider.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
            // 查询该联系人
            Cursor cursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + contactId, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                // The name is taken from the first row only.
                name = cursor.getString(nameFieldColumnIndex);
                // Each row overwrites `phone`, so after the loop it holds the last row's number.
                do {
                    int phoneFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phone = cursor.getString(phoneFieldColumnIndex);
                } while (cursor.moveToNext());
                
                // The embedded left tab may already be destroyed, in which case `instance` is null
                // and no reload happens.
                if(ContactDetailActivity.instance != null) {
                	ContactDetailActivity.instance.loadContacts(contactId);
                }

            }else{
            	//该联系人已不在数据库中，关闭界面
            	this.finish();
            }
            // After finish() in the empty case, the header and avatar below are still updated with
            // the old name.
            if (cursor != null) {
                cursor.close();
            }

            nameView.setText(name);
            loadAvatar();
            // 刷新
            selectTab(0);

        }
        // 新增联系人后刷新
        else if (requestCode == 2) {
            try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
            // 查询该联系人
        	name=ContactUtils.getContactName(phone, this);
        	// The id is turned into a string by concatenation, so this check depends on what
        	// getContactId returns for an unknown number.
        	contactId = ContactUtils.getContactId(phone, this)+"";
        	// Either early return leaves the insert button showing and the call records unchanged.
        	if(PhoneUtils.isEmpty(contactId)){
        		return;
        	}
        	if(PhoneUtils.isEmpty(name)){
        		return;
        	}
            
            editButton.setVisibility(View.VISIBLE);
            insertButton.setVisibility(View.GONE);
            // 转义单引号，避免号码破坏查询条件
            String where = "phone='" + (phone == null ? null : phone.replace("'", "''")) + "'";
            List<CallRecord> model =db.findAllByWhere(CallRecord.class, where);
            if(model!=null&&model.size()>0){
            	// Every stored call record for this number is marked as a contact and given the
            	// new name, so the call records tab matches the new contact.
            	for(CallRecord model_ : model){
            		model_.setIsContact(1);
            		model_.setName(this.name);
            		db.update(model_);
            	}
            }

            nameView.setText(name);
            loadAvatar();
            // 刷新
            selectTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the avatar, which is also registered in bindViews, reach the default branch
        // and do nothing.
        switch (v.getId()) {
            case R.id.button_back_contact_details: {
                this.finish();
                break;
            }
            case R.id.button_edit_icon_contact_details: {
            	if(PhoneUtils.isEmpty(contactId)) {
            		return;
            	}
                // Opens the system editor for this contact id; request code 1 selects the refresh
                // branch in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("content://com.android.contacts/contacts/" + contactId));
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.button_insert_icon_contact_details: {
            	Intent intent = new Intent(Intent.ACTION_INSERT);
            	// Opens the system insert screen with the current number prefilled; request code 2
            	// selects the new-contact branch in onActivityResult.
            	intent.setType("vnd.android.cursor.dir/person");
            	intent.putExtra("phone", phone);
            	startActivityForResult(intent, 2);
                break;
            }
            case R.id.button_contact_details: {
                selectTab(0);
                break;
            }
            case R.id.button_call_records_details: {
                selectTab(1);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void bindViews() {
        tabHost = getTabHost();
        backButton = (ImageButton) findViewById(R.id.button_back_contact_details);
        editButton = (ImageButton) findViewById(R.id.button_edit_icon_contact_details);
        insertButton = (ImageButton) findViewById(R.id.button_insert_icon_contact_details);
        avatar = (ImageView) findViewById(R.id.icon_contact_details);
        nameView = (TextView) findViewById(R.id.name_contact_details);
        leftTabButton = (Button) findViewById(R.id.button_contact_details);
        rightTabButton = (Button) findViewById(R.id.button_call_records_details);
        titleView = (TextView) findViewById(R.id.title_contact_details);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        insertButton.setOnClickListener(this);
        avatar.setOnClickListener(this);
        leftTabButton.setOnClickListener(this);
        rightTabButton.setOnClickListener(this);
    }

    /**
     * Any index is passed to setCurrentTab, but only 0 and 1 change the title and the tab button
     * backgrounds.
     */
    private void selectTab(int index) {
        tabHost.setCurrentTab(index);
        switch (index) {
            case 0: {
                titleView.setText(getString(R.string.contact));
                leftTabButton.setBackgroundResource(R.drawable.contact_details_tab_left);
                rightTabButton.setBackgroundResource(R.drawable.contact_details_tab_right_none);
                break;
            }
            case 1: {
                titleView.setText(getString(R.string.call_records));
                leftTabButton.setBackgroundResource(R.drawable.contact_details_tab_left_none);
                rightTabButton.setBackgroundResource(R.drawable.contact_details_tab_right);
                break;
            }
            default:
                break;
        }
    }

}
