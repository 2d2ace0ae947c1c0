/*
 * Lists the user's charge cards. onCreate wires the list, back button and empty view, shows the
 * empty view, then starts a ChargeCardLoadTask with loadCallback. showCards swaps in a new
 * adapter, and updateEmptyView picks which of the list and the empty view is visible.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.ChargeCardLoadTask;
import com.fenrelix.aicontact.task.CardQueryTask;
import com.fenrelix.aicontact.list.ChargeCardAdapter;

import java.util.ArrayList;

public class ChargeCardActivity extends BaseActivity {
	private ListView cardListView;
	private ImageButton backBtn;
	ArrayList cards = new ArrayList<>();
	TextView emptyView;

	ChargeCardAdapter cardAdapter;
	ChargeCardTaskListener taskListener;
	ChargeCardItemClickListener itemClickListener;
	ChargeCardLoadTask queryTask;
	CardQueryTask cardQuery;
	ChargeCardCallback loadCallback;
	ChargeCardRefreshListener refreshListener;

	/**
	 * Returns the text sign_type="RSA", with the quotes around RSA included.
	 */
	final String signType() {
		return "sign_type=" + "\"RSA\"";
	}

	/**
	 * The list shows only when an adapter exists and holds at least one item; a null adapter or
	 * zero items show the empty view, whose click goes to refreshListener.
	 */
	public void updateEmptyView() {
		if (cardAdapter != null && cardAdapter.getCount() > 0) {
			cardListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			cardListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	public void showCards(ArrayList list) {
		cardAdapter = new ChargeCardAdapter(this, list);
		cardListView.setAdapter(cardAdapter);
		updateEmptyView();
	}

	/**
	 * loadCallback must already be set; a new task object is made on every call.
	 */
	public void loadCards() {
		queryTask = new ChargeCardLoadTask(this, loadCallback);
		queryTask.execute(new String[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_card_login_view);
		cardListView = (ListView) findViewById(R.id.card_list_view);
		cardListView.setDivider(null);
		itemClickListener = new ChargeCardItemClickListener(this);
		cardListView.setOnItemClickListener(itemClickListener);
		backBtn = (ImageButton) findViewById(R.id.charge_card_back_btn);
		emptyView = (TextView) findViewById(R.id.empty_view);
		backBtn.setOnClickListener(new ChargeCardBackListener(this));
		loadCallback = new ChargeCardCallback(this);
		refreshListener = new ChargeCardRefreshListener(this);
		emptyView.setOnClickListener(refreshListener);
		taskListener = new ChargeCardTaskListener(this);
		// No adapter exists yet, so the empty view shows until cards arrive.
		updateEmptyView();
		loadCards();
	}

}
