/*
 * Lists stored message-center items newest first from the local database, then starts a load task
 * to refresh them from the server. Edit mode shows the adapter's checkboxes and swaps the edit
 * button for save and delete; save leaves edit mode. Delete runs a delete task behind a progress
 * dialog. refreshView keeps the list, the empty hint and the buttons in step with the list
 * contents and the mode.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.dialog.ProgressDialog;
import com.fenrelix.aicontact.list.MessageCenterAdapter;
import com.fenrelix.aicontact.task.MessageCenterDeleteTask;
import com.fenrelix.aicontact.task.MessageCenterLoadTask;
import com.fenrelix.aicontact.task.ServerTask;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

/**
 * 消息中心: 列出本地保存的消息并从服务器刷新; 编辑模式下可逐条删除, 也可清空全部
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * A delete starts only while this is null.
	 */
	ServerTask requestTask;
	ProgressDialog progressDialog;
	FinalDb db;
	ArrayList<MessageCenterItem> messageList;
	MessageCenterAdapter adapter;
	/**
	 * 1 while editing with checkboxes visible, 0 otherwise.
	 */
	int editMode = 0;

	private ListView listView;
	private TextView hintView;
	private Button editButton, saveButton, deleteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		db = ((AiContactApplication) getApplication()).getDb();
		listView = (ListView) findViewById(R.id.message_listview);
		hintView = (TextView) findViewById(R.id.hint);
		editButton = (Button) findViewById(R.id.msg_center_edit);
		saveButton = (Button) findViewById(R.id.msg_center_save);
		deleteButton = (Button) findViewById(R.id.msg_center_delete);
		findViewById(R.id.msg_center_back).setOnClickListener(this);
		editButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// Newest messages come first, ordered by createTime descending.
		messageList = (ArrayList<MessageCenterItem>) db.findAll(MessageCenterItem.class, " createTime DESC");
		adapter = new MessageCenterAdapter(this, messageList, db);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MessageCenterItemClickListener(this));
		// Runs before the server load, so local messages or the empty hint appear at once.
		refreshView();
		new MessageCenterLoadTask(this, new MessageCenterLoadHandler(this)).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_center_back:
			finish();
			break;
		case R.id.msg_center_edit:
		case R.id.msg_center_save:
			// One case serves both buttons: edit sets mode 1 and save sets mode 0.
			editMode = v.getId() == R.id.msg_center_edit ? 1 : 0;
			adapter.setCheckboxVisible(editMode == 1);
			refreshView();
			break;
		case R.id.msg_center_delete:
			// Repeated taps while a delete is pending are ignored.
			if (requestTask == null) {
				progressDialog = ProgressDialog.create(this).setMessage("正在删除...");
				progressDialog.show();
				requestTask = new MessageCenterDeleteTask(this, new MessageCenterDeleteHandler(this));
				requestTask.execute();
			}
			break;
		}
	}

	/**
	 * 没有消息时显示提示; 编辑按钮和保存、删除按钮按编辑模式切换
	 */
	public void refreshView() {
		// A null or empty list hides the list view and shows the hint; the buttons still follow
		// editMode.
		boolean empty = messageList == null || messageList.isEmpty();
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		hintView.setVisibility(empty ? View.VISIBLE : View.GONE);
		editButton.setVisibility(editMode == 1 ? View.GONE : View.VISIBLE);
		saveButton.setVisibility(editMode == 1 ? View.VISIBLE : View.GONE);
		deleteButton.setVisibility(editMode == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Re-applies visibility after a removal, for example showing the hint once the last message is
	 * gone.
	 */
	public void onItemDeleted() {
		refreshView();
	}
}
