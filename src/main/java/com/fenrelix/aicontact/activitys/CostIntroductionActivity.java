/*
 * Shows the pricing page: it sets the title text, hooks the back button to a CostBackListener
 * holding this activity, and loads into the WebView a URL that AppConfig.url builds from a host
 * name and the /pages/price.jsp path.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.config.AppConfig;
import com.fenrelix.aicontact.log.LogUtil;

import java.net.MalformedURLException;

public class CostIntroductionActivity extends BaseActivity {

    private final String tag = "AboutActivity" ;
    
    private ImageButton backButton ;
    private WebView webView ;
    private TextView titleView ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(tag, "onCreate") ;
        this.setContentView(R.layout.cost_introduction_activity) ;
        
        backButton = (ImageButton)findViewById(R.id.cost_back_bt) ;
        webView = (WebView)findViewById(R.id.cost_webview) ;
        titleView = (TextView)findViewById(R.id.cost_title) ;
        
        titleView.setText(R.string.cost_introduction) ;
        
        backButton.setOnClickListener(new CostBackListener(this)) ;
        
        // If the URL cannot be built, the stack trace is printed and the WebView stays empty.
        try {
            webView.loadUrl(AppConfig.url("app.example", "/pages/price.jsp").toString()) ;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    
}
