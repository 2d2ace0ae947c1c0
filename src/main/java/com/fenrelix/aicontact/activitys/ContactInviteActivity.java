/*
 * Lets the user pick contacts to invite. It then passes their names and mobile numbers, with
 * `inviteLink`, to InviteSmsSendActivity. onCreate registers `handler` with the application, reads
 * `select_type`, starts InviteLinkTask unless one is already running, binds views and helper
 * listeners, and loads the application's contacts. filterContacts turns `allContacts` into
 * InviteContact rows in `visibleItems` according to `selectType`. `selectedItems` and
 * `searchResults` are shared with the listener classes, which receive this activity.
 * applySelection performs select-all and clear; updateCountText redraws the count line;
 * `sectionIndex` maps list positions to section letters.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ProgressDialog;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.task.InviteLinkTask;
import com.fenrelix.aicontact.util.PhoneUtils;
import com.fenrelix.aicontact.view.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 联系人邀请界面
 *
 */
public class ContactInviteActivity extends BaseActivity {

    TextView letterHint;

    ListView listView;

    EditText searchBox;

    Button selectAllButton;

    Button sendButton;

    // 取消按钮
    Button cancelButton;

    ProgressDialog progressDialog;

    // 联系人选择类型
    int selectType = 1;

    InviteClickListener buttonListener;

    private AiContactApplication appData;

    /**
     * Rows listed when not searching. filterContacts and applySelection rebuild it.
     */
    ArrayList<InviteContact> visibleItems = new ArrayList<InviteContact>();

    // 已选条目
    ArrayList<InviteContact> selectedItems = new ArrayList<InviteContact>();

    // 搜索结果
    ArrayList<InviteContact> searchResults = new ArrayList<InviteContact>();

    /**
     * Chooses which list the adapter shows: `searchResults` when true, `visibleItems` otherwise.
     */
    boolean searching;

    InviteAdapter adapter;

    /**
     * Raw list of PinyinItem from the application. It stays null until contacts are available, and
     * filterContacts does nothing while it is null.
     */
    ArrayList allContacts = null;

    // 条目选择监听器
    InviteItemClickListener itemClickListener;

    // 应用对象
    AiContactApplication application = null;

    // 选中条目文字提示
    private TextView countView;

    // 字母列表
    LetterListView letterList;

    SmsManager smsManager = SmsManager.getDefault();

    // 分段
    static HashMap sectionIndex;

    // 邀请连接
    String inviteLink = "";

    TextView headerView;

    boolean allSelected = false;

    // 注册到应用的回调
    public Handler handler = new InviteHandler(this);

    // 加载邀请链接后回调
    InviteLinkHandler loadCallback;

    // 提示消失任务
    HideInviteHintRunnable hideHintTask;

    /**
     * Returns the upper-case first letter of the trimmed text, or "#" for null, blank or a
     * non-Latin first character. For example, " bob" gives "B" and "7x" gives "#".
     */
    private String getSectionLetter(String chinese) {
        String letter="#";
        if(chinese==null){
            return "#";
        }
        if(chinese.trim().length()==0){
            return "#";
        }
        letter=chinese.trim().substring(0,1);
        Matcher matcher=Pattern.compile("^[A-Za-z]+$").matcher(letter);
        if(matcher.matches()){
            return letter.toUpperCase();
        }
        return "#";
    }

    /**
     * Colours only the selected count green. If the prefix is 8 characters long and 12 are
     * selected, the span covers characters 8 to 10.
     */
    void updateCountText(int visibleCount, int selected) {
        String prefix = getString(R.string.list_total) + visibleCount + getString(R.string.count_unit);
        String selectTxt = selected + "";
        String txt = prefix + selected + getString(R.string.selected);
        SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.green_selected));
        ssb.setSpan(greenSpan, prefix.length(), prefix.length() + selectTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(ssb);
    }

    /**
     * Adds a map entry only where the section letter changes, so rows lettered A, A, B give {0:
     * "A", 2: "B"}. An empty name makes charAt throw StringIndexOutOfBoundsException.
     */
    void buildSectionIndex(List items) {

        String letterPrev = "";
        sectionIndex.clear();
        int len = items.size();
        for (int i = 0; i < len; i++) {
            String name = ((InviteContact) items.get(i)).getName();

            String key=((InviteContact) items.get(i)).getText();
            char letter = name.charAt(0);
            String letterPinyin = getSectionLetter(key);
            // The pinyin list of the first character decides whether the key letter is kept for a
            // non-Latin name.
            List tags = PhoneUtils.toPinyinList(name.substring(0, 1));
            // 首字无拼音且不是字母时归入 "#"
            if (tags.size() <= 0 && (letter < 'A' || letter > 'Z') && (letter < 'a' || letter > 'z') && letterPinyin != "#") {
                letterPinyin = "#";
            }
            if (!letterPinyin.equals(letterPrev)) {
                sectionIndex.put(i, letterPinyin);
            }
            letterPrev = letterPinyin;
        }

    }

    /**
     * flag true selects, false clears. While searching the results are updated in place;
     * otherwise visibleItems is rebuilt from mobile numbers only.
     */
    void applySelection(boolean flag) {

        // Only select type 1 rewrites the rows' check marks here; other types only change
        // `selectedItems` below.
        if(selectType==1){
            if(searching){
                for(int i=0;i<searchResults.size();i++){
                    InviteContact contact=(InviteContact)searchResults.get(i);
                    if(!contact.isDisabled()){
                        contact.setChecked(flag);
                    }else{
                        contact.setChecked(false);
                    }
                }
            }else{
                // Rebuilding creates new InviteContact objects, so rows from before no longer
                // match what `selectedItems` held. The flag branch below therefore rebuilds
                // `selectedItems` from the new rows.
                visibleItems.clear();
                int len = allContacts.size();
                for (int i = 0; i < len; i++) {
                    PinyinItem item = (PinyinItem) allContacts.get(i);
                    String phone = item.getSubtitle();
                    if (!PhoneUtils.isMobilePhone(phone)) {
                        continue;
                    }
                    InviteContact contact = new InviteContact(this, item, flag);
                    // Contacts whose PinyinItem is already marked selected come back unchecked
                    // whatever the flag.
                    if(!item.isSelected()){
                        contact.setChecked(flag);
                    }else{
                        contact.setChecked(false);
                    }
                    visibleItems.add(contact);
                }
            }
        }
        if (flag) {
            if (searching) {
                for (int i = 0; i < searchResults.size(); i++) {
                    InviteContact contact = (InviteContact) searchResults.get(i);
                    if(!contact.isDisabled()){
                        if (!selectedItems.contains(contact))
                            selectedItems.add(contact);
                    }
                }
            } else {
                // Outside a search the selection becomes exactly the enabled visible items;
                // contains() keeps duplicates out.
                selectedItems.clear();
                for (int i = 0; i < visibleItems.size(); i++) {
                    InviteContact contact = (InviteContact) visibleItems.get(i);
                    if(!contact.isDisabled()){
                        if (!selectedItems.contains(contact)) {
                            selectedItems.add(contact);
                        }
                    }
                }
            }
        } else {
            // During a search, clearing removes only the visible results, so selections made
            // outside the search stay.
            if (searching) {
                for (int i = 0; i < searchResults.size(); i++) {
                    InviteContact contact = (InviteContact) searchResults.get(i);
                    selectedItems.remove(contact);
                    contact.setChecked(false);
                }
            } else {
                selectedItems.clear();
            }

        }

        if(searching){
            adapter.setItems(searchResults);
        }else{
            adapter.setItems(visibleItems);
        }
        adapter.notifyDataSetChanged();
        // The total always counts `visibleItems`, even while search results are displayed.
        updateCountText(visibleItems.size(), selectedItems.size());
    }

    private void bindViews() {
        letterHint = (TextView) findViewById(R.id.txt_letter_hint);
        headerView = (TextView) findViewById(R.id.txt_detail_letter);
        letterList = (LetterListView) findViewById(R.id.letter_list_view);
        listView = (ListView) findViewById(R.id.contact_list_view);
        selectAllButton = (Button) findViewById(R.id.btn_right);
        sendButton = (Button) findViewById(R.id.btn_select);
        cancelButton = (Button) findViewById(R.id.btn_back);
        countView = (TextView) findViewById(R.id.txt_contact_count);
        searchBox = (EditText) findViewById(R.id.edt_keywords);
        searchBox.addTextChangedListener(new ContactSearchWatcher(this));
        searchBox.setOnClickListener(new InviteEditClickListener(this));
        letterList.setOnTouchingLetterChangedListener(new InviteLetterSelectListener(this));
        itemClickListener = new InviteItemClickListener(this);
        buttonListener = new InviteClickListener(this);
        selectAllButton.setOnClickListener(buttonListener);
        sendButton.setOnClickListener(buttonListener);
        cancelButton.setOnClickListener(buttonListener);
    }

    /**
     * Resets the selection and refilters. The adapter is created on first use and afterwards only
     * given the new list. The click and scroll listeners are attached on every call.
     */
    public void loadContacts() {
        allContacts = (ArrayList) application.getContacts();
        selectedItems.clear();
        visibleItems.clear();
        filterContacts();
        if (adapter == null)
            adapter = new InviteAdapter(this, this, visibleItems, false);
        else
            adapter.setItems(visibleItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new InviteScrollListener(this));
    }

    /**
     * 判断 searchElement 是否为 searchTarget 的前缀
     */
    public boolean isPrefixMatch(char[] searchElement, char[] searchTarget) {
        int searchElementLength = searchElement.length;
        int len = 0;
        if (searchElementLength <= searchTarget.length) {
            for (int i = 0; i < searchElementLength; i++) {
                if (searchElement[i] == searchTarget[i]) {
                    len++;
                }
            }
            if (len == searchElementLength) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开始加载邀请链接
     */
    public void startSync() {
        // InviteLinkTask's static flag keeps a second link request from starting while one is in
        // progress.
        if(InviteLinkTask.running){
            return;
        }
        InviteLinkTask task = new InviteLinkTask(this, loadCallback);
        // The current user's id is the task's only argument. The result comes back through
        // `loadCallback`.
        task.execute(new String[]{AiContactApplication.instance.getUserID()});
    }

    /**
     * Type 1 keeps mobile numbers only. Type 0 keeps contacts whose number is not in the mobile
     * users map and who are not marked selected. Type 3 keeps registered or selected contacts. Any
     * other type leaves the list empty.
     */
    public void filterContacts() {
        if (allContacts != null) {
            int size = allContacts.size();
            visibleItems.clear();
            if (selectType == 1) {
                // 只显示手机号码
                for (int i = 0; i < size; i++) {
                    PinyinItem c = (PinyinItem) allContacts.get(i);
                    String phone = c.getSubtitle();
                    if (!PhoneUtils.isMobilePhone(phone)) {
                        continue;
                    }
                    InviteContact listC = new InviteContact(this, c, false);
                    visibleItems.add(listC);
                }

            } else if (selectType == 0) {
                // 排除已在用户表中的联系人
                HashMap registeredUsers = (HashMap) appData.getMobileUsers().clone();
                for (int i = 0; i < size; i++) {
                    PinyinItem c = (PinyinItem) allContacts.get(i);
                    if (!registeredUsers.containsKey(c.getSubtitle())) {
                        if (!c.isSelected()) {
                            InviteContact listC = new InviteContact(this, c, false);
                            visibleItems.add(listC);
                            continue;
                        }
                    } else {
                        // Removing the matched key means a later contact with the same number is
                        // no longer found. With two contacts sharing a registered number, the
                        // second one is listed in type 0 if it is not marked selected.
                        registeredUsers.remove(c.getSubtitle());
                    }
                }
                registeredUsers.clear();
            } else if (selectType == 3) {
                HashMap registeredUsers = (HashMap) appData.getMobileUsers().clone();
                for (int i = 0; i < size; i++) {
                    PinyinItem c = (PinyinItem) allContacts.get(i);
                    // Because of the removal, only the first contact with each registered number
                    // is listed, plus any contact marked selected.
                    if (registeredUsers.containsKey(c.getSubtitle()) || c.isSelected()) {
                        // 只显示用户表中的联系人
                        registeredUsers.remove(c.getSubtitle());
                        InviteContact tmp = new InviteContact(this, c, true);
                        visibleItems.add(tmp);
                    }
                }
            }
        }
    }

    /**
     * Selected rows without a mobile number are skipped. A row with no name is sent under its
     * number, so names and mobiles stay the same length and aligned by index.
     */
    public void sendInvites() {
        StringBuffer buffer = new StringBuffer();
        int len = selectedItems.size();
        ArrayList<String> names=new ArrayList<String>();
        ArrayList<String> numbers=new ArrayList<String>();
        for (int i = 0; i < len; i++) {
            InviteContact contact = (InviteContact) selectedItems.get(i);
            String name=contact.getName();
            String mobile=contact.getMobile();
            if(!TextUtils.isEmpty(mobile)){
                names.add(TextUtils.isEmpty(name)?mobile:name);
                numbers.add(mobile);
            }
        }

        Intent intent=new Intent(this,InviteSmsSendActivity.class);
        intent.putStringArrayListExtra("names", names);
        intent.putStringArrayListExtra("mobiles",numbers);
        intent.putExtra("inviteLink",inviteLink);
        startActivity(intent);
    }

    /**
     * `handler` is registered before anything else, and the link request starts before bindViews.
     * Contacts are only loaded when the application already holds a non-empty list, otherwise
     * `adapter` stays null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_layout);
        application = (AiContactApplication) getApplication();
        progressDialog = ProgressDialog.create(this);
        progressDialog.setCancelable(true);
        // The handler is registered with the application so it can receive its messages, until
        // onDestroy removes it.
        application.addHandler(handler);
        hideHintTask = new HideInviteHintRunnable(this);
        sectionIndex = new HashMap();
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to type 1, the mobile-only list, when the extra is absent.
            selectType = intent.getIntExtra("select_type", 1);
        }
        loadCallback = new InviteLinkHandler(this);
        startSync();
        bindViews();
        appData = (AiContactApplication) getApplication();
        allContacts = (ArrayList) appData.getContacts();
        if (allContacts != null && allContacts.size() != 0) {
            loadContacts();
        }

        // The selected count starts at 0 because loadContacts has just cleared the selection.
        updateCountText(visibleItems.size(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Section headers are rebuilt from the visible list on every resume, but not while
        // searching.
        if(!searching){
            // Section headers are computed from `visibleItems` alone, so they do not describe a
            // search result list.
            buildSectionIndex(visibleItems);
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the handler that onCreate added, so the application stops sending messages to
        // this activity after it is gone.
        application.removeHandler(handler);
        super.onDestroy();
    }
}
