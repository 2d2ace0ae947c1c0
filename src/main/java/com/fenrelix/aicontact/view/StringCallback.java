package com.fenrelix.aicontact.view;

/**
 * Callback that receives a string result.
 */
public interface StringCallback {

	/**
	 * Receives the string result.
	 */
	void onResult(String result);

}
