package com.fenrelix.aicontact.card;

/**
 * Holds one call log entry. All values are stored as given, with no checks.
 */
public class CallRecord2 {

    private String nickname;
    private String number;
    private long startTime;
    private String callId;
    private int statusCode;
    private int type;
    private int direction;
    private int flag;
    private int attempts;

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getFlag() {
        return this.flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getDirection() {
        return this.direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAttempts() {
        return this.attempts;
    }

    public String getCallId() {
        return this.callId;
    }

    public String getNumber() {
        return this.number;
    }

    public int getType() {
        return this.type;
    }
}
