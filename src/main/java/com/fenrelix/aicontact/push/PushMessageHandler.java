/*
 * Turns a JSON push payload into app actions. dispatchMessage reads type plus the optional
 * content, msgID, createTime, showPos and turnURL. Type 1 parses content as a nested JSON object
 * and passes it to handleCallStatus. Types 2 to 11 are saved as a MessageCenterItem in the app
 * database and announced with an ACTION_NEW_MSG broadcast. handleCallStatus maps the call status
 * to a text broadcast and, for ending statuses, closes the call screen.
 */
package com.fenrelix.aicontact.push;

import android.content.Intent;
import android.text.TextUtils;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.activitys.AiContractCallScreenActivity;
import com.fenrelix.aicontact.db.table.MessageCenterItem;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {

    /**
     * Optional keys that are missing keep their defaults: empty content, -1 for msgID, showPos and
     * turnURL, and the current time for createTime. A payload that is not valid JSON or has no
     * type ends in the catch block with nothing saved. Any type outside 1 to 11 is ignored.
     */
    public static void dispatchMessage(android.content.Context ctx, String payload) {
        try {
            JSONObject root = new JSONObject(payload);
            int msgType = root.getInt("type");
            String bodyContent = "";
            if (root.has("content"))
                bodyContent = root.getString("content");
            int msgId = -1;
            if (root.has("msgID"))
                msgId = root.getInt("msgID");

            long createTime = System.currentTimeMillis();
            if (root.has("createTime"))
                createTime = root.getLong("createTime");

            int showPos = -1;
            if (root.has("showPos"))
                showPos = root.getInt("showPos");

            int turnUrl = -1;
            if (root.has("turnURL"))
                turnUrl = root.getInt("turnURL");

            switch (msgType) {
                case 1: {
                    JSONObject inner = new JSONObject(bodyContent);
                    handleCallStatus(ctx, inner);
                    break;
                }
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11: {
                    MessageCenterItem entry = new MessageCenterItem();
                    entry.setMsgId(msgId);
                    entry.setMsgContent(bodyContent);
                    entry.setMsgType(msgType);
                    entry.setCreateTime(createTime);
                    entry.setMsgDisplayAddress(showPos);
                    entry.setMsgJumpAddress(turnUrl);

                    // The row is saved before the broadcast goes out, so it is already stored when
                    // ACTION_NEW_MSG is sent.
                    AiContactApplication.instance.getDb().save(entry);
                    Intent note = new Intent("com.fenrelix.aicontact.msg.ACTION_NEW_MSG");
                    ctx.sendBroadcast(note);
                    break;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * status is read as a string and parsed to an int. If the key is missing, statusCode stays 0,
     * which matches no case, so nothing is sent or closed. For example, "200012" sends the busy
     * text and closes the screen, while "201012" only sends its progress text.
     */
    public static void handleCallStatus(android.content.Context ctx, JSONObject data) {
        String feedback = "";
        boolean shouldClose = false;
        int statusCode = 0;
        try {
            statusCode = Integer.valueOf(data.getString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (statusCode) {
            case 200011:
                feedback = "呼叫失败";
                shouldClose = true;
                break;
            case 200021:
                feedback = "呼叫失败";
                shouldClose = true;
                break;
            case 200031:
                feedback = "呼叫失败";
                shouldClose = true;
                break;
            case 200012:
                feedback = "被叫忙";
                shouldClose = true;
                break;
            case 200022:
                feedback = "被叫无应答";
                shouldClose = true;
                break;
            case 200032:
                feedback = "被叫无法接通";
                shouldClose = true;
                break;
            // 201011, 201021, 400 and 500 set an empty text, so no broadcast is sent for them; 400
            // and 500 still close the screen.
            case 201011:
                feedback = "";
                break;
            case 201012:
                feedback = "正在接通被叫";
                break;
            case 201021:
                feedback = "";
                break;
            case 201022:
                feedback = "被叫已接通并开始通话计时";
                break;
            case 301:
                feedback = "费用不足";
                shouldClose = true;
                break;
            case 400:
            case 500:
                feedback = "";
                shouldClose = true;
                break;
            case 401:
            case 402:
                feedback = "呼叫失败";
                shouldClose = true;
                break;
            case 410:
                feedback = "号码不合法";
                shouldClose = true;
                break;
        }


        // The text travels as the message extra of a SHOW_MESSAGE broadcast instead of being shown
        // here.
        if (!TextUtils.isEmpty(feedback)) {
            Intent showToast = new Intent("com.fenrelix.aicontact.SHOW_MESSAGE");
            showToast.putExtra("message", feedback);
            ctx.sendBroadcast(showToast);
        }

        if (shouldClose) {
            // Only a live call screen whose static callType is 1 is finished. If there is no
            // instance or the type differs, a closing status changes nothing here.
            if (AiContractCallScreenActivity.instance != null
                    && AiContractCallScreenActivity.isAlive
                    && AiContractCallScreenActivity.callType == 1) {
                AiContractCallScreenActivity.instance.finish();
            }
        }
    }

}
