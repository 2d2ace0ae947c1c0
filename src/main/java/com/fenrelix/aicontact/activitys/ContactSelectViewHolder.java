/*
 * A holder with fields only, grouping one contact-select row's views, including the section
 * header, check mark and root view.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 选择联系人列表的条目视图
 */
class ContactSelectViewHolder {
	TextView sectionText;
	TextView contactName;
	TextView phoneNum;
	TextView codeArea;
	ImageView checkedImg;
	View tail;
	View rootView;
}
