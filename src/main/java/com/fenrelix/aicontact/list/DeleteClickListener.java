/*
 * Deletes one recent-call entry from the database and from the adapter's list, using the name,
 * phone, account, contact flag and position captured when the row was bound.
 */
package com.fenrelix.aicontact.list;

import android.view.View;

import com.fenrelix.aicontact.db.table.CallRecord;

class DeleteClickListener implements View.OnClickListener {
    final RecentCallAdapter adapter;
    private final String name;
    private final String phone;
    private final String account;
    private final int isContact;
    private final int position;


    DeleteClickListener(RecentCallAdapter adapter, String name, String phone, String account, int isContact, int position) {
        this.adapter = adapter;
        this.name = name;
        this.phone = phone;
        this.account = account;
        this.isContact = isContact;
        this.position = position;
    }

    // Doubles single quotes so a value can sit inside an SQL string literal.
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onClick(View v) {
        // Without a database nothing happens, and the list is left unchanged too.
        if (this.adapter.db != null) {
            // All four fields must match, so every stored row with the same name, phone, account
            // and flag is deleted; isContact is written unquoted as a number.
            StringBuilder where = new StringBuilder();
            where.append("name='").append(escape(name)).append("'");
            where.append(" AND phone='").append(escape(phone)).append("'");
            where.append(" AND account='").append(escape(account)).append("'");
            where.append(" AND isContact=").append(isContact);
            this.adapter.db.deleteByWhere(CallRecord.class, where.toString());
            // Removes by the bound position, which must still point at this entry in the list.
            this.adapter.items.remove(this.position);
            this.adapter.notifyDataSetChanged();
        }
    }
}
