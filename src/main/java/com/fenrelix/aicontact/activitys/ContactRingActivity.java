/*
 * Shows the contact ring screen: six arc menus with two items each, a bar with the newest unread
 * message, and an about button. Unread messages are FinalDb MessageCenterItem rows whose
 * msgDisplayAddress is 2; reloadMessages loads them newest first into unreadMessages, and
 * refreshMessageBar shows the head of that list. Tapping the bar opens the page named by the
 * message's jump address, and tapping the bar or its close icon sets the message's
 * msgDisplayAddress to 0, saves it and drops it from the list. onCreate binds views, registers a
 * receiver for new-message broadcasts and starts a background SyncTask when the network is up,
 * while onResume reloads messages and starts a SyncTask when none is running.
 */
package com.fenrelix.aicontact.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.CardInfo;
import com.fenrelix.aicontact.card.ContactCard;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.task.SyncTask;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.net.http.HttpUtils;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.view.ArcMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import net.tsz.afinal.FinalDb;

public class ContactRingActivity extends BaseActivity implements View.OnClickListener{

    TextView tipView ;
    ProgressBar progressBar ;
    TextView titleView ;
    TextView subtitleView ;
    TextView hintView ;
    ArcMenu menuOne ;
    ArcMenu menuTwo ;
    ArcMenu menuThree ;
    ArcMenu menuFour ;
    ArcMenu menuFive ;
    ArcMenu menuSix ;
    private ImageButton aboutButton ;
    private LinearLayout messageBar ;
    private TextView msgContentView ;
    private ImageView closeButton ;
    private SyncTask syncTask ;
    
    /**
     * Holds the rows from the last reloadMessages; index 0 is the newest because the query sorts
     * by createTime descending.
     */
    ArrayList unreadMessages ;
    
    ContactCard contactStore = new ContactCard() ;
    
    List<CardInfo> inviteCards = new ArrayList<CardInfo>() ;
    
    SharedPreferences prefs  ;
    
    ProgressDialog loadingDialog ;
    
    private FinalDb db ;
    private AiContactApplication app ;

    /**
     * The receiver gets this activity; it is registered in onCreate and unregistered in onDestroy,
     * so those two calls must stay paired.
     */
    ContactRingMessageReceiver receiver = new ContactRingMessageReceiver(this) ;
    
    Handler ringHandler =  new ContactRingHandler(this) ;
    
    
    public static Map cache = new HashMap() ;
    
    /**
     * Each arc menu receives one item per icon here, so every menu has two items, at positions 0
     * and 1.
     */
    private static final int[] arcIcons = {
                                      R.drawable.aicontact_arc_self,R.drawable.aicontact_arc_other};
    
    /**
     * Set to this activity in onCreate so other classes can reach the latest instance.
     */
    public static ContactRingActivity instance ; 
    /**
     * Maps a 1-based Integer menu number to whether that arc menu is open; being static, it
     * outlives any one activity, and onCreate resets keys 1 to 5 to false.
     */
    public static Map menuStates = new HashMap() ;
    
    private static Boolean syncRunning = false ;
    
    private static Boolean dialogShown = false ;
      
    /**
     * Must run after setContentView, since every lookup reads the inflated contact_ring layout; it
     * routes clicks on the about button, message bar and close icon to onClick and fills each of
     * the six arc menus.
     */
    private void bindViews() {
        
        aboutButton = (ImageButton)findViewById(R.id.contact_ring_about_bt) ;
        tipView = (TextView)findViewById(R.id.tv_top) ;
        progressBar = (ProgressBar)findViewById(R.id.pb_top) ;
        titleView = (TextView)findViewById(R.id.circle_title_large) ;
        subtitleView = (TextView)findViewById(R.id.circle_title_small) ;
        hintView = (TextView)findViewById(R.id.circle_title_small_2) ;
        menuOne = (ArcMenu)findViewById(R.id.id_arc_menu_1) ;
        menuTwo = (ArcMenu)findViewById(R.id.id_arc_menu_2) ;
        menuThree = (ArcMenu)findViewById(R.id.id_arc_menu_3) ;
        menuFour = (ArcMenu)findViewById(R.id.id_arc_menu_4) ;
        menuFive = (ArcMenu)findViewById(R.id.id_arc_menu_5) ;
        menuSix = (ArcMenu)findViewById(R.id.id_arc_menu_6) ;
        messageBar = (LinearLayout)findViewById(R.id.contact_ring_message_bar) ;
        msgContentView = (TextView)findViewById(R.id.tv_contact_ring_msg_content);
        closeButton = (ImageView)findViewById(R.id.contact_ring_msg_close) ;
        
        aboutButton.setOnClickListener(this);
        messageBar.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        
        addArcItems(menuOne,arcIcons) ;
        addArcItems(menuTwo,arcIcons) ;
        addArcItems(menuThree,arcIcons) ;
        addArcItems(menuFour,arcIcons) ;
        addArcItems(menuFive,arcIcons) ;
        addArcItems(menuSix,arcIcons) ;
        
        
    }
    
    /**
     * The old list object is emptied, then replaced by a fresh query result, and the bar is
     * redrawn from that result.
     */
    public void reloadMessages()
    {
        if(unreadMessages != null)
        {
            unreadMessages.clear() ;
        }
        
        StringBuffer where = new StringBuffer().append("msgDisplayAddress=2") ;
        unreadMessages = (ArrayList)db.findAllByWhere(
                MessageCenterItem.class,where.toString()," createTime DESC") ;
    
        refreshMessageBar() ;
        
    }
    
    /**
     * 关闭和自己无关的菜单项
     * @param index
     */
    public void closeOtherMenus(int index)
    {
        Boolean item ;
        // Walks keys 1 to menuStates.size() and, for each menu other than index whose state is
        // true, performs a click on the matching ArcMenu; for example, with index 2 and states
        // {1=true, 2=true, 3=false}, only menuOne is clicked.
        int count = menuStates.size()  ;
        for(int i = 1 ; i <= count ; i ++)
        {
            if(i != index)
            {
                item = (Boolean) menuStates.get(i) ;
                if(item == true)
                {
                    switch (i) {
                    case 1:
                        menuOne.performClick() ;
                        break;
                    case 2:
                        menuTwo.performClick() ;
                        break;
                    case 3:
                        menuThree.performClick() ;
                        break;
                    case 4:
                        menuFour.performClick() ;
                        break;
                    case 5:
                        menuFive.performClick() ;
                        break;
                    case 6:
                        menuSix.performClick() ;
                        break;
                    default:
                        break;
                    }
                }
                
            }
        }
    }
    

    /**
     * Jump address 1 opens MainTabActivity with an action naming the friends-cycle tab, 2 opens
     * ContactInviteActivity and 3 opens MessageCenterActivity; any other value leaves the intent
     * without a component, so the check below starts nothing.
     */
    public void jumpTo(MessageCenterItem item)
    {
        Intent intent = new Intent() ;
        
        /*
         * jump address
         * 1、朋友圈页
         * 2、通讯录邀请页
         * 3、消息中心
         */
        
        if(1 == item.getMsgJumpAddress())
        {
            // jump to friends
            intent.setClass(this, MainTabActivity.class);
            intent.setAction("android.intent.action.GOTO_TAB__FRIENDS_CYCLE");
        }else if(2 == item.getMsgJumpAddress())
        {
            // jump to invite 
            intent.setClass(this,ContactInviteActivity.class) ;
            
        }else if(3 == item.getMsgJumpAddress())
        {
            // jump to message center
            intent.setClass(this, MessageCenterActivity.class);
        }else 
        {
            item.getMsgJumpAddress() ;
        }
        
        if(intent.getComponent() != null)
        {
            this.startActivity(intent) ;
        }
        
        
    }
    
    /**
     * Expects unreadMessages to be non-null, which reloadMessages ensures before calling it; a
     * non-empty list shows the bar with the newest message's content, and an empty one hides it.
     */
    public void refreshMessageBar()
    {
        if(messageBar != null)
        {
            if(unreadMessages.size() > 0)
            {
                MessageCenterItem msg = (MessageCenterItem) unreadMessages.get(0) ;
                messageBar.setVisibility(View.VISIBLE) ;
                msg.getMsgType() ;
                
                String content = msg.getMsgContent() ;
                msgContentView.setText(content) ;
            }else 
            {
                messageBar.setVisibility(View.GONE) ;
            }
        }
    }
    
    /**
     * Catches the new-message broadcast action so the receiver, which holds this activity, can
     * react while the screen exists.
     */
    public void registerMessageReceiver()
    {
        IntentFilter filter = new IntentFilter("com.fenrelix.aicontact.msg.ACTION_NEW_MSG");
       
        this.registerReceiver(receiver, filter) ;
    }
    
    public void unregisterMessageReceiver()
    {
        this.unregisterReceiver(receiver) ;
    }
    
    
    /**
     * Each icon becomes an ImageView added with a RingMenuClickListener that knows the menu and
     * the item's position, so a click can tell which of the two items was tapped.
     */
    private void addArcItems(ArcMenu menu,int[] arcIconRes)
    {
        int count = arcIconRes.length ;
        for(int i = 0 ; i < count ; i ++)
        {
            ImageView arcItem = new ImageView(this) ;
            arcItem.setImageResource(arcIconRes[i]) ;
            
            menu.addMenuItem(arcItem, new RingMenuClickListener(this,menu,i)) ;
        }
        
    }
    

    /**
     * Cancelled in onDestroy, which ends any tasks scheduled on it along with its thread.
     */
    Timer timer = new Timer() ;
    
  
    /**
     * The about button opens AboutActivity with FromContactRing set to true. The message bar case
     * has no break, so after jumping to the head message it runs on into the close case, which
     * marks that same message as shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.contact_ring_about_bt:
            LogUtil.info("ContactRingActivity", "contact_ring_about_bt") ;
            
            Intent intent = new Intent(this,AboutActivity.class) ;
            intent.putExtra("FromContactRing", true) ;
            this.startActivity(intent) ;
            break;
        case R.id.contact_ring_message_bar:
               if(unreadMessages != null && unreadMessages.size() > 0)
               {
                   MessageCenterItem message =(MessageCenterItem) unreadMessages.get(0) ;
                   jumpTo(message) ;
               }
            
        case R.id.contact_ring_msg_close:
            
            
            
            if(unreadMessages != null && unreadMessages.size() > 0)
            {
                
                MessageCenterItem message =(MessageCenterItem) unreadMessages.get(0) ;
                // With msgDisplayAddress at 0 and the row saved, the msgDisplayAddress=2 query no
                // longer matches it, so reloadMessages will not bring it back.
                message.setMsgDisplayAddress(0) ;
                db.update(message) ;
                unreadMessages.remove(message) ;
                if(unreadMessages.size() == 0)
                {
                    messageBar.setVisibility(View.GONE) ;
                }
            }else
            {
                
                messageBar.setVisibility(View.GONE) ;
                
            }
            
            // Redraws from the shortened list, so the next unread message, if there is one, takes
            // over the bar.
            refreshMessageBar() ;
            
            
            
            break;
        default:
            break;
        }
        
    }
    
    
    /**
     * Order matters here: the layout must be inflated before bindViews, and db must be set before
     * reloadMessages queries it. Sync starts only with a network connection; otherwise a
     * no-network toast is shown and no dialog is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AiContactApplication)this.getApplication() ;
        
        instance = this ;
        
        this.prefs = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE) ;
        setContentView(R.layout.contact_ring);
        db = app.getDb()  ;
        bindViews() ;
        this.registerMessageReceiver() ;
        this.reloadMessages() ;
        /*check to sync contact in background*/
        
        if(HttpUtils.isNetworkConnected(this))
        {
            // The dialog is cancelable, so the user can dismiss it with back.
            loadingDialog = ProgressDialog.show(this, "", this.getResources().getString(R.string.contact_ring_sync_contact_background), true);
            loadingDialog.setCancelable(true) ;
            syncTask = new SyncTask(this,
                    new ContactRingLevelHandler(this)) ;
            
            syncTask.execute() ;
            
        }else
        {
            DialogUtils.showToastWithIcon(this,getResources().getString(R.string.no_network),R.drawable.network_error) ;
        }
        
        /*arc menu 初始化*/
        for(int i = 1 ;i < 6 ; i ++ )
        {
            // The loop bound i < 6 resets keys 1 through 5 to closed.
            menuStates.put(i, false) ;
        }
        
    }

   
    @Override
    public void onDestroy() {
        
        this.unregisterMessageReceiver() ;
        timer.cancel() ;
        
        super.onDestroy();

    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is left to the default handling of the activity, which closes it on back.
        return super.onKeyDown(keyCode, event) ;
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.reloadMessages();
        // onResume also follows onCreate on first start; a new SyncTask starts here only when the
        // static SyncTask.running flag is false.
        if(!SyncTask.running){
            syncTask = new SyncTask(this,
                    new ContactRingLevelHandler(this)) ;  
            syncTask.execute() ;
        }
    }
    

}
