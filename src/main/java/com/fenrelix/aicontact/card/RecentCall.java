/*
 * Mutable record for one recent-call entry, filled and read only through its setters and getters,
 * with no checks, defaults or derived values. Numbers start at zero and strings at null until a
 * caller sets them.
 */
package com.fenrelix.aicontact.card;

public class RecentCall {

    private String account;
    private String number;
    /**
     * A long, so it keeps any time value a caller passes without narrowing it.
     */
    private long startTime;
    private String name;
    private int id;
    /**
     * Stored exactly as given; nothing here increments it or ties it to the other fields.
     */
    private int count;
    private int callType;
    private int sysId;
    /**
     * Kept as an int rather than a boolean, so callers decide which values they store in it.
     */
    private int isContact;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getSysId() {
        return this.sysId;
    }

    public void setSysId(int sysId) {
        this.sysId = sysId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCallType() {
        return this.callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setIsContact(int isContact) {
        this.isContact = isContact;
    }

    public String getAccount() {
        return this.account;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsContact() {
        return this.isContact;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    public int getCount() {
        return this.count;
    }
}
