/*
 * Lists up to 20 stored calls, newest first, for one caller of the current account, or shows a
 * no-record text when none are found. The caller comes from the starting intent's "name" and
 * "phone" extras.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.list.CallRecordAdapter;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class CallDetailActivity extends BaseActivity {

	private FinalDb database;
	private SharedPreferences preferences;
	private String accountName;
	private ListView listView;
	private String callerName;
	private String phoneNumber;
	private final String logTag = "CallDetailActivity";	

	// Doubles single quotes so a value can be placed inside a quoted SQL literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info("CallDetailActivity", "onCreate");
		
		database = ((AiContactApplication)(this.getApplication())).getDb();
		
		preferences = getSharedPreferences("userinfo",0);
		accountName = preferences.getString("account","0").trim();
		
		setContentView(R.layout.activivty_call_detail);
		
		Intent intent = getIntent();
		if (intent != null)
		{
			callerName = intent.getStringExtra("name");
			phoneNumber = intent.getStringExtra("phone");
		}
		
		listView = (ListView) findViewById(R.id.detailList);
		List list = new ArrayList();
		
		// With no phone number, rows are matched on the caller's name. Otherwise they are matched
		// on the phone number. Both queries are limited to the account read from preferences.
		if (PhoneUtils.isEmpty(phoneNumber))
		{
			try
			{
				list= database.findDbModelListBySQL("SELECT callTime,duration,callType,type from Anycall_CallRecord WHERE name = '" + escapeSql(callerName) + "'  AND account='" + escapeSql(this.accountName) + "'ORDER BY callTime DESC limit 20");
			}
			catch  (Exception ex)
			{
				ex.printStackTrace();
				// If the name query fails, the list stays empty and the no-record text is shown.
				this.findViewById(R.id.noRecordText).setVisibility(View.VISIBLE);
				this.listView.setVisibility(View.GONE);
			}
			
		}	
		else
		{
			list= database.findDbModelListBySQL("SELECT callTime,duration,callType,type from Anycall_CallRecord WHERE phone = '" + escapeSql(phoneNumber) + "'  AND account='" + escapeSql(this.accountName) + "'ORDER BY callTime DESC limit 20");
		}

		listView.setAdapter(new CallRecordAdapter(this,list));
		// An empty result hides the list and shows the no-record text instead.
		if (list.size() == 0)
	    {
		  this.findViewById(R.id.noRecordText).setVisibility(View.VISIBLE);
		  this.listView.setVisibility(View.GONE);
	    }
	}
}
