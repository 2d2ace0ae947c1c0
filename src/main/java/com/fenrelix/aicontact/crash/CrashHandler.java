/*
 * Installed as the process default uncaught-exception handler, it writes a crash log of app
 * version, Build fields and stack traces to external storage. It then forwards the exception to
 * the handler that was the default before init. init must run first, since it stores the Context
 * used for the package lookup and the previous handler used for forwarding.
 */
package com.fenrelix.aicontact.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.fenrelix.aicontact.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance,
	 * reached through getInstance.
	 */
	private static CrashHandler instance = new CrashHandler();
	
	Context context;
	
	/** 系统默认UncaughtException处理类 */ 
    private Thread.UncaughtExceptionHandler defaultHandler;
    /** 用于格式化日期,作为日志文件名的一部分 */  
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /** 保存设备信息 */  
    private Map<String, String> deviceInfo = new HashMap<String, String>();
	
	private CrashHandler(){
		
	}
	
	public static CrashHandler getInstance(){
		return instance;
	}
	
	/** 
     * 当UncaughtException发生时会转入该重写的方法来处理 
     */ 
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        // Logging runs first and synchronously on the crashing thread; only afterwards does the
        // previous default handler receive the exception.
        defaultHandler.uncaughtException(thread, ex);
    }

    /** 
     * 自定义错误处理,收集设备信息并保存日志. 
     *  
     * @param ex 
     * @return true:如果处理了该异常信息;否则返回false. 
     */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
            return false;
        }
        // Starts a separate thread that prepares and runs its own Looper; the collection and file
        // writing below still run on the calling thread.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Looper.loop();
            }
        }.start();
        //收集设备参数信息 
        collectDeviceInfo(context);
        //保存日志文件 
        saveCrashLog(ex);
        return true;
	}
	
	/** 
     * 保存错误信息到文件中 
     *  
     * @param ex 
     * @return  返回文件名称 
     */
    private String saveCrashLog(Throwable ex) { 
        String fileName = null; 
        StringBuffer sb = new StringBuffer(); 
        // The log begins with one key=value line per collected entry, in HashMap order, followed
        // by the stack traces.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) { 
            String key = entry.getKey(); 
            String val = entry.getValue(); 
            sb.append(key + "=" + val + "\n"); 
        } 

        Writer writer = new StringWriter(); 
        PrintWriter printWriter = new PrintWriter(writer); 
        ex.printStackTrace(printWriter); 
        // printStackTrace already includes the cause chain, and this loop then appends each cause
        // again as its own full trace.
        Throwable cause = ex.getCause(); 
        while (cause != null) { 
            cause.printStackTrace(printWriter); 
            cause = cause.getCause(); 
        } 
        printWriter.close(); 
        String result = writer.toString(); 
        sb.append(result); 
        try { 
            long timestamp = System.currentTimeMillis(); 
            String time = dateFormat.format(new Date()); 
            // The name combines the formatted local time with epoch milliseconds, as
            // crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log.
            fileName = "crash-" + time + "-" + timestamp + ".log"; 
            String dir = null;
            // Without mounted external storage nothing is written, yet the generated name is still
            // returned.
            if (Environment.getExternalStorageState().equals( 
                    Environment.MEDIA_MOUNTED)) {
            	dir = "/sdcard/aicontact_crash/";
				File dirf = new File(dir);
				if (!dirf.exists()) {
					dirf.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(dir + fileName);
				try {
					fos.write(sb.toString().getBytes()); 
				} finally {
					fos.close(); 
				}
            }
        } catch (Exception e) { 
            LogUtil.errorWithThrowable("CrashHandler", "an error occured while writing file...", e);
            fileName = null; 
        } 
        return fileName; 
    } 
	
	/** 
     * 初始化,定义当前的Context对象,获取系统默认的UncaughtException处理器,设置该CrashHandler为程序的默认处理器 
     *  
     * @param ctx 
     */  
    public void init(Context ctx) {  
        context = ctx;  
        // The previous default must be read before replacing it; otherwise uncaughtException would
        // forward to this handler itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();  
        Thread.setDefaultUncaughtExceptionHandler(this);  
    }  

    /** 
     * 获取设备参数信息 
     *  
     * @param context 
     */ 
    public void collectDeviceInfo(Context context) { 
        try { 
            PackageManager pm = context.getPackageManager(); 
            // Version name and code come from the app's own package; a missing version name is
            // stored as the text "null".
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES); 
            if (pi != null) { 
                String versionName = pi.versionName == null ? "null" : pi.versionName; 
                String versionCode = pi.versionCode + ""; 
                deviceInfo.put("versionName", versionName); 
                deviceInfo.put("versionCode", versionCode); 
            } 
        } catch (PackageManager.NameNotFoundException e) { 
            LogUtil.errorWithThrowable("CrashHandler", "an error occured when collect package info", e);
        } 
        // Reads every field declared on Build as a static value; each field is wrapped separately
        // so one failing read, such as a null value, does not stop the rest.
        Field[] fields = Build.class.getDeclaredFields(); 
        for (Field field : fields) { 
            try { 
                field.setAccessible(true); 
                deviceInfo.put(field.getName(), field.get(null).toString()); 
                LogUtil.debug("CrashHandler", field.getName() + " : " + field.get(null)); 
            } catch (Exception e) { 
                LogUtil.errorWithThrowable("CrashHandler", "an error occured when collect crash info", e);
            } 
        } 
    } 
	
}
