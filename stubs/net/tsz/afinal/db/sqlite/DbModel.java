/*
 * Stand-in for the afinal ORM's DbModel (see FinalDb): one row of a raw SQL query, by column name.
 */
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

public class DbModel {
	private final HashMap<String, String> values = new HashMap<String, String>();

	public void set(String column, String value) {
		values.put(column, value);
	}

	public String getString(String column) {
		return values.get(column);
	}

	public int getInt(String column) {
		String value = values.get(column);
		return value == null ? 0 : Integer.parseInt(value);
	}

	public long getLong(String column) {
		String value = values.get(column);
		return value == null ? 0 : Long.parseLong(value);
	}
}
