/*
 * Parses the invite-ring summary returned to ContactRingActivity and pushes it into the screen and
 * contactStore: friend time, a five-step progress bar, the level tip and hint, and one CardInfo
 * per invited member placed on its ring menu slot. For members with a photo it reuses a bitmap
 * saved under the "local"+code preference, starts an AvatarDownloadTask that reports to
 * activity.ringHandler, or clears the cached picture. Error replies show the server message or a
 * network toast. The loading dialog is dismissed after every message, whatever its what value.
 */
package com.fenrelix.aicontact.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.CardInfo;
import com.fenrelix.aicontact.task.AvatarDownloadTask;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.MediaUtil;
import com.fenrelix.aicontact.util.PhoneUtils;

class ContactRingLevelHandler extends Handler {

	final ContactRingActivity activity;

	ContactRingLevelHandler(ContactRingActivity activity) {
		this.activity = activity;
	}

	/**
	 * 更新等级信息
	 */
	private void updateLevel(int nowRank, int invitedNum, int maxNum) {
		// Builds prefix + remaining invites + tail, then appends the next level's label. For
		// nowRank 1, maxNum 5 and invitedNum 3, remain is "2", the text ends in "LV2" and tipView
		// shows "Lv1"; nowRank above 3 appends nothing and leaves tipView as it was.
		String prefix = activity.getString(R.string.invite_success_another);
		// When the response had no maxNum, maxNum arrives as -1, so remain is negative, e.g. "-4"
		// for invitedNum 3.
		String remain = "" + (maxNum - invitedNum);
		String postfix = activity.getString(R.string.invite_success_tail);
		String targetStr = prefix + remain + postfix;
		
		String level = "";
		switch (nowRank) {
		case 0:
			level = "LV1";
			targetStr += level ;
			activity.tipView.setText("Lv0");
			break;
		case 1:
			level = "LV2";
			targetStr += level;
			activity.tipView.setText("Lv1");
			break;
		case 2:
			level = "LV3";
			targetStr += level;
			activity.tipView.setText("Lv2");
			break;
		case 3:
			level = "LV4";
			targetStr += level;
			activity.tipView.setText("Lv3");
			break;
		default:
			break;
		}
		
		SpannableStringBuilder style = new SpannableStringBuilder(targetStr);
		int color = activity.getResources().getColor(R.color.ai_contact_text_level_color);
		// The color span covers only the remain digits: it starts right after prefix and runs for
		// remain.length() characters.
		style.setSpan(new ForegroundColorSpan(color), 
				prefix.length() , prefix.length() + remain.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		activity.hintView.setText(style);
	}

	@Override
	public void handleMessage(Message message) {
		if (message != null) {
			ResponseParser result = (ResponseParser) message.obj;
			switch (message.what) {
			// 获取联络圈数据信息
			case 1:
				if (result != null) {
					try {
						JSONArray data = result.getData();
						JSONObject tmp = new JSONObject(data.get(0).toString());

						int nowFriendTime = tmp.getInt("friendTime");
						int totalFriendTime = tmp.getInt("totalFriendTime");
						int invitedNum = tmp.getInt("invitedNum");
						// maxNum and minNum stay -1 and 0 unless the response includes maxNum, in
						// which case minNum is read as well.
						int maxNum = -1;
						int minNum = 0;
						if (tmp.has("maxNum")) {
							maxNum = tmp.getInt("maxNum");
							minNum = tmp.getInt("minNum");
						}

						activity.progressBar.setMax(5);
						// From five invites on, progress counts from minNum: invitedNum 7 with
						// minNum 5 gives 3 of 5. Below five, invitedNum itself is the progress.
						int curProcess = invitedNum - minNum + 1;
						if (invitedNum >= 5) {
							activity.progressBar.setProgress(curProcess);
						} else {
							activity.progressBar.setProgress(invitedNum);
						}

						activity.titleView.setText("" + nowFriendTime);
						activity.subtitleView.setText("/" + totalFriendTime);

						// The level is chosen by which keys are present: neither key means rank 0,
						// nowRank alone means the top level, and both keys use nowRank.
						if (!tmp.has("nowRank") && !tmp.has("nextRank")) {
							updateLevel(0, invitedNum, maxNum);
						}else if (tmp.has("nowRank") && !tmp.has("nextRank")) {//lv.4
							activity.tipView.setText("Lv4");
							activity.hintView.setText(activity.getString(R.string.invite_success_lv4));
						} else {
							updateLevel(tmp.getInt("nowRank"), invitedNum, maxNum);
						}

						activity.contactStore.setFriendTime(nowFriendTime);
						activity.contactStore.setTotalFriendTime(totalFriendTime);
						activity.contactStore.setInvitedNum(invitedNum);
						activity.contactStore.setMaxNum(maxNum);
						
						JSONArray cards = new JSONArray(tmp.get("invite").toString());
						// inviteCards is cleared before the loop and refilled in server order. A
						// JSONException midway leaves it holding only the cards parsed so far and
						// skips setInviteList.
						activity.inviteCards.clear();

						int N = cards.length();
						for (int i = 0; i < N; i++) {
							CardInfo card = new CardInfo();
							JSONObject member = new JSONObject(cards.get(i).toString());
							int status = member.getInt("status");
							int code = member.getInt("code");
							
							card.setIsUser(member.getInt("isUser"));
							card.setCode(code);
							card.setStatus(status);
							card.setOpenWay(member.getInt("openWay"));
							
							// Only status 2 or 4 carries contact details and a photo; other cards
							// keep just isUser, code, status and openWay.
							if (status == 2 || status == 4) {
								card.setMobile(member.getString("mobile"));
								card.setName(member.getString("name"));
								card.setOpenTime(member.getInt("openTime"));
								if (!member.isNull("nickName")) {
									card.setNickName(member.getString("nickName"));
								}
								if (!member.isNull("photo")) {
									String url = member.getString("photo");
									card.setPhoto(url);
									if (!PhoneUtils.isEmpty(url)) {
										int startIndex = url.lastIndexOf("/");
										int endIndex = url.length();
										String fileName = url.substring(startIndex + 1, endIndex);
										// A file name not ending in .png drops this code's
										// memory-cached bitmap and deletes the saved file and its
										// "local"+code preference.
										if (!PhoneUtils.isEmpty(fileName) && !fileName.endsWith(".png")) {
											String memoryCacheKey = "Code" + code;
											activity.cache.remove(memoryCacheKey);
											String localPic = activity.prefs.getString("local" + code, "");
											if (!PhoneUtils.isEmpty(localPic)) {//清空对象
												File oldPic = new File(localPic);
												oldPic.delete();
												activity.prefs.edit().remove("local" + code).commit();
											}
										} else {
											// The "Code"+code preference holds the URL already
											// downloaded for this slot; a match means the file
											// under "local"+code is decoded into the cache instead
											// of being downloaded again.
											if (url.equals(activity.prefs.getString("Code" + code, ""))) {//已经下载头像
												String localPhotoPath = activity.prefs.getString("local" + code, "");
												if (!PhoneUtils.isEmpty(localPhotoPath)) {
													Bitmap tmpBitmap = BitmapFactory.decodeFile(localPhotoPath);
													activity.cache.put("Code" + code, tmpBitmap);
												}
											} else {//没有下载头像
												try {
													String localAvatarDir = MediaUtil.getAppDir().getAbsolutePath() + "/file/";
													// Avatars are saved in the app dir's file folder,
													// named by slot code, so a new download for the same
													// code writes to the same path.
													String fileSavePath = localAvatarDir + code;
													AvatarDownloadTask task = new AvatarDownloadTask(activity, code, activity.ringHandler);
													task.execute(url, fileSavePath);
												} catch (IOException e) {
													// An IOException here skips the download; the card
													// still carries its photo URL.
													e.printStackTrace();
												}
											}
										}
									}
								}
							}
							// Codes 1 to 6 select the ring menu slot; any other code still goes
							// into inviteCards but is placed on no slot.
							switch (code) {
							case 1:
								activity.menuOne.setCardInfo(card);
								break;

							case 2:
								activity.menuTwo.setCardInfo(card);
								break;

							case 3:
								activity.menuThree.setCardInfo(card);
								break;

							case 4:
								activity.menuFour.setCardInfo(card);
								break;

							case 5:
								activity.menuFive.setCardInfo(card);
								break;

							case 6:
								activity.menuSix.setCardInfo(card);
								break;
							}
							activity.inviteCards.add(card);
						}
						activity.contactStore.setInviteList(activity.inviteCards);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			/* 网络异常 */
			case -3:
				DialogUtils.showToastResId(activity, R.string.net_error, Toast.LENGTH_SHORT);
				break;
			/* 获取联络圈信息返回逻辑异常 */
			case -1:
			case -2:
				if (result != null) {
					DialogUtils.showToastWithIcon(activity, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
				break;
			default:
				break;
			}
			
			// Runs after every what value, and only when a loading dialog exists.
			if(activity.loadingDialog != null){
				activity.loadingDialog.dismiss();
			}
		}
	}

}
