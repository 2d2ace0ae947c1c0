/*
 * Builds a circular contact menu: a centered head view, showing either an image or name text,
 * surrounded by an ArcLayout of item views. The constructors inflate arc_menu and look up its
 * views, then may apply XML arc attributes to the inner ArcLayout. setCardInfo fills the center
 * from a CardInfo according to its status. collapse and setCardInfo record the expanded state in
 * ContactRingActivity.menuStates under the card code. Item clicks go through ArcMenuToggleListener
 * and center clicks through ArcMenuItemClickListener.
 */
package com.fenrelix.aicontact.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.activitys.ContactRingActivity;
import com.fenrelix.aicontact.card.CardInfo;
import com.fenrelix.aicontact.util.MediaUtil;
import com.fenrelix.aicontact.util.PhoneUtils;

public class ArcMenu extends RelativeLayout {

	ViewGroup centerView;

	ArcLayout arcLayout;

	ImageView headImage;

	TextView nameText;

	Context hostContext;

	SharedPreferences userPrefs;

	int cardStatus;

	int cardId;

	int isUser;

	boolean pending = false;

	boolean hasImage = false;

	boolean hasNoImage = false;

	boolean expanded = false;

	boolean checked = false;

	boolean cardSuccess = false;

	public ArcMenu(Context context) {
		super(context);

		initViews(context);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		// This call must follow initViews, because readAttributes configures the arcLayout that
		// initViews looks up.
		readAttributes(attrs);
	}

	private View.OnClickListener wrapClickListener(View.OnClickListener userListener) {
		return new ArcMenuToggleListener(this, userListener);
	}

	/**
	 * Creates an animation that scales and fades a view around its center.
	 * 
	 * @param duration
	 *            The duration of the animation.
	 * @param expanded
	 *            Whether to grow the view instead of shrinking it.
	 */
	private static Animation createCenterAnimation(long duration, boolean expanded) {
		AnimationSet animSet = new AnimationSet(true);

		// Scale X and Y up or down to nothing.
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, (expanded ? 2 : 0), 1.0F, (expanded ? 2 : 0), ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		animSet.addAnimation(scaleAnim);

		// Fade the child.
		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
		// The fade runs in both directions, so even the growing variant ends fully transparent;
		// setFillAfter keeps that end state after the animation finishes.
		animSet.addAnimation(alphaAnim);

		// Configure the animation.
		animSet.setDuration(duration);
		animSet.setInterpolator(new DecelerateInterpolator());
		animSet.setFillAfter(true);

		return animSet;
	}

	/**
	 * Sets a scale-and-fade animation on the given view.
	 * 
	 * @param view
	 *            The view to animate.
	 * @param expanded
	 *            Whether to grow the view instead of shrinking it.
	 * @param duration
	 *            The duration of the animation.
	 */
	final Animation animateView(View view, boolean expanded, long duration) {
		Animation anim = createCenterAnimation(duration, expanded);
		view.setAnimation(anim);
		return anim;
	}

	private void initViews(final Context context) {
		hostContext = context;
		userPrefs = hostContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.arc_menu, this);

		arcLayout = (ArcLayout) findViewById(R.id.item_layout);
		centerView = (ViewGroup) findViewById(R.id.center_view);
		// The inflated center view is pinned to the middle of this RelativeLayout; the rule is
		// skipped when it has no layout params.
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) centerView.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		centerView.setClickable(true);
		centerView.setOnClickListener(new ArcMenuItemClickListener(this));
		headImage = (ImageView) findViewById(R.id.center_img);
		nameText = (TextView) findViewById(R.id.center_text);
	}

	private void readAttributes(AttributeSet attrs) {
		if (attrs != null) {
			// Reuses the ArcLayout styleable, so the fromDegrees, toDegrees and childSize
			// attributes configure the inner layout; setAngleRange requests a relayout only when
			// the angles change.
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
			float fromDegrees = a.getFloat(R.styleable.ArcLayout_fromDegrees, 270);
			float toDegrees = a.getFloat(R.styleable.ArcLayout_toDegrees, 360);
			arcLayout.setAngleRange(fromDegrees, toDegrees);
			// Defaults to the layout's current child size, so a missing attribute leaves it
			// unchanged; setChildSize also ignores negative values.
			int childSize = a.getDimensionPixelSize(R.styleable.ArcLayout_childSize, arcLayout.getChildSize());
			arcLayout.setChildSize(childSize);
			a.recycle();
		}
	}

	private void setHeadImage(ImageView imageView, int resId) {
		Bitmap head = BitmapFactory.decodeResource(getResources(), resId);
		// Decodes the resource at full size and shows the rounded copy produced by MediaUtil.
		imageView.setImageBitmap(MediaUtil.toRoundBitmap(head));
	}

	/**
	 * Collapses the layout.
	 */
	public void collapse() {
		// Clearing the animations first means no fill-after transform keeps children at their
		// animated positions once the new layout runs.
		int childCount = arcLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = arcLayout.getChildAt(i);
			child.clearAnimation();
		}

		// toggleExpanded flips the ArcLayout's flag rather than setting it; with false it skips
		// animation and requests a layout at once.
		arcLayout.toggleExpanded(false);
		expanded = false;
		checked = false;
		ContactRingActivity.menuStates.put(cardId, expanded);
	}

	/**
	 * Adds a View as a menu item.
	 * 
	 * @param item
	 *            The menu item to add.
	 * @param listener
	 *            The listener for the item, wrapped before it is set.
	 */
	public void addMenuItem(View item, OnClickListener listener) {
		arcLayout.addView(item);
		// The given listener is wrapped, so clicks on the item reach ArcMenuToggleListener
		// together with this menu and the original listener.
		item.setOnClickListener(wrapClickListener(listener));
	}

	/**
	 * 根据提供的图片名称（head_1 到 head_12），设置头像图片
	 * 
	 * @param imageView
	 *            要设置图片的控件
	 * @param name
	 *            图片名称
	 */
	public void setHeadImageByName(ImageView imageView, String name) {

		// Only the exact names head_1 to head_12 match; any other name, including null, leaves the
		// image view untouched.
		if ("head_1".equals(name)) {
			setHeadImage(imageView, R.drawable.head_1);
		} else if ("head_2".equals(name)) {
			setHeadImage(imageView, R.drawable.head_2);
		} else if ("head_3".equals(name)) {
			setHeadImage(imageView, R.drawable.head_3);
		} else if ("head_4".equals(name)) {
			setHeadImage(imageView, R.drawable.head_4);
		} else if ("head_5".equals(name)) {
			setHeadImage(imageView, R.drawable.head_5);
		} else if ("head_6".equals(name)) {
			setHeadImage(imageView, R.drawable.head_6);
		} else if ("head_7".equals(name)) {
			setHeadImage(imageView, R.drawable.head_7);
		} else if ("head_8".equals(name)) {
			setHeadImage(imageView, R.drawable.head_8);
		} else if ("head_9".equals(name)) {
			setHeadImage(imageView, R.drawable.head_9);
		} else if ("head_10".equals(name)) {
			setHeadImage(imageView, R.drawable.head_10);
		} else if ("head_11".equals(name)) {
			setHeadImage(imageView, R.drawable.head_11);
		} else if ("head_12".equals(name)) {
			setHeadImage(imageView, R.drawable.head_12);
		}
	}

	@Override
	public boolean performClick() {
		return centerView.performClick();
	}

	public void setCardInfo(CardInfo card) {
		cardStatus = card.getStatus();
		cardId = card.getCode();
		isUser = card.getIsUser();
		String fileName = card.getPhoto();
		// Statuses 1 and 3 show the add image, 2 and 4 show the card's picture or name, and 5 and
		// 6 only hide the name; any other status changes nothing beyond the stored card fields.
		switch (cardStatus) {
		case 1:
		case 3:
			headImage.setImageResource(R.drawable.contact_ring_bg_add_img);
			headImage.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.INVISIBLE);
			break;
		case 2:
		case 4:
			userPrefs.edit().putBoolean("isCardSuccess", true).commit();
			// 如果该cardid存在缓存
			if (ContactRingActivity.cache.containsKey("Code" + cardId)) {
				hasImage = true;
				hasNoImage = false;
				Bitmap bitmap = (Bitmap) ContactRingActivity.cache.get("Code" + cardId);
				headImage.setImageBitmap(bitmap);
				headImage.setVisibility(View.VISIBLE);
				nameText.setVisibility(View.INVISIBLE);
			} else if (!PhoneUtils.isEmpty(fileName)) {
				// Keeps the text after the last slash, e.g. "/upload/head_3" gives "head_3"; with
				// no slash, lastIndexOf returns -1, so the whole string is kept.
				fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
				// Empty names and names ending in .png fall back to the default call screen head;
				// anything else goes through the head_N lookup, which may leave the view
				// unchanged.
				if (PhoneUtils.isEmpty(fileName) || fileName.endsWith(".png")) {
					setHeadImage(headImage, R.drawable.call_screen_head_img);
				} else {
					setHeadImageByName(headImage, fileName);
				}
				hasImage = true;
				hasNoImage = false;
				headImage.setVisibility(View.VISIBLE);
				nameText.setVisibility(View.INVISIBLE);
			} else {
				hasNoImage = true;
				nameText.setVisibility(View.VISIBLE);
				headImage.setVisibility(View.INVISIBLE);
			}
			// The name text is set in every branch and prefers the nickname, so it is filled even
			// when the image is the one shown.
			String nickName = card.getNickName();
			if (!PhoneUtils.isEmpty(nickName)) {
				nameText.setText(nickName);
			} else {
				nameText.setText(card.getName());
			}
			// An expanded menu is collapsed without animation here, but unlike collapse, its child
			// animations are not cleared first.
			if (expanded) {
				arcLayout.toggleExpanded(false);
				expanded = false;
			}
			ContactRingActivity.menuStates.put(cardId, expanded);
			break;
		case 5:
		case 6:
			nameText.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
