/*
 * Holds one contact row's views so a recycled row is rebound without repeated findViewById calls;
 * ContactListAdapter fills it and keeps it as the row's tag.
 */
package com.fenrelix.aicontact.list;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ContactViewHolder {

	final ContactListAdapter adapter;
	
	 public TextView nameText;

     public TextView phoneText;

     public TextView pinyinText;

     public TextView suffixText;

     public ImageView  avatarImage;

     public RelativeLayout rootLayout;
     
     public ContactViewHolder(ContactListAdapter adapter){
 		this.adapter = adapter;
         }
}
