/*
 * Drives the dialer screen: a number input fed by a twelve-button keypad, a list of recent calls
 * read from the local database, a contact search list, and a banner showing the newest pending
 * message. onCreate binds the views, builds the adapters and registers three broadcast receivers
 * plus a call-log observer, and onDestroy unregisters them. Recent calls are reloaded in place on
 * each resume unless skipRefresh is set, and the list heights are measured once, on the first
 * keypad toggle. A number is checked by isValidNumber and may get the stored area code before
 * AiContractCallScreenActivity is started. Many small listener and handler classes receive this
 * activity and call back into its fields and methods.
 */
package com.fenrelix.aicontact.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.RecentCall;
import com.fenrelix.aicontact.db.table.CallRecord;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.dialog.ConfirmDialog;
import com.fenrelix.aicontact.list.ContactListAdapter;
import com.fenrelix.aicontact.list.RecentCallAdapter;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.task.CallTask;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;
import com.fenrelix.aicontact.view.CustomButton;
import com.fenrelix.aicontact.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class CallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static handle to the activity; onCreate sets it, so it points at the most recently created
     * instance.
     */
    public static CallActivity instance;
    List contactList;
    ArrayList messageItems;
    View headerView = null;
    ConfirmDialog menuDialog;
    CustomButton callButton;
    private Button keypadX;
    private Button keypadY;
    private Button keypadZ;
    private Button keypadA;
    private Button keypadB;
    private Button keypadC;
    private Button keypadD;
    private Button keypadE;
    private Button keypadF;
    private Button keypadG;
    private Button keypadH;
    private Button keypadI;
    /**
     * True while the keypad table is gone. toggleDialpad flips it, and initAdapters resets it to
     * false.
     */
    boolean dialpadHidden = false;
    private SearchHandler filterHandler;
    CustomTextView numberInput;
    Handler messageHandler = new MessageHandler(this);
    RelativeLayout inputPanel;
    RelativeLayout searchTab;
    RelativeLayout recentTab;
    RelativeLayout headLayout;
    private Button clearButton;
    private Button collapseButton;
    RelativeLayout noNetworkBar;
    private LinearLayout messageBanner;
    private TextView messageText;
    private ImageView messageDismissIcon;

    ListView recentList;
    LinearLayout emptyView;
    ListView searchList;
    ContactListAdapter searchAdapter;
    RecentCallAdapter recentAdapter;
    /**
     * Backs recentAdapter. onResume and clearCallRecords change it in place rather than replacing
     * it, so the adapter keeps seeing the same list object.
     */
    ArrayList recentRecords = new ArrayList();
    /**
     * Read from the "userinfo" preferences in onCreate, defaulting to "0". loadRecentCalls uses it
     * to count only this account's rows.
     */
    private String accountName = "";
    private SharedPreferences preferences;
    private LinearLayout keypadPanel;
    private TableLayout keypadTable;
    /**
     * Set once computeListHeight has run, so the list heights are measured on the first keypad
     * toggle after initAdapters and not on later ones.
     */
    private boolean layoutMeasured = false;
    private final String logTag = "CallActivity";
    AiContactApplication app;
    FinalDb database;
    /**
     * When true, the next onResume skips reloading recent calls. onResume clears it every time, so
     * it affects a single resume.
     */
    private boolean skipRefresh;
    NetworkStateReceiver networkReceiver = new NetworkStateReceiver(this);
    UpdateCallRecordReceiver updateReceiver = new UpdateCallRecordReceiver(this);
    CallMessageReceiver newMessageReceiver = new CallMessageReceiver(this);
    CallTask task = null;
    /**
     * Registered on the system call log with descendant notifications in registerReceivers, and
     * removed in unregisterReceivers.
     */
    public ContentObserver callObserver = new CallObserver(this, new Handler());
    public Handler refreshHandler = new SearchHandler(this);
    private boolean syncRequested = false;
    private boolean refreshRequested = false;
    /**
     * onDestroy cancels this timer so none of its tasks outlive the activity.
     */
    Timer timer = new Timer();


    /**
     * A null or empty list shows emptyView in place of the recent-call list. Any list with at
     * least one entry shows the list instead.
     */
    void updateListVisibility(ArrayList list) {
        if ((list == null) || (list.size() <= 0))
        {
            recentList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            recentList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With clearAll the input is emptied. Otherwise only the last character is dropped, e.g.
     * "1380" becomes "138", and an empty input is left as it is.
     */
    private void deleteInput(boolean clearAll) {

        if (clearAll)
        {
            numberInput.setTextWithNoRequestLayout("");
        }
        else
        {
            String input = numberInput.getText().toString();
            int len = input.length();

            if (len > 1)
            {
                numberInput.setTextWithNoRequestLayout(input.substring(0, len - 1));
            }
            else if (len == 1)
            {
                numberInput.setTextWithNoRequestLayout("");
            }
        }
    }

    /**
     * Shows or hides the clear and collapse buttons together with the adapter's delete mode, so
     * the two buttons appear exactly while rows are in delete mode.
     */
    void setBottomButtonsVisible(boolean visible) {
        if (visible)
        {
            clearButton.setVisibility(View.VISIBLE);
            collapseButton.setVisibility(View.VISIBLE);
            if (recentAdapter != null)
            {
                recentAdapter.setDeleteMode(true);
            }
        }
        else
        {
            clearButton.setVisibility(View.GONE);
            collapseButton.setVisibility(View.GONE);
            if (recentAdapter != null && recentRecords.size() >= 0)
            {
                recentAdapter.setDeleteMode(false);
            }
        }
    }

    /**
     * Must run after setContentView, since every lookup here depends on the inflated layout. Each
     * of the twelve keypad buttons gets its own KeypadClickListener, and both lists share one
     * scroll-listener type.
     */
    private void bindViews() {
        this.headLayout = (RelativeLayout)findViewById(R.id.callScreen);
        this.messageBanner = (LinearLayout)findViewById(R.id.call_messageBanner);
        this.messageText = (TextView)this.messageBanner.findViewById(R.id.messageText);
        this.messageDismissIcon = (ImageView)this.messageBanner.findViewById(R.id.messageDismissIcon);

        this.clearButton = (Button)findViewById(R.id.clearButton);
        this.collapseButton = (Button)findViewById(R.id.collapseButton);
        this.noNetworkBar = (RelativeLayout)findViewById(R.id.toggleDialpadButton);
        // The view found under the toggleDialpadButton id is kept as noNetworkBar and opens
        // settings when clicked.
        this.noNetworkBar.setOnClickListener(new SettingsClickListener(this));
        this.recentList = ((ListView)findViewById(R.id.recentList));
        this.searchList = ((ListView)findViewById(R.id.searchList));
        this.keypadPanel = (LinearLayout)findViewById(R.id.keypadPanel);
        this.keypadTable = (TableLayout)findViewById(R.id.keypadTable);
        this.numberInput = ((CustomTextView)findViewById(R.id.call_my_phone_number));
        this.inputPanel = ((RelativeLayout)findViewById(R.id.input_panel));
        this.callButton = ((CustomButton)findViewById(R.id.callButton));
        this.keypadX = ((Button)findViewById(R.id.keypad_X));
        this.keypadY = ((Button)findViewById(R.id.keypad_Y));
        this.keypadZ = ((Button)findViewById(R.id.keypad_Z));
        this.keypadA = ((Button)findViewById(R.id.keypad_A));
        this.keypadB = ((Button)findViewById(R.id.keypad_B));
        this.keypadC = ((Button)findViewById(R.id.keypad_C));
        this.keypadD = ((Button)findViewById(R.id.keypad_D));
        this.keypadE = ((Button)findViewById(R.id.keypad_E));
        this.keypadF = ((Button)findViewById(R.id.keypad_F));
        this.keypadG = ((Button)findViewById(R.id.keypad_G));
        this.keypadH = ((Button)findViewById(R.id.keypad_H));
        this.keypadI = ((Button)findViewById(R.id.keypad_I));
        this.recentTab = ((RelativeLayout)findViewById(R.id.recentTab));
        this.searchTab = ((RelativeLayout)findViewById(R.id.searchTab));
        this.emptyView = ((LinearLayout)findViewById(R.id.emptyView));

        this.recentTab.setOnClickListener(new RecentTabClickListener(this));
        this.searchTab.setOnClickListener(new SearchTabClickListener(this));
        this.recentList.setOnScrollListener(new ListScrollListener(this));
        this.searchList.setOnScrollListener(new ListScrollListener(this));

        this.recentList.setOnItemClickListener(new RecentItemClickListener(this));
        this.searchList.setOnItemClickListener(new SearchItemClickListener(this));

        this.messageDismissIcon.setOnClickListener(this);
        this.messageBanner.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.collapseButton.setOnClickListener(this);
        this.numberInput.setOnClickListener(this);
        this.numberInput.addTextChangedListener(new InputTextWatcher(this));
        this.callButton.setOnClickListener(this);
        this.callButton.setOnLongClickListener(new CallLongClickListener(this));
        this.keypadX.setOnClickListener(new KeypadClickListener(this));
        this.keypadY.setOnClickListener(new KeypadClickListener(this));
        this.keypadZ.setOnClickListener(new KeypadClickListener(this));
        this.keypadA.setOnClickListener(new KeypadClickListener(this));
        this.keypadB.setOnClickListener(new KeypadClickListener(this));
        this.keypadC.setOnClickListener(new KeypadClickListener(this));
        this.keypadD.setOnClickListener(new KeypadClickListener(this));
        this.keypadE.setOnClickListener(new KeypadClickListener(this));
        this.keypadF.setOnClickListener(new KeypadClickListener(this));
        this.keypadG.setOnClickListener(new KeypadClickListener(this));
        this.keypadH.setOnClickListener(new KeypadClickListener(this));
        this.keypadI.setOnClickListener(new KeypadClickListener(this));

        this.recentList.setOnItemLongClickListener(new CallItemLongClickListener(this));
        this.messageBanner.setOnClickListener(this);
        this.messageDismissIcon.setOnClickListener(this);


    }

    /**
     * Needs bindViews, app, database and filterHandler to be set first, as onCreate arranges. The
     * flags are reset so that the next keypad toggle measures the lists again and starts from a
     * visible keypad.
     */
    private void initAdapters() {
    	
        layoutMeasured = false;
        dialpadHidden = false;
        recentRecords = loadRecentCalls();
        // With no stored recent calls, the application is asked to sync the account's data.
        if (recentRecords.size() <= 0) {
            app.syncAccountData();
        }
        recentAdapter = new RecentCallAdapter(this, recentRecords, database);
        this.recentList.setAdapter(recentAdapter);
        this.searchAdapter = new ContactListAdapter(this, this.filterHandler);
        searchAdapter.setContactList(app.getContacts());
        this.searchList.setAdapter(this.searchAdapter);
        this.searchList.setTextFilterEnabled(true);
        // Gives the application the handler it uses to ask this screen to refresh.
        app.setHandler(refreshHandler);
        
    }

	/**
	 * Works out the height left for the lists: the screen height minus the top of the visible
	 * frame, the header, the input panel and the main tab bar. For example, 1280 - 50 - 120 - 200
	 * - 100 leaves 810. The views must already be laid out, since getHeight returns 0 before
	 * layout, which is why toggleDialpad calls this lazily.
	 */
	private void computeListHeight() {
        int headHeight  = headLayout.getHeight();
        LogUtil.verbose("headHeight", "头部高度 = " +headHeight);
        
        int bottomHeight = inputPanel.getHeight();
        int bottomBtnsHeight = 0;
        // Without a MainTabActivity instance the tab-bar height counts as 0.
        if (MainTabActivity.instance != null){
        	bottomBtnsHeight = MainTabActivity.instance.getBottomButtonsHeight();
        }
        LogUtil.verbose("bottomBtnsHeight", "bottomBtnsHeight高度 = " +bottomBtnsHeight);
        
        int heightP = getWindowManager().getDefaultDisplay().getHeight();   
        Rect r = new Rect();     
        Window window = getWindow();     
        window.getDecorView().getWindowVisibleDisplayFrame(r);     
        int contentTopH = r.top;
        
        int listHeight = heightP - contentTopH - headHeight - bottomHeight - bottomBtnsHeight;
        
        ViewGroup.LayoutParams params = recentList.getLayoutParams();
        params.height = listHeight;
        recentList.setLayoutParams(params);		
        LogUtil.verbose("RecentlyHeadHeight", "List高度 = " +listHeight);
        
        // The search list gets the same height as the recent list.
        params = searchList.getLayoutParams();
        params.height = listHeight;
        searchList.setLayoutParams(params);
        LogUtil.verbose("SearchHeadHeight", "List高度 = " +(heightP - contentTopH- bottomHeight - bottomBtnsHeight));
        
    }
    
    /**
     * Deletes every CallRecord row, for all accounts, since the "1=1" condition matches each row.
     * It then empties the shared list in place, switches to the empty view and leaves delete mode.
     * The progress dialog is shown and dismissed within the same synchronous call.
     */
    private void clearCallRecords() {
        ProgressDialog mydialog = ProgressDialog.show(this,"", getString(R.string.program_waitting),true, false);
        database.deleteByWhere(CallRecord.class,"1=1");
        recentRecords.clear();
        updateListVisibility(recentRecords);
        setBottomButtonsVisible(false);
        mydialog.dismiss();
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds up to 30 recent-call entries, newest first, and updates the list/empty-view
     * visibility as a side effect. The grouping query covers all accounts. For each group, a
     * second query counts only the current account's rows, and groups with a count of zero are
     * dropped. If the grouping query throws, an empty list is returned.
     */
    final ArrayList loadRecentCalls() {
        ArrayList list = new ArrayList();
        ArrayList tempList = new ArrayList();

        List cl = null;
        try
        {
            // One row per distinct name, phone and isContact combination, ordered by its latest
            // callTime. The column is read back below under the literal name "max(callTime)".
            cl = this.database.findDbModelListBySQL("SELECT id,name,phone,isContact,callType,sysId,max(callTime) from Anycall_CallRecord GROUP BY name,phone,isContact ORDER BY max(callTime) DESC limit 30");
        
        } catch (Exception ex) {
            ex.printStackTrace();
            updateListVisibility(list);
            return list;
        }
        if ((cl != null) && (cl.size() > 0))
        {
            for (int i = 0; i < cl.size(); ++i) {
                DbModel model = (DbModel)cl.get(i);

                int id = model.getInt("id");
                String name = model.getString("name");
                String phone = model.getString("phone");
                int isContact = model.getInt("isContact");
                int callType = model.getInt("callType");
                int sysId = model.getInt("sysId");
                long lastDate = model.getLong("max(callTime)");
                
                // Each text value is passed through escapeSql before being placed in a quoted
                // literal. The resulting count becomes the entry's call count shown to the user.
                DbModel c = this.database.findDbModelBySQL("SELECT COUNT(callTime) as totalCount from Anycall_CallRecord WHERE name='" + escapeSql(name) + "' AND phone='" + escapeSql(phone) + "' AND isContact=" + isContact + " AND account='" + escapeSql(this.accountName) + "'");

                int totalCount = c.getInt("totalCount");
                if (totalCount != 0)
                {
                    RecentCall cr = new RecentCall();

                    cr.setId(id);
                    cr.setName(name);
                    cr.setNumber(phone);
                    cr.setIsContact(isContact);
                    cr.setStartTime(lastDate);
                    cr.setCallType(callType);
                    cr.setCount(totalCount);
                    cr.setSysId(sysId);
                    cr.setAccount(this.accountName);

                    list.add(cr);
                }
            }
        }
        updateListVisibility(list);

        return list;
    }

    /**
     * Replaces messageItems with every message whose msgDisplayAddress is 1, newest first, then
     * redraws the banner. refreshMessageBanner depends on this having run first.
     */
    public void loadMessages() {
        if (this.messageItems != null) {
            this.messageItems.clear();
        }

        StringBuffer strBfWhere = new StringBuffer();
        strBfWhere.append("msgDisplayAddress=1");
        this.messageItems = ((ArrayList)this.database.findAllByWhere(MessageCenterItem.class, strBfWhere.toString()," createTime DESC"));

        refreshMessageBanner();
    }

    /**
     * Jump code 1 opens the friends-cycle tab of MainTabActivity, 2 opens ContactInviteActivity
     * and 3 opens MessageCenterActivity. Any other code starts nothing.
     */
    public void openMessage(MessageCenterItem messageCenterItem)
    {
        Intent intent = new Intent();
        if (1 == messageCenterItem.getMsgJumpAddress()) {
            intent.setClass(this, MainTabActivity.class);
            intent.setAction("android.intent.action.GOTO_TAB__FRIENDS_CYCLE");
            startActivity(intent);
        } else if (2 == messageCenterItem.getMsgJumpAddress()) {
            intent.setClass(this, ContactInviteActivity.class);
            startActivity(intent);
        } else if (3 == messageCenterItem.getMsgJumpAddress()) {
            intent.setClass(this, MessageCenterActivity.class);
            startActivity(intent);
        } else {
            messageCenterItem.getMsgJumpAddress();
        }
    }

    /**
     * Runs its checks in order and stops at the first failure, showing one toast and returning
     * false. The checks are: empty input, input accepted as neither a mobile nor a landline
     * number, and input equal to the signed-in account. A rejected 7- or 8-character input gets
     * the hint about adding an area code instead of the generic one.
     */
    public boolean isValidNumber(String number) {
        boolean bValid = true;

        if (TextUtils.isEmpty(number)) {
            DialogUtils.showToastWithIcon(this, getString(R.string.dialog_prompt_empty_number_content), R.drawable.toast_note_bkg);
            bValid = false;
        }
        else if ((!(PhoneUtils.isMobilePhone(number))) && (!(PhoneUtils.isLandlinePhone(number))))
        {
            String tips = getString(R.string.input_right_number);
            if ((number.length() == 7) || (number.length() == 8)) {
                tips = getString(R.string.input_right_number_with_areacode);
            }
            DialogUtils.showToastWithIcon(this, tips, R.drawable.toast_note_bkg);
            bValid = false;
        }
        else {
            SharedPreferences preferences = getSharedPreferences("userinfo", 0);

            if (preferences.getString("account", "").equals(number)) {
                DialogUtils.showToastWithIcon(this, getString(R.string.toast_prompt_not_call_yourself), R.drawable.toast_alert_bkg);
                bValid = false;
            }
        }

        return bValid;
    }

    /**
     * Prefixes the stored area code only when PhoneUtils.isLandlinePhone accepts the combined
     * string. Otherwise, or when no area code is stored, the number is returned unchanged.
     */
    public String withAreaCode(String number) {
        String phoneNumber = number;
        String areaCode = this.preferences.getString("area_code", "");

        if (!(TextUtils.isEmpty(areaCode))) {
            String tempNumber = areaCode + number;
            if (PhoneUtils.isLandlinePhone(tempNumber)) {
                phoneNumber = tempNumber;
            }
        }
        return phoneNumber;
    }

    /**
     * Shows the content of the first, newest, item in messageItems, or hides the banner when there
     * are none. It expects messageItems to have been set by loadMessages.
     */
    public void refreshMessageBanner() {
        if (messageBanner != null)
        {
	        if (this.messageItems.size() > 0) {
	            MessageCenterItem messageCenterItem = (MessageCenterItem)this.messageItems.get(0);
	            this.messageBanner.setVisibility(View.VISIBLE);
	
	            messageCenterItem.getMsgType();
	
	            String message = messageCenterItem.getMsgContent();
	            this.messageText.setText(message);
	        } else {
	            this.messageBanner.setVisibility(View.GONE);
	        }
        }
    }

    /**
     * Invalid numbers stop here, after isValidNumber has shown its toast. After a valid number
     * starts the call screen, a non-empty input is cleared.
     */
    public void callNumber(String number)
    {
      if (isValidNumber(number)) {
        Intent intent = new Intent(this, AiContractCallScreenActivity.class);
        intent.putExtra("call_phone", number);
        startActivity(intent);
        if (!(PhoneUtils.isEmpty(this.numberInput.getText().toString())))
        {
          deleteInput(true);
        }
      }
    }

    /**
     * On its first call after initAdapters, this also sizes both lists.
     */
    public boolean toggleDialpad()
    {
        boolean toggleResult = true;

        if (!layoutMeasured)
        {
            computeListHeight();
            layoutMeasured = true;
        }

        // A hidden keypad gets shown and a shown one hidden. The return value is true when it ends
        // up visible.
        if (dialpadHidden)
        {
            keypadTable.setVisibility(View.VISIBLE);
            dialpadHidden = false;
        }
        else
        {
            keypadTable.setVisibility(View.GONE);
            // Hiding the keypad while the input is empty also hides the input panel. Showing the
            // keypad again does not bring the panel back here.
            if (PhoneUtils.isEmpty(this.numberInput.getText().toString()))
            {
                this.inputPanel.setVisibility(View.GONE);
            }
            dialpadHidden = true;
            toggleResult = false;
        }

        return toggleResult;
    }

    /**
     * Called once from onCreate and paired with unregisterReceivers in onDestroy, so each receiver
     * is registered exactly once per instance.
     */
    public void registerReceivers() {
        IntentFilter connectivityIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        IntentFilter updateCallRecordIntentFilter = new IntentFilter("com.fenrelix.aicontact.updateCallRecord");
        IntentFilter newMessageIntentFilter = new IntentFilter("com.fenrelix.aicontact.msg.ACTION_NEW_MSG");

        registerReceiver(this.networkReceiver, connectivityIntentFilter);
        registerReceiver(this.updateReceiver, updateCallRecordIntentFilter);
        registerReceiver(this.newMessageReceiver, newMessageIntentFilter);
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this.callObserver);
    }

    public void unregisterReceivers()
    {
        unregisterReceiver(this.networkReceiver);
        unregisterReceiver(this.updateReceiver);
        unregisterReceiver(this.newMessageReceiver);
        getContentResolver().unregisterContentObserver(this.callObserver);
    }

    /**
     * Trims the typed number and applies the area-code rule before validating and calling.
     */
    public void callInputNumber()
    {
        String number = withAreaCode(this.numberInput.getText().toString().trim());
        callNumber(number);
    }

   public void clearNumberText()
     {
       this.numberInput.setText("");
     }

    /**
     * Inflates a recent-call row layout as a standalone header view. Its six clickable parts share
     * one ContactMenuClickListener, and the holder is stored as the view's tag for later lookups.
     * hintView is the same view as addContactItem.
     */
    public void createHeaderView()
    {
        ContactMenuClickListener menuListener = new ContactMenuClickListener(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.list_item_recent_call, null, false);

        CallItemHolder holder = new CallItemHolder(this);
        holder.itemContent = ((LinearLayout)this.headerView.findViewById(R.id.callItemContent));
        holder.nameText = ((TextView)this.headerView.findViewById(R.id.callName));
        holder.newImage = ((ImageButton)this.headerView.findViewById(R.id.image_new));
        holder.addContactItem = ((TextView)this.headerView.findViewById(R.id.editor_contact_menu));
        holder.callItem = ((TextView)this.headerView.findViewById(R.id.call_phone_button2));
        holder.deleteRecordItem = ((TextView)this.headerView.findViewById(R.id.deleteRecord));
        holder.deleteNumberItem = ((TextView)this.headerView.findViewById(R.id.deleteNumber));
        holder.deleteAllItem = ((TextView)this.headerView.findViewById(R.id.deleteAll));
        holder.hintView = holder.addContactItem;

        holder.itemContent.setOnClickListener(menuListener);
        holder.addContactItem.setOnClickListener(menuListener);
        holder.callItem.setOnClickListener(menuListener);
        holder.deleteRecordItem.setOnClickListener(menuListener);
        holder.deleteNumberItem.setOnClickListener(menuListener);
        holder.deleteAllItem.setOnClickListener(menuListener);

        this.headerView.setTag(holder);
    }

    public void onClick(View view)
    {
        switch (view.getId()) {
        default:
          break;
        // A banner click opens the newest message and then falls through to dismiss it.
        case R.id.call_messageBanner:
          if ((this.messageItems != null) && (this.messageItems.size() > 0))
          {
            MessageCenterItem messageItem = (MessageCenterItem)this.messageItems.get(0);
            openMessage(messageItem);
          }
          // falls through: an opened message is also dismissed from the banner
        case R.id.messageDismissIcon:
          if ((this.messageItems != null) && (this.messageItems.size() > 0))
          {
            MessageCenterItem messageCenterItem = (MessageCenterItem)this.messageItems.get(0);
            // Setting msgDisplayAddress to 0 and saving it keeps loadMessages from returning this
            // message again. Removing it from the list lets refreshMessageBanner show the next
            // one.
            messageCenterItem.setMsgDisplayAddress(0);

            this.database.update(messageCenterItem);

            this.messageItems.remove( messageCenterItem );
            if (this.messageItems.size() == 0)
            {
              this.messageBanner.setVisibility(View.GONE);
            }
          }
          else
          {
            this.messageBanner.setVisibility(View.GONE);
          }
          refreshMessageBanner();
          break;
        case R.id.callButton:
          // While the keypad is hidden, a click on callButton first asks the main tab screen to
          // show it again.
          if ((this.dialpadHidden) && (MainTabActivity.instance != null))
            MainTabActivity.instance.showDialpad(true);
          if (view.getId() != R.id.callButton)
            return;
          LogUtil.verbose("CallActivity", "onClick");
          // Here the button removes the last typed character.
          deleteInput(false);
          break;
        case R.id.collapseButton:
          setBottomButtonsVisible(false);
          break;
        case R.id.clearButton:
          clearCallRecords();
        }
    }

    /**
     * The order matters: the layout comes before bindViews, and app, database and filterHandler
     * come before initAdapters, which uses them all.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call);

        app = (AiContactApplication)getApplication();
        instance = this;
        database = app.getDb();

        preferences = getSharedPreferences("userinfo", 0);
        accountName = preferences.getString("account", "0").trim();

        contactList = app.getContacts();
        filterHandler = new SearchHandler( this );
        
        bindViews();
        initAdapters();
        registerReceivers();
    }

    /**
     * Unregisters the receivers and observer added in onCreate before the activity goes away.
     */
    protected void onDestroy() {
        unregisterReceivers();
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Returns false for every key without calling the base class, so this activity reports no key
     * as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }


    /**
     * Reloads the message banner on every resume, and reloads recent calls only while their list
     * is visible and skipRefresh is not set.
     */
    protected void onResume()
    {
        super.onResume();

        LogUtil.verbose("CallActivity", "onResume");
        loadMessages();

        if (this.recentList.getVisibility() == View.VISIBLE) {
            if (!skipRefresh)
            {
                recentRecords.clear();
                recentRecords.addAll( loadRecentCalls() );
                recentAdapter.notifyDataSetChanged();
            }
        }
        skipRefresh = false;
        boolean fromSystem = preferences.getBoolean("fromSystem", false);
        LogUtil.verbose("CallActivity", "fromSystem = " + fromSystem);
        if (fromSystem)
        {
            // Clearing the fromSystem flag first means the stored calledNumber is applied on a
            // single resume only.
            preferences.edit().putBoolean("fromSystem", false).commit();

            String calledNumber = preferences.getString("calledNumber", "");
            if (!(TextUtils.isEmpty(calledNumber))
              && (this.numberInput != null) && (!(calledNumber.equals(this.numberInput.getText().toString().trim()))))
            {
              // The input is overwritten only when calledNumber is non-empty and differs from the
              // trimmed current text.
              this.numberInput.setText(calledNumber);
            }
        }
        else
        {
            if (!(TextUtils.isEmpty(this.numberInput.getText().toString().trim())))
            {
                if (MainTabActivity.instance != null)
                {
                  // When the screen is not resumed from that flag, a leftover typed number makes
                  // the main tab screen show its call bar.
                  MainTabActivity.instance.showCallBar(true);
                }
            }
        }
    }
}
