/*
 * Builds ConfirmDialog instances and custom toasts for the app. The dialog factories create and
 * configure a dialog and return it to the caller. The custom and confirm variants attach listeners
 * that dismiss the dialog on cancel clicks. All three toast helpers end in showToastWithIcon,
 * which inflates toast_layout and fills in its icon and message.
 */
package com.fenrelix.aicontact.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;

public class DialogUtils {

	/**
	 * Both create flags are true; contentView becomes the dialog body, and a cancel click
	 * dismisses the dialog.
	 */
	public static ConfirmDialog showCustomDialog(final Context context, View contentView) {

		ConfirmDialog mDialog = ConfirmDialog.create(
				context, true, true);
		mDialog.setOnButtonClickListener(new DialogDismissListener(mDialog));
		mDialog.setCustomView(contentView);
		return mDialog;
	}

	/**
	 * peekDecorView does not create a decor view, so nothing happens if the window has none yet or
	 * the view is not attached.
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getWindow().peekDecorView();
		if (view != null && view.getWindowToken() != null) {
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showToastResId(Context ct,  final int resId, int icon) {
		showToastWithIcon(ct, ct.getString(resId), icon);
	}

	/**
	 * Passes icon 0, so the toast shows no icon resource.
	 */
	public static void showToast(Context ct, final String content) {
		showToastWithIcon(ct, content, 0);
	}

	public static void showToastWithIcon(Context ct, final String content, int icon) {
        LayoutInflater inflater = (LayoutInflater)
                ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because the view is handed to Toast.setView below.
        View toastView = inflater.inflate(R.layout.toast_layout, null);
        System.out.println(toastView.findViewById(R.id.tips_icon).getClass().getSimpleName());
        ImageView image = (ImageView) toastView
                .findViewById(R.id.tips_icon);
        image.setImageResource(icon);

        TextView text = (TextView) toastView.findViewById(R.id.tips_msg);
        text.setText(content);
        text.setGravity(Gravity.CENTER);


        Toast toast = new Toast(ct);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
	}

	/**
	 * Both create flags are false and no button listener is attached; the dialog has the title 提示
	 * and shows msg.
	 */
	public static ConfirmDialog showAlertDialog(final Context context, final String msg) {
		
		ConfirmDialog mDialog = ConfirmDialog.create(
				context, false, false);
		mDialog.setTitleText("提示");
		mDialog.setMessage(msg);
		return mDialog;
	}
	
	/**
	 * Same as showAlertDialog except that the second flag is true and a cancel click dismisses the
	 * dialog.
	 */
	public static ConfirmDialog showConfirmDialog(final Context context, final String msg) {
		
		ConfirmDialog mDialog = ConfirmDialog.create(
				context, false, true);
		mDialog.setOnButtonClickListener(new ConfirmDismissListener(mDialog));
		mDialog.setTitleText("提示");
		mDialog.setMessage(msg);
		return mDialog;
	}

	
}
