/*
 * Lets the user pick a contact from the application's contact list, which is shown through
 * ContactSelectAdapter with a side letter bar, a search box and a scroll listener, each built
 * around this activity. When the intent's isUser extra is 1, a select bar appears and only
 * contacts whose subtitle is a mobile number are kept. buildLetterIndex fills the static
 * letterIndex map with the position where each first-letter group starts, and onResume rebuilds it
 * unless a search is active. sendSms opens the system SMS composer for phoneNumber with smsBody,
 * reports the send through ReportTask and closes the activity.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.task.ReportTask;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.PhoneUtils;
import com.fenrelix.aicontact.view.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactSelectActivity extends BaseActivity{

    AiContactApplication app ;
    private static String logTag = "ContactActivity" ;
    
    private LetterListView letterListView;      // 首字母快速定位
    
    ListView contactList ; // 所有联系人
    TextView emptyView ; // 联系人为空提示
    TextView letterHint ; // 点击快速定位时的首字母提示
    
    ContactSelectAdapter adapter ;

    /**
     * Starts empty; onCreate replaces it with the application's contacts or with their mobile-only
     * subset.
     */
    List contacts = new ArrayList() ;
    
    List filteredContacts = new ArrayList() ;
    
    HideLetterRunnable hideLetterTask ;
    
    Handler uiHandler ;
    
    /**
     * Read by onResume, which skips rebuilding the letter index while this is true.
     */
    boolean searching ;
    
    private SharedPreferences prefs ;
    
    /**
     * Maps a list position to the letter of the group starting there; it is static, so all
     * instances share one map, and each onCreate creates a new one.
     */
    static HashMap<Integer, String> letterIndex ;
    
    
    /**
     * Both this and phoneNumber start empty and go into the SMS intent and the report as they are.
     */
    String smsBody = "" ;
    
    String phoneNumber = "" ;
    
    /**
     *  过滤掉非手机号
     * @param source
     * @return
     */
    private List filterValid(List source)
    {
        // Builds a new list and leaves source unchanged; each element must be a PinyinItem, and
        // its subtitle is the number that gets tested.
        List list = new ArrayList() ; 
        for(PinyinItem o : (List<PinyinItem>)source)
            if(PhoneUtils.isMobilePhone(o.getSubtitle()))
                list.add(o) ;
        return  list ;
    }

    
    /**
     *  记录每个首字母分组开始的位置
     * @param list
     */
    final void buildLetterIndex(List list){
        // Clearing first makes the map reflect only this list. The group letter comes from each
        // item's text through firstLetter, while the label's first character decides whether it
        // stands: an ASCII letter or a character with a pinyin reading keeps it, and anything else
        // forces #. A position is stored only when the letter differs from the previous item's, so
        // the list should be sorted by group; texts Anna, Alex, Bob give {0=A, 2=B}. Every label
        // must be non-empty for charAt(0).
        letterIndex.clear() ;
        
        int count = list.size();

        String last = "" ;

        for (int i = 0; i < count; i++) {

            String label = ((PinyinItem) list.get(i)).getLabel() ;
            String text = ((PinyinItem) list.get(i)).getText() ;
            char firstChar = label.charAt(0) ;
            String firstNonNumeric = firstLetter(text) ;
            
            List pinyinList = PhoneUtils.toPinyinList(label.substring(0, 1)) ;

            if(pinyinList.size() > 0 || (firstChar >='A' && firstChar <= 'Z')||
                    (firstChar >= 'a' && firstChar <= 'z') || firstNonNumeric == "#")
            {
                
            }else {
                firstNonNumeric = "#" ;
            }
            
            if(!firstNonNumeric.equals(last))
            {
                
                letterIndex.put(i, firstNonNumeric) ;
                
                last = firstNonNumeric ;

            }

        }
    }
    
    
    /**
     *  获取联系人获取首字母 如果没有 返回#
     * @param src
     * @return
     */

    private String firstLetter(String src)
    {
        // Returns the uppercased first non-blank character when it is an ASCII letter, and #
        // otherwise, including for null or blank input; " bob" gives B, "9 Ann" gives #, and a
        // name starting with a Chinese character gives #.
        String firstLetter = "#" ;
        
        if(src == null)
            return firstLetter ;
        
        int length = src.trim().length() ;
        
        if(length == 0)
            return firstLetter ;
        
        firstLetter = src.trim().substring(0, 1) ;
        String reg = "^[A-Za-z]+$" ;  
        
        Pattern p = Pattern.compile(reg) ;
        
        Matcher m = p.matcher(firstLetter) ;
        
        if (m.matches()) 
        {
            return firstLetter.toUpperCase() ;
        }else
        {
            return "#" ;
        }
        
    }
    
    private ImageButton backButton ;
    private RelativeLayout selectBar ;
    int userFilter ; 
    
    
    /*
     * 绑定视图
     */
    private void bindViews() {
        // Must run after setContentView, as each lookup reads the inflated contact_select layout.
        letterListView = (LetterListView) findViewById(R.id.contact_letter_list_view);
        contactList = (ListView) findViewById(R.id.contact_list_view) ;
        selectBar = (RelativeLayout)findViewById(R.id.include_select_bar) ;
        emptyView = (TextView)findViewById(R.id.contact_search_empty) ;
        letterHint = (TextView)findViewById(R.id.single_letter) ;
        backButton = (ImageButton)findViewById(R.id.contact_select_back_bt) ;
        backButton.setOnClickListener(new FinishClickListener(this)) ;
    }

    
    /**
     * ACTION_VIEW with the vnd.android-dir/mms-sms type and the address and sms_body extras asks
     * the SMS app to open a prefilled message. The report then sends the saved userID (empty when
     * none is stored), the number and "true", and finish closes the picker.
     */
    public void sendSms()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        
        intent.putExtra("address", phoneNumber);  
        intent.putExtra("sms_body", smsBody);  
       
        intent.setType("vnd.android-dir/mms-sms");  
        
        this.startActivity(intent) ;
        
        ReportTask task = new ReportTask(this,null) ;
        
        task.execute(
                prefs.getString("userID", "") ,
                phoneNumber,
                "true"
                ) ;
        
        this.finish() ;
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(logTag, "onCreate") ;
        setContentView(R.layout.contact_select);
        app = (AiContactApplication)this.getApplication() ;
        letterIndex = new HashMap<Integer, String>() ;
        prefs = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE) ;
        uiHandler = new Handler() ;
        hideLetterTask = new HideLetterRunnable(this) ;
        userFilter = this.getIntent().getIntExtra("isUser", -1) ;
        contacts = app.getContacts() ;
        bindViews() ;
        if(userFilter == 1)
        {
            selectBar.setVisibility(View.VISIBLE) ;
            contacts = filterValid(contacts) ;
        }
        adapter = new ContactSelectAdapter(this,
                this,
                contacts,
                false);
        contactList.setAdapter(adapter) ;
        contactList.setOnItemClickListener(new ContactSelectItemClickListener(this)) ;
        
        letterListView.setOnTouchingLetterChangedListener(new LetterIndexListener(this));

        searchBox = (EditText)findViewById(R.id.contact_search_box) ;

        searchBox.addTextChangedListener(new ContactSelectSearchWatcher(this));
        searchBox.setOnClickListener(new SearchFocusListener(this)) ;
        
        contactList.setOnScrollListener(new ContactListScrollListener(this)) ;
        
    }


    /**
     * Counts the positions where prefix and target agree over the prefix's length and returns true
     * only when all agree; a longer prefix returns false early, and an empty prefix returns true.
     * For example, ab against abc gives 2 matches of 2, so true, while ac gives 1 of 2, so false.
     */
    public boolean isCharPrefix(char[] prefix,char[] target){
        int length = prefix.length;

        if (length > target.length)
            return false;

        int matchCount = 0;
        for (int i = 0; i < length; i++) {
            if (prefix[i] == target[i])
                matchCount++;
        }

        if (matchCount == length)
            return true;
        else
            return false;

    }

    EditText searchBox ;
    
    
    

    @Override
    protected void onResume() {
        super.onResume();
        
        // The index is rebuilt on every resume unless search results are shown.
        if(!searching)
            {
               buildLetterIndex(contacts) ;
               adapter.notifyDataSetChanged(); 
            }
    }


    
    
}
