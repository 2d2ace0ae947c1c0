/*
 * Handles password recovery by phone: the user asks for an SMS verification code, then submits the
 * phone, the code and a new password. Both steps validate input with toasts, show a non-cancelable
 * progress dialog and run a background task whose result goes to a listener holding this activity.
 * submitNewPassword stores the phone and password on the activity, then logs in with the phone and
 * the password hashed twice with MD5, or shows a no-network toast instead. Back, through either
 * the key or the header button, returns to LoginActivity and finishes this screen.
 */
package com.fenrelix.aicontact.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.crypto.keys.AppCrypto;
import com.fenrelix.aicontact.task.LoginTask;
import com.fenrelix.aicontact.task.ResetPasswordTask;
import com.fenrelix.aicontact.task.SendCodeTask;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.net.http.HttpUtils;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{
    
    final int requestCode = 100 ;
    
    private Button backButton ;  
    Button getCodeButton ;
    private Button submitButton ;
    
    EditText phoneEdit  ;
    private EditText codeEdit ;
    EditText passwordEdit ;
    
    SendCodeTask sendCodeTask ;
    ResetPasswordTask resetTask ;
    ProgressDialog progressDialog ;
    SharedPreferences prefs ;
    
    String phone ;
    String password ;
    
    private void bindViews() {
        backButton = (Button)findViewById(R.id.findbackpwd_back_bt) ;
        getCodeButton = (Button)findViewById(R.id.findbackpwd_code_bt) ;
        submitButton = (Button)findViewById(R.id.findbackpwd_ok_bt) ;
        
        phoneEdit = (EditText)findViewById(R.id.findbackpwd_cellphone) ;
        codeEdit = (EditText)findViewById(R.id.findbackpwd_code) ;
        passwordEdit = (EditText)findViewById(R.id.findbackpwd_new_pwd);
        
        backButton.setOnClickListener(this) ;
        getCodeButton.setOnClickListener(this) ;
        submitButton.setOnClickListener(this) ;
    }
    
    final void submitNewPassword(String phone,String password)
    {
        this.phone = phone ;
        this.password = password ;
        if(HttpUtils.isNetworkConnected(this))
        {   // 使用登录任务来完成这次新密码提交  
            LoginTask loginTask = new LoginTask(this,
                    new FindPasswordResultListener(this)) ;
            
            /* 新密码提交的时候  密码需要编码两次  */
            loginTask.execute(this.phone,AppCrypto.md5(AppCrypto.md5(this.password))) ;
        }else
        {
            DialogUtils.showToastWithIcon(this,getResources().getString(R.string.no_network),R.drawable.network_error) ;
        }
    }
    
    
    /*
     *  申请验证码
     */
    private void  requestVerifyCode() {
        
        // 手机号不能为空 非法
        String phone = phoneEdit.getText().toString().trim() ;
        
        // The trimmed phone is checked for emptiness, then for mobile format, and each failure
        // gives a toast. A request starts only while sendCodeTask and progressDialog are both
        // null, so a tap while either is held does nothing; SendCodeTask receives the phone and
        // "2".
        if(PhoneUtils.isEmpty(phone)){
            DialogUtils.showToastWithIcon(this,
                    this.getString(R.string.empty_phone),R.drawable.phone_error) ;
            
        }else if(!PhoneUtils.isMobilePhone(phone)){
            DialogUtils.showToastWithIcon(this,
                    this.getString(R.string.invalid_phone),R.drawable.network_error) ;
            
        }else if(sendCodeTask == null && progressDialog == null  ){
            
            progressDialog = ProgressDialog.show(this, "", this.getResources().getString(R.string.register_getting_code), true) ;
            progressDialog.setCancelable(false) ;
            sendCodeTask =   new SendCodeTask(this,new SendCodeListener(this)) ;
            sendCodeTask.execute(phone, "2") ;
        }
    }
    
    
    /*
     * 找回密码
     */
    private void resetPassword() {
        
        // Checks run in order and stop at the first failure: phone empty, phone not mobile, code
        // empty, password empty, then the password rules. All inputs are trimmed first, so
        // surrounding spaces never count.
        String phone = phoneEdit.getText().toString().trim() ;
       
        if(PhoneUtils.isEmpty(phone)){
            DialogUtils.showToastWithIcon(this,this.getString(R.string.empty_phone),R.drawable.phone_error) ;
            return ;
        }else if(!PhoneUtils.isMobilePhone(phone)){
            DialogUtils.showToastWithIcon(this,this.getString(R.string.invalid_phone),R.drawable.phone_error) ;
            return ;
        }
        String code = codeEdit.getText().toString().trim() ;
        
        if(PhoneUtils.isEmpty(code))
        {
            DialogUtils.showToastWithIcon(this,this.getString(R.string.empty_code),R.drawable.network_error) ;
            return ;
        }
        
        // 重设密码
        String newPwd = passwordEdit.getText().toString().trim() ;
        if(PhoneUtils.isEmpty(newPwd))
        {
            DialogUtils.showToastWithIcon(this,this.getString(R.string.reg_empty_pwd),R.drawable.phone_error) ;
            return ;
        }
        
        // The new password must be 6 to 24 characters of ASCII letters and digits only; abc12
        // fails on length, abc_123 fails on the underscore, and abc123 passes.
        if(newPwd.length() < 6 || newPwd.length() > 24 || !newPwd.matches("^[a-zA-Z0-9]+$"))
        {
            DialogUtils.showToastWithIcon(this, this.getString(R.string.invalid_pwd) ,R.drawable.network_error) ;
            return ;
        }
        
        // As with the code request, a reset starts only while resetTask and progressDialog are
        // both null, so repeated taps cannot queue a second task.
        if(resetTask == null && progressDialog == null){
            progressDialog = ProgressDialog.show(
                    this, "", this.getResources().getString(R.string.resetting_password), true) ;
            progressDialog.setCancelable(false) ;
            resetTask = new ResetPasswordTask(this,new ResetResultListener(this)) ;
            resetTask.execute(phone,newPwd,code) ;/* phone，newpwd，code*/ 
        }
    }
    
    public Handler handler = new FindPasswordCountdownHandler(this) ;
    /*
     * 返回键的处理
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back handling: it starts LoginActivity and then finishes, exactly
        // like the header back button.
        Intent intent = new Intent(this,LoginActivity.class) ;
        this.startActivity(intent);
        this.finish() ;
    }


    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.findbackpwd_back_bt:
            LogUtil.info("FindPasswordActivity", "findbackpwd_back_bt") ;
            
            Intent intent = new Intent(this,LoginActivity.class) ;
            this.startActivity(intent);
            this.finish() ;
            
            break;
        case R.id.findbackpwd_code_bt:
            LogUtil.info("FindPasswordActivity", "findbackpwd_code_bt") ;
            requestVerifyCode() ;
            break;
        case R.id.findbackpwd_ok_bt:
            LogUtil.info("FindPasswordActivity", "findbackpwd_ok_bt") ;
            resetPassword() ;
            break;
        default:
            break;
        }
        
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info("FindPasswordActivity", "onCreate") ;
        // Opens the same userinfo preferences file that the other screens here use.
        prefs = this.getSharedPreferences("userinfo", MODE_PRIVATE) ;
        setContentView(R.layout.find_password_activity);
        this.bindViews() ;
    }

 
}
