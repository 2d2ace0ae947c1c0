/*
 * Lets the user change a head image by taking a photo, picking one from the gallery or choosing a
 * built-in head, and shows the result, rounded, in a given ImageView. A caller wires the view with
 * setImageSetting, whose click listener opens the choice dialog from showResultDialog; each choice
 * starts another activity for a result. onActivityResult routes the results: a camera result
 * starts cropping, a crop or gallery result arrives as a bitmap for setBitMap, and a built-in head
 * id is stored in the "userinfo" preferences. setBitMap either uploads the rounded bitmap through
 * HeadUploadTask or writes it to one local file whose path is stored per account.
 */
package com.fenrelix.aicontact.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.activitys.BaseActivity;
import com.fenrelix.aicontact.dialog.ConfirmDialog;
import com.fenrelix.aicontact.task.HeadUploadTask;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.MediaUtil;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/** 头像设置界面 */
public class HeadImageSettingActivity extends BaseActivity {

	/**
	 * TAKE_PHOTO is the camera request code, and PICK_PHOTO serves both the crop and the gallery
	 * pick. The FROM_ values only choose which intent getCropPhotoIntent(int) builds, and code 5
	 * is used for the built-in head picker.
	 */
	public static final int PICK_PHOTO = 1; // 裁剪照片
	public static final int TAKE_PHOTO = 0; // 拍照
	public static final int FROM_TAKE_PHOTO = 2; // 从拍照来
	public static final int FROM_PICK_PHOTO = 3; // 从相册来

	/**
	 * Static, so all instances share it; getTakePhotoIntent sets it, and the crop that follows the
	 * camera reads it.
	 */
	public static File mHeadFile;
	public Uri mHeadUri;
	/**
	 * Stays head.jpg until a photo is taken, then becomes the current milliseconds followed by
	 * head.jpg; the local save in setBitMap reuses this name.
	 */
	public String filename = "head.jpg";

	/**
	 * Set to a built-in head id by the picker result, or to the message of a successful upload
	 * response by UploadResultHandler.
	 */
	public String photourl = ""; // 头像对应的imgID
	public Bitmap newPhoto = null;// 新的图片
	private String mAccount;
	/**
	 * When true, new images are uploaded; when false, they are saved under personalHeadPath. Set
	 * by setImageSetting(ImageView, boolean).
	 */
	public boolean isUpload = true; // 需要上传

	public ImageView user_head;

	public Intent cropIntent;
	private static final String TAG = "ImageSetting";
	/**
	 * Directory for locally kept head images; setImageSetting(ImageView, boolean) fills it in.
	 */
	public String personalHeadPath = "";

	public HeadImageSettingActivity() {
	}

	/**
	 * 查看照片-相当于裁剪和拍照公共部分
	 * 
	 * @param intent
	 */
	private void getCropPhotoIntent(Intent intent) {
		// Asks for a 1:1 crop scaled to 96 by 96 pixels, with the result returned as a bitmap in
		// the "data" extra that onActivityResult reads.
		intent.putExtra("crop", "true");// 设置剪切
		intent.putExtra("aspectX", 1);// 设置剪切框横向的比率
		intent.putExtra("aspectY", 1);// 设置剪切框纵向的比率
		intent.putExtra("outputX", 96);// 设置剪切图片的宽
		intent.putExtra("outputY", 96);// 设置剪切图片高
		intent.putExtra("return-data", true);
	}

	/**
	 * 设置本地默认的图片
	 * 
	 * @param imgID
	 */
	public void dealLocalImage(String imgID) {
		// Ids head_1..head_12 map to the drawables of the same name; other ids leave the image as
		// it is.
		if ("head_1".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_1);
		} else if ("head_2".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_2);
		} else if ("head_3".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_3);
		} else if ("head_4".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_4);
		} else if ("head_5".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_5);
		} else if ("head_6".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_6);
		} else if ("head_7".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_7);
		} else if ("head_8".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_8);
		} else if ("head_9".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_9);
		} else if ("head_10".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_10);
		} else if ("head_11".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_11);
		} else if ("head_12".equals(imgID)) {
			initBtnImage(user_head, R.drawable.head_12);
		}
	}

	/**
	 * 初始化imgbtn
	 * 
	 * @param btn
	 * @param imgRes
	 */
	private void initBtnImage(ImageView btn, int imgRes) {
		// Decodes the drawable, rounds it with MediaUtil.toRoundBitmap and shows it on the given
		// view.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgRes);
		bitmap = MediaUtil.toRoundBitmap(bitmap);
		btn.setImageBitmap(bitmap);
	}

	/**
	 * 裁剪图片
	 * 
	 * @param source
	 *            判断是拍照(2)裁剪还是照片裁剪(3)
	 */
	public void getCropPhotoIntent(int source) {
		// FROM_TAKE_PHOTO crops the camera file in place, because the output URI is the input
		// file. FROM_PICK_PHOTO opens a content chooser for images with the same crop extras. Both
		// results return under PICK_PHOTO.
		switch (source) {
		case FROM_TAKE_PHOTO:
			cropIntent = new Intent("com.android.camera.action.CROP");
			Uri uri = Uri.fromFile(mHeadFile);
			cropIntent.setDataAndType(uri, "image/*");
			cropIntent.putExtra("output", uri);
			getCropPhotoIntent(cropIntent);
			break;
		case FROM_PICK_PHOTO:
			cropIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
			cropIntent.setType("image/*");
			getCropPhotoIntent(cropIntent);
			break;
		default:
			break;
		}
		startActivityForResult(cropIntent, PICK_PHOTO);
	}

	public Bitmap getNewPhoto() {
		return newPhoto;
	}

	public String getPhotoUrl() {
		return photourl;
	}

	/**
	 * 启动系统相机进行拍照
	 */
	public void getTakePhotoIntent() throws IOException {
		// Prefixing the current milliseconds gives each capture a new file name and URI.
		filename = System.currentTimeMillis() + "head.jpg";
		File dir = MediaUtil.getAppDir();
		// 每次新建都清空之前的文件
		if (dir.exists() && dir.isDirectory()) {
			// Every file directly inside the app directory is deleted first.
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
		mHeadFile = new File(dir, filename);
		mHeadUri = Uri.fromFile(mHeadFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mHeadUri);
		// The camera writes the full image to mHeadFile, and onActivityResult then starts the crop
		// on that same file.
		startActivityForResult(intent, TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any earlier photo is dropped before a result is handled, so newPhoto holds only this
		// result's bitmap.
		if (newPhoto != null) {
			newPhoto = null;
		}
		BitmapFactory.Options opts;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = 3;
		// Crop and gallery results both arrive here; a null data intent is ignored.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			if (data != null)
				try {
					// 获取Bitmap
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
					newPhoto = bitmap;
					// 保存并显示到控件
					setBitMap(bitmap);
				} catch (Exception e) {
					LogUtil.errorWithThrowable(TAG,"出错了",e);
				}
		} else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
			try {
				// 拍照后将图片裁剪为正方形
				getCropPhotoIntent(FROM_TAKE_PHOTO);
			} catch (Exception e) {
				LogUtil.errorWithThrowable(TAG,"返回异常",e);
			}
		} else if (requestCode == 5 && resultCode == RESULT_OK) {// 系统图片
			String imgID = data.getStringExtra("photo");
			if (!PhoneUtils.isEmpty(imgID)) {
				photourl = imgID;
				dealLocalImage(imgID);

				SharedPreferences preferences = getSharedPreferences(
						"userinfo", Context.MODE_PRIVATE);
				// The key is "personalHeadPath" followed by the account read in
				// setImageSetting(ImageView, boolean); commit writes synchronously.
				preferences.edit()
						.putString("personalHeadPath" + mAccount, imgID)
						.commit();
			}
		} else {
			LogUtil.error(TAG,"出错了呀");
		}
	}

	/**
	 * Recycles the new photo when the system destroys the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (newPhoto != null && !newPhoto.isRecycled()) {
			newPhoto.recycle();
		}
		System.gc();
	}

	/**
	 * 设置bitmap
	 * 
	 * @param bit
	 */
	public void setBitMap(Bitmap bit) {
		// The bitmap is rounded once, and that rounded copy is what gets uploaded or saved and
		// then shown.
		if (bit != null) {
			Bitmap bitmap = MediaUtil.toRoundBitmap(bit);
			if (isUpload) {
				// The upload runs as a task; its outcome reaches UploadResultHandler, which may
				// set photourl.
				HeadUploadTask uptask = new HeadUploadTask(HeadImageSettingActivity.this, bitmap,new UploadResultHandler(HeadImageSettingActivity.this));
				uptask.execute();
			}else {
				File personalHeadFile = new File(personalHeadPath);
				// An existing directory is emptied so that it holds only the newest head;
				// otherwise the directory is created.
				if (personalHeadFile.exists() && personalHeadFile.isDirectory()) {
					// 只保存一个文件
					File[] files = personalHeadFile.listFiles();
					for (int i = 0; i < files.length; i++) {
						files[i].delete();
					}
				}else{
					personalHeadFile.mkdirs();
				}
				String headFilePath = personalHeadPath+"/"+filename;
				// The compress format is chosen from the file path, and the image is compressed at
				// quality 100 into memory before it is written.
				Bitmap.CompressFormat format = PhoneUtils
						.getCompressFormat(headFilePath);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(format, 100, baos);
				// Only a file that was written in full is remembered.
				if (MediaUtil.saveStream(
						new ByteArrayInputStream(baos.toByteArray()),
						headFilePath)) {
					SharedPreferences preferences = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					preferences.edit()
							.putString("personalHeadPath" + mAccount, headFilePath)
							.commit();
				}
			
			}
			// Shown at 80 by 80 pixels right away, whether or not an upload later succeeds.
			user_head.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 80, 80, true));
		} else {
			LogUtil.info(TAG,"没有得到新的图片");
		}
	}

	/**
	 * Stores an existing head id and bitmap and makes the view open the choice dialog. isUpload,
	 * personalHeadPath and mAccount keep their values, and a null view only stores the values.
	 */
	public void setImageSetting(ImageView user_head, String photourl,
			Bitmap newPhoto) {
		this.photourl = photourl;
		this.newPhoto = newPhoto;
		this.user_head = user_head;
		if (this.user_head != null) {
			user_head.setOnClickListener(new PhotoUrlClickListener(this));
		}
	}

	/**
	 * 设置头像为可点击状态
	 * 
	 * @param user_head
	 * @param isUpload
	 *            是否需要上传头像
	 */
	public void setImageSetting(ImageView user_head, boolean isUpload) {
		this.user_head = user_head;
		this.isUpload = isUpload;
		if (this.user_head != null) {
			try {
				// On IOException personalHeadPath stays "", so local saves go under "/" +
				// filename, fail, and are not stored.
				personalHeadPath = MediaUtil.getAppDir().getAbsolutePath() + "/file/local";
			} catch (IOException e) {
				e.printStackTrace();
			}
			SharedPreferences preferences = getSharedPreferences("userinfo",
					Context.MODE_PRIVATE);
			// The account is read from userinfo, empty if absent, and is appended to the key under
			// which the head path is stored.
			this.mAccount = preferences.getString("account", "");
			user_head.setOnClickListener(new UploadClickListener(this));
		}
	}

	public void setPhotoUrl(String photourl) {
		this.photourl = photourl;
	}

	/**
	 * 显示选择头像方式的对话框
	 * 
	 * @param context
	 * @param view
	 */
	public void showResultDialog(Context context, View view) {
		// The context is cast to Activity to hide the keyboard, so it must be an activity.
		DialogUtils.hideKeyboard((Activity) context);
		View contentView = getLayoutInflater().inflate(
				R.layout.pickpictype_dialog, null);
		final ConfirmDialog dialog = DialogUtils.showCustomDialog(
				HeadImageSettingActivity.this, contentView);
		TextView takephoto_tv = (TextView) contentView
				.findViewById(R.id.dialog_take_photo);
		TextView pickphoto_tv = (TextView) contentView
				.findViewById(R.id.dialog_pick_photo);
		TextView selecthead_tv = (TextView) contentView
				.findViewById(R.id.dialog_select_head);
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.cancel);
		takephoto_tv.setOnClickListener(new TakePhotoClickListener(this, dialog));
		pickphoto_tv.setOnClickListener(new PickPhotoClickListener(this, dialog));
		selecthead_tv.setOnClickListener(new SelectHeadClickListener(this, dialog));
		tv_cancel.setOnClickListener(new CancelClickListener(this, dialog));
		// Each of the four option listeners dismisses this dialog before acting.
		dialog.prepare();
		dialog.show();
	}
}
