/*
 * Refreshes the personal screen's balance area from the account-info reply. On success the first
 * data object supplies a user object and a medal array: the medal count picks a level image,
 * balance and free minutes fill their text views with unit suffixes, a non-empty name replaces the
 * top name, and the user id is saved to preferences. Error codes show toasts.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人界面更新个人余额信息
 */
class PersonalBalanceHandler extends Handler
{
    final PersonalActivity activity;

    PersonalBalanceHandler(PersonalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Done before the null check, so the refresh control stops spinning and is clickable again
        // even for a null message.
        activity.mPersonalBalanceRefresh.clearAnimation();
        activity.mPersonalBalanceRefresh.setClickable(true);
        if (msg == null)
        {
            return;
        }
        ResponseParser result = (ResponseParser) msg.obj;
        switch (msg.what)
        {
            case 1:
                if (null != result)
                {

                    try
                    {
                        JSONArray array = result.getData();
                        // An empty data array, or an element that is not a JSON object, throws
                        // JSONException here, and the catch skips every update below.
                        JSONObject info = new JSONObject(array.get(0).toString());
                        JSONObject user = new JSONObject(info.get("user").toString());
                        JSONArray medal = info.getJSONArray("medal");
                        // Only counts 1 to 4 have images; 0 or more than 4 leave the medal image
                        // unchanged while medalCount still stores the count. E.g. 3 medals shows
                        // catclevel03.
                        activity.medalCount = medal.length();
                        switch (activity.medalCount)
                        {
                            case 1:
                                activity.mPersonalMedal.setImageResource(R.drawable.catclevel01);
                                break;
                            case 2:
                                activity.mPersonalMedal.setImageResource(R.drawable.catclevel02);
                                break;
                            case 3:
                                activity.mPersonalMedal.setImageResource(R.drawable.catclevel03);
                                break;
                            case 4:
                                activity.mPersonalMedal.setImageResource(R.drawable.catclevel04);
                                break;
                            default:
                                break;
                        }
                        // Values are shown as read plus a suffix; e.g. a balance of 12.5 displays
                        // as 12.5元.
                        activity.mPersonalDetailAccount.setText(user.getString("balance") + "元");
                        activity.mPersonalDetailFreeAccount.setText(user.getString("freeTime") + "分钟");
                        String currentName = user.getString("name");
                        if (!PhoneUtils.isEmpty(currentName))
                        {
                            activity.mPersonalTopName.setText(currentName);
                        }

                        // Saved last, so an earlier JSONException leaves the stored userID
                        // unchanged.
                        activity.mPrefer.edit().putString("userID", user.getString("userID")).commit();

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case -2:
            case -1:
                if (null != result)
                {
                    DialogUtils.showToastWithIcon(activity, result.getMsg(), 0);
                }
                break;
            case -3:// 网络连接不可到达
                DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
                break;
            default:
                break;
        }// end switch
    }
}
