/*
 * Wraps a server reply parsed as a JSON object and reads its state, msg and data fields. The
 * constructor throws JSONException on text that is not a JSON object. Each getter logs a missing
 * or wrongly typed field and returns a fallback: -2, an empty string or null.
 */
package com.fenrelix.aicontact.net.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenrelix.aicontact.log.LogUtil;

/**
 * 服务器响应数据转换成json操作类
 */
public class ResponseParser {

    /**
     * JSON解析器
     */
    protected JSONObject json = null;

    /**
     * 构造函数
     * @param inspectJSON json字符串
     */
    public ResponseParser(String inspectJSON) throws JSONException {
        json = new JSONObject(inspectJSON);
    }

    /**
     * <P>获得消息类型</P><BR>
     * -2 为获取错误
     */
    public int getState(){
    	try {
    		return json.getInt("state");
     
		} catch (JSONException e) {
			LogUtil.errorWithThrowable("ResponseParser","获取state出错",e);
		}
    	// -2 is the fallback when state is absent or is not an int.
    	return -2;
    }
    
    /**
     * 获取返回信息,获取出错时返回空字符串
     */
    public String getMsg(){
    	try {
    		return json.getString("msg");
     
		} catch (JSONException e) {
			LogUtil.errorWithThrowable("ResponseParser","获取msg出错",e);
		}
    	return "";
    }

    /**
     * Returns null when data is absent or is not an array, so callers must check before using it.
     */
    public JSONArray getData(){
    	JSONArray data = null;
    	try {
    		data = json.getJSONArray("data");
     
		} catch (JSONException e) {
			LogUtil.errorWithThrowable("ResponseParser","获得data出错",e);
		}
    	return data;
    }
}
