/*
 * Keeps one call's signalling state in static fields and reduces the recorded SIP messages to one
 * numeric result code. startCall or reset clears the lists and timing fields before a call, and
 * records is then filled with SipMessage objects. resolveResultCode walks records from the last
 * element back to the first, and uses mapStatusCode to turn each response status into 1, 2 or one
 * of two larger values. mapStatusCode reads the shared mode field and takes its 4xx failure list
 * from isFailureCode, so all callers share one set of call state.
 */
package com.fenrelix.aicontact.card;

import com.fenrelix.aicontact.sip.SipMessage;

import java.util.ArrayList;

public class CallStateTracker {

    /**
     * Worked cases: 486 gives 286331153, as do 180, 183, 480, 481 and 487; 503 gives 1; 404 gives
     * 2 when mode is 3, 1 when mode is 2, and 17895697 for any other mode; 401, which is not a
     * failure code, and 200 both give 17895697.
     */
    public static int mapStatusCode(int statusCode) {
        // codes of 500 and above map to 1
        int result = 1;
        if (statusCode != 180 && statusCode != 480 && statusCode != 486 && statusCode != 487 && statusCode != 183 && statusCode != 481) {
            if (statusCode < 500) {
                if (statusCode >= 400 && statusCode < 500) {
                    if (!isFailureCode(statusCode)) {
                        return 17895697;
                    }
                    if (mode == 3) {
                        return 2;
                    }
                    if (mode == 2) {
                        return result;
                    }
                }
                result = 17895697;
            }
        } else {
            result = 286331153;
        }
        return result;
    }

    /**
     * Any status not listed, including other 4xx codes such as 401 or 402, returns false.
     */
    public static boolean isFailureCode(int statusCode) {
        boolean failure = false;
        switch (statusCode) {
            case 400:
            case 403:
            case 404:
            case 405:
            case 406:
            case 408:
            case 409:
            case 410:
            case 411:
            case 412:
            case 415:
            case 420:
            case 483:
            case 484:
            case 485:
            case 488:
            case 493:
            case 494:
                failure = true;
                break;
            default:
                break;
        }

        return failure;
    }

    /**
     * Mode goes back to -1, so failure codes map to 17895697 until startCall sets a mode.
     */
    public static void reset() {
        pending.clear();
        records.clear();
        mode = -1;
        active = false;
        cancelled = false;
        currentNumber = "";
        timeoutStart = 0L;
        lastEventTime = 0L;
        ready = true;
    }

    /**
     * Same state as reset, except that it stores callMode and phone and marks the call active.
     */
    public static void startCall(int callMode, String phone) {
        pending.clear();
        records.clear();
        mode = callMode;
        active = true;
        currentNumber = phone;
        cancelled = false;
        timeoutStart = 0L;
        lastEventTime = 0L;
        ready = true;
    }

    /**
     * Returns -1 when records is empty. Otherwise it returns the code from the first rule that
     * fires while walking from the last record to the first, or the last value mapped if none
     * fires. Only 1 and 2 fall under the 0x01000000 limit, so only those end the walk at once.
     * timeoutFlag holds only when timeoutStart is set and more than 30000 ms have passed, and it
     * turns the ringing result 268435457 into 268435712.
     */
    public static int resolveResultCode() {
        int code = -1;
        int size = records.size();
        boolean timeoutFlag = timeoutStart > 0L && System.currentTimeMillis() - timeoutStart > 30000L;

        boolean ringed = false;

        // values below 0x01000000 come straight from mapStatusCode and end the search
        for (int i = size - 1; i >= 0; i--) {
            SipMessage record = (SipMessage) records.get(i);
            if (record.isCancel()) {
                // A cancel scans every record except the last. The first 180 or 183 response found
                // gives 268435472 when cancelled is set, and otherwise gives the ringing result.
                for (int j = 0; j < size - 1; j++) {
                    SipMessage earlier = (SipMessage) records.get(j);
                    if (earlier.isResponse()) {
                        code = mapStatusCode(earlier.getStatus().getStatusCode());
                        if (code > 0 && code < 0x01000000) {
                            return code;
                        }
                        if (180 == earlier.getStatus().getStatusCode() || 183 == earlier.getStatus().getStatusCode()) {
                            if (cancelled) {
                                return 268435472;
                            }
                            return timeoutFlag ? 268435712 : 268435457;
                        }
                    }

                    // Once j reaches size - i - 1 and that index is above 10, the scan stops with
                    // 268439552.
                    if (j == size - i - 1 && j > 10) {
                        return 268439552;
                    }
                }
            } else if (record.isInvite()) {
                // An invite scans the first size - i records; for i = 7 in a list of 10, that is
                // indexes 0 to 2.
                for (int j = 0; j < size - i; j++) {
                    SipMessage earlier = (SipMessage) records.get(j);
                    // Each response in the scanned range is mapped as in the cancel scan above.
                    if (earlier.isResponse()) {
                        code = mapStatusCode(earlier.getStatus().getStatusCode());
                        if (code > 0 && code < 0x01000000) {
                            return code;
                        }

                        if (180 == earlier.getStatus().getStatusCode() || 183 == earlier.getStatus().getStatusCode()) {
                            return timeoutFlag ? 268435712 : 268435457;
                        }
                    }
                }
            } else if (record.isResponse()) {
                int statusCode = record.getStatus().getStatusCode();

                if (180 == statusCode || 183 == statusCode) {
                    ringed = true;
                }
                code = mapStatusCode(statusCode);
                if (code > 0 && code < 0x01000000) {
                    return code;
                }
                // ringed only counts 180 or 183 responses met from the end down to this index, so
                // at index 0 it tells whether any ringing response was seen.
                if (i == 0) {
                    if (!ringed) {
                        return 268439552;
                    }
                } else {

                    // A 180 at any index above 0, or a 183 in the last place, counts as ringing.
                    if (statusCode == 180 || (statusCode == 183 && i == size - 1)) {
                        return timeoutFlag ? 268435712 : 268435457;
                    }

                    // Reached for 480, 481, 486 and 487, and for a 183 that is not in the last
                    // place. The result is ringing only if, before the last record, there is an
                    // INVITE and a 180 or 183 response, and no cancel has been flagged.
                    if (17895697 != code) {
                        boolean ringingOther = false;
                        boolean hadInitial = false;
                        for (int j = 0; j < size - 1; j++) {
                            SipMessage other = (SipMessage) records.get(j);
                            if (other.isResponse()) {
                                int otherCode = other.getStatus().getStatusCode();
                                if (180 == otherCode || 183 == otherCode) {
                                    ringingOther = true;
                                }
                            } else if (other.isInvite()) {
                                hadInitial = true;
                            }
                        }

                        if (hadInitial && ringingOther && !cancelled) {
                            return timeoutFlag ? 268435712 : 268435457;
                        }
                    }
                }
            }
        }

        return code;
    }

    public static ArrayList records = new ArrayList();
    public static ArrayList pending = new ArrayList();
    public static boolean ready = true;
    public static boolean active = false;
    public static String currentNumber = "";
    public static int mode = -1;
    /**
     * When set, a cancel followed by ringing yields 268435472, and the INVITE-plus-ringing check
     * is skipped.
     */
    public static boolean cancelled = false;
    /**
     * A value of 0 means no timeout is running; it is compared with System.currentTimeMillis, so
     * it must hold epoch milliseconds.
     */
    public static long timeoutStart = 0L;
    public static long lastEventTime = 0L;
}
