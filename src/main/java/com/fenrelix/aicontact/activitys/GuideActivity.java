/*
 * Shows a full-screen introduction: a GuidePager holding three image pages scaled to fill the
 * screen, followed by a page with an enter button at the bottom center. Clicks on that button go
 * to a StartClickListener built around this activity.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.fenrelix.aicontact.R;

/**
 * 引导页对应的ACTIVITY
 * */
public class GuideActivity extends BaseActivity {

    private GuidePager guidePager ;
    SharedPreferences prefs ;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* 设置无标题全屏 */
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set, which is why it comes ahead
        // of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN) ;
        prefs = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE) ;
        
        // 初始化视图
        guidePager = new GuidePager(this,this) ;
        
        // The pager fills the window in both directions and is set as the content view directly,
        // without a layout file.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT) ;
        guidePager.setLayoutParams(params);
        super.setContentView(guidePager) ;
        
        
        // 添加 advert 图片
        ImageView view1 = new ImageView(this);
        view1.setImageResource(R.drawable.guide_1);
        view1.setScaleType(ScaleType.FIT_XY);
        guidePager.addView(view1);

        ImageView view2 = new ImageView(this);
        view2.setImageResource(R.drawable.guide_2);
        view2.setScaleType(ScaleType.FIT_XY);
        guidePager.addView(view2);

        ImageView view3 = new ImageView(this);
        view3.setImageResource(R.drawable.guide_3);
        view3.setScaleType(ScaleType.FIT_XY);
        guidePager.addView(view3);
        // 进入主页的按钮
        Button enter = new Button(this) ;
        enter.setBackgroundResource(R.drawable.btn_guide);
        // 按钮容器布局
        LinearLayout main = new LinearLayout(this);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
        // 底部按钮容器的 底端边距
        int verticalMargin = (int) this
                .getResources().getDimension(R.dimen.guide_btn_height);
        // The container is vertical, centers its child horizontally and pushes it to the bottom;
        // getDimension returns pixels as a float, so the int cast truncates the bottom margin,
        // turning 48.75 into 48.
        main.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        main.setOrientation(LinearLayout.VERTICAL);
        // 底部对齐
        main.setVerticalGravity(Gravity.BOTTOM);
        main.setBackgroundResource(R.drawable.move_left);
        mainParams
                .setMargins(0, 0, 0, verticalMargin);
        main.addView(enter, mainParams);
        // Added after the three images, so the page with the enter button comes last.
        guidePager.addView(main);
        // 添加触摸后进入主页事件
        enter.setOnClickListener(new StartClickListener(this));
    }
    
    
    
}
