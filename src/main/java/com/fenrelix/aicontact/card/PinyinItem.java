/*
 * One entry in a searchable contact list, holding a label, text, subtitle, T9 digit string,
 * contact id, location and a selected flag. The constructor records where the capital letters in
 * text sit, in upperIndexes.
 */
package com.fenrelix.aicontact.card;

import java.util.ArrayList;

public class PinyinItem {
	
	private String text;
	private String label;
	private String subtitle;
	private String t9Number;
	
	private String location;
	private String contactId;
	public ArrayList matchedIndexes = new ArrayList();
	public ArrayList<Integer> upperIndexes = new ArrayList<Integer>();
	
	private boolean selected = false;
	
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	public PinyinItem(String label, String text, String subtitle, String t9Number)
	{
		this.text = text;
		this.label = label;
		this.subtitle = subtitle;
		this.t9Number = t9Number;
		findUpperIndexes(text); 
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected; 
	}
	
	public boolean isSelected(){
		return selected;
	}

	public String getContactId() {
		return contactId;
	}
	
	/**
	 * Clears upperIndexes, then refills it with the index of each ASCII A to Z character in str;
	 * for "ZhangSan" that gives [0, 5]. A one-character string with no capital, such as "a", gets
	 * [0]. A null str throws NullPointerException, so the constructor needs non-null text.
	 */
	public void findUpperIndexes(String str)
	{
		upperIndexes.clear();
		for(int i=0; i<str.length(); i++)
		{
			char c = str.charAt(i);
			if(c>='A' && c<='Z')
				upperIndexes.add(i);
		}
		
		if(upperIndexes.size()==0 && str.length()==1)
		{
			upperIndexes.add(0);
		}
	}
	
	public String getText() {
		return text;
	}

	public String getLabel() {
		return label;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getT9Number() {
		return t9Number;
	}

	/** 去重用的键: 联系人ID */
	public String getKey() {
		return contactId;
	}

	/**
	 * getName and getMobile return label and subtitle under other names.
	 */
	public String getName() {
		return label;
	}

	public String getMobile() {
		return subtitle;
	}

	/** 已是用户的联系人不能再选择邀请 */
	public boolean isDisabled() {
		return selected;
	}
}
