/*
 * Shows a draggable floating "菜单" icon in its own non-focusable TYPE_PHONE window, with a
 * FloatItemView menu in a second window beside it. show() places the icon at the position saved
 * through SettingsPrefs, or halfway down the left edge, and hide() removes both windows. Touches
 * on the icon go through onTouch: a drag past 20 pixels moves the window and closes the menu, and
 * a lift either snaps and saves the position or opens the menu on whichever side has room.
 * windowParams is created in show(), so show() must run before any touch, and itemShown is static,
 * so every instance shares it.
 */
package com.sj4399.gamesdk.usercenter.settings.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.usercenter.settings.SettingsCallbacks.FloatEventCallback;
import com.sj4399.gamesdk.usercenter.settings.util.DrawableUtils;
import com.sj4399.gamesdk.usercenter.settings.util.SettingsPrefs;

/**
 * 悬浮图标控件
 */
public class FloatIconView extends LinearLayout implements
		View.OnTouchListener {

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	/**
	 * Window y of the status bar's bottom edge; 40 is used only until the first touch reads the
	 * real frame top, and show() keeps saved y values at or below it from landing under the bar.
	 */
	private int statusBarHeight = 40;
	private boolean moved = false;
	protected static boolean itemShown = false;


	private static int menuHeight;
	private int downX;
	private int downY;
	private int rawX;
	private int rawY;
	private int downRawX;
	private int downRawY;

	private FloatItemView itemView;

	private TextView iconView;

	private BitmapDrawable normalDrawable;
	private BitmapDrawable pressedDrawable;

	private boolean visible = false;

	private FloatEventCallback listener;

	/**
	 * 创建悬浮图标
	 */
	public FloatIconView(Context context, FloatEventCallback listener) {
		super(context);
		this.listener = listener;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		iconView = new TextView(context);
		iconView.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (42 * AppUtils.getDensity(context)),
				(int) (42 * AppUtils.getDensity(context))));
		Bitmap normalBitmap = DrawableUtils
				.loadBitmap("yj_logo_normal");
		normalDrawable = new BitmapDrawable(getResources(), normalBitmap);
		Bitmap pressedBitmap = DrawableUtils
				.loadBitmap("yj_logo_pressed");
		pressedDrawable = new BitmapDrawable(getResources(), pressedBitmap);
		iconView.setBackgroundDrawable(normalDrawable);
		iconView.setText("菜单");
		iconView.setTextColor(0xFFFFFFFF);
		iconView.setGravity(Gravity.CENTER);
		iconView.setClickable(true);
		iconView.setFocusable(true);
		iconView.setOnTouchListener(this);
		addView(iconView);
		// Static, so every instance uses the height from the most recent construction as the
		// window height.
		menuHeight = (int) (60 * AppUtils.getDensity(context));

		itemView = new FloatItemView(context, listener);//创建左右菜单项
		itemView.setVisibility(INVISIBLE);
		// Adds the menu window at once but invisible, which gives it a measured width before the
		// first tap has to place it; showView also switches the icon to its pressed drawable, and
		// show() switches it back.
		showView(itemView, 0, 100);
		itemShown = false;

	}

    /**
     * 保存图标坐标
     */
	private void saveIconPosition(int x, int y) {
		SettingsPrefs.putString(getContext(), SettingsPrefs.KEY_POS_X,
                String.valueOf(x));
		SettingsPrefs.putString(getContext(), SettingsPrefs.KEY_POS_Y,
                String.valueOf(y));
	}



	private void showView(View view, int x, int y) {
		// A view already in a window is removed and added again so it takes the new params, and
		// made visible on the way.
		if (view.getParent() != null) {
			view.setVisibility(VISIBLE);
			windowManager.removeViewImmediate(view);
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = menuHeight;
		params.x = x;
		params.y = y;
		windowManager.addView(view, params);
		windowManager.updateViewLayout(view, params);
		if (iconView != null) {
			iconView.setBackgroundDrawable(pressedDrawable);
		}
	}

	// 日志输出已关闭
	private void logMessage(String message) {
	}

	// 日志输出已关闭
	private void logTrace(String message) {
	}

	/**
	 * 更新图标位置
	 */
	private void updateWindowPosition() {
		// Subtracting the touch offset inside the icon keeps the grabbed point under the finger:
		// if the press was 10 px into the icon and the finger is at raw x 300, the window moves to
		// x 290.
		windowParams.x = rawX - downX;
		windowParams.y = rawY - downY;
		if (getParent() != null) {
			windowManager.updateViewLayout(this, windowParams);
		}
	}


	private String readSavedX() {
		return SettingsPrefs.getString(getContext(),
                SettingsPrefs.KEY_POS_X);
	}

	private String readSavedY() {
		return SettingsPrefs.getString(getContext(),
                SettingsPrefs.KEY_POS_Y);
	}

	/**
	 * 显示
	 */
	public void show() {
		iconView.setBackgroundDrawable(normalDrawable);
		windowParams = new WindowManager.LayoutParams();
		windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = menuHeight;
		// Saved values must be integer text, as saveIconPosition writes it; anything else makes
		// Integer.parseInt throw.
		if (readSavedX() == null) {
			windowParams.x = 0;
		} else {
			windowParams.x = Integer.parseInt(readSavedX());
		}
		int wmHeight = windowManager.getDefaultDisplay().getHeight();
		if (readSavedY() == null) {
			windowParams.y = wmHeight / 2;
		} else if (Integer.parseInt(readSavedY()) < statusBarHeight) {// 防止出界代码
			windowParams.y = statusBarHeight;
		} else {
			windowParams.y = Integer.parseInt(readSavedY());
		}
		windowManager.addView(this, windowParams);
		// Reapplies the half-transparent state left in the preferences by an earlier fadeIcon.
		if (SettingsPrefs.getBoolean(getContext(),
                SettingsPrefs.KEY_ICON_ALPHA)) {
			fadeIcon();
		}
		visible = true;
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		// Each removal checks for a parent first, so calling hide twice, or before show, removes
		// nothing more.
		visible = false;
		itemShown = false;
		if (itemView.getParent() != null) {
			windowManager.removeViewImmediate(itemView);
		}
		if (getParent() != null) {
			windowManager.removeView(this);
		}
	}

	/**
	 * 收起菜单项
	 */
	protected void collapse() {
		// Called both by a drag and by a lift that closes an open menu, and each call restores the
		// normal drawable and full opacity before notifying the listener.
		if (itemView.getParent() != null) {
			windowManager.removeView(itemView);
		}
		if (iconView != null) {
			iconView.setBackgroundDrawable(normalDrawable);
		}
		resetIconAlpha();
		if (listener != null) {
			listener.onFloatEvent(-100001);
		}
	}

	/**
	 * 半透明悬浮图标
	 */
	public void fadeIcon() {
		// Does nothing while the menu is open or the icon is not on screen, so no preference is
		// written then either.
		if (itemShown || iconView == null || iconView.isShown() == false) {
			return;
		}
		// A zero-length animation with fill-after applies the end alpha at once and holds it; the
		// stored flag lets show() restore the look later.
		AlphaAnimation animation = new AlphaAnimation(1.0F, 0.6F);
		animation.setDuration(0L);
		animation.setFillAfter(true);
		iconView.startAnimation(animation);
		SettingsPrefs.putBoolean(getContext(),
                SettingsPrefs.KEY_ICON_ALPHA, true);
	}

	/**
	 * 恢复悬浮图标不透明
	 */
	public void resetIconAlpha() {
		SettingsPrefs.putBoolean(getContext(),
                SettingsPrefs.KEY_ICON_ALPHA, false);
		AlphaAnimation animation = new AlphaAnimation(0.6F, 10.0F);
		animation.setDuration(0L);
		animation.setFillAfter(true);
		iconView.startAnimation(animation);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Refreshed on every event so that raw y minus the bar height uses the same coordinates as
		// windowParams.y.
		Rect displayFrame = new Rect();
		getWindowVisibleDisplayFrame(displayFrame);
		statusBarHeight = displayFrame.top;// 获得状态栏高度
		logMessage("preX=" + downRawX + "," + "preY=" + downRawY);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			resetIconAlpha();// 恢复不透明
			moved = false;
			downX = (int) event.getX();
			downY = (int) event.getY();
			downRawX = (int) event.getRawX();
			downRawY = (int) (event.getRawY() - statusBarHeight);
			rawX = (int) event.getRawX();
			rawY = (int) (event.getRawY() - statusBarHeight);

			break;
		case MotionEvent.ACTION_MOVE:
			rawX = (int) event.getRawX();
			rawY = (int) (event.getRawY() - statusBarHeight);
			// Both axes must stay under 20 px for the gesture to still count as a tap: moving 15
			// px right and 5 px down keeps it a tap, while 25 px right starts a drag.
			int deltaX = Math.abs(rawX - downRawX);
			int deltaY = Math.abs(rawY - downRawY);
			if (deltaX < 20 && deltaY < 20) {
				// 如果手指移动的距离小于20，那么就
				// 默认是点击事件，而不会触发Move。
				break;
			}
			if (itemShown) {// 移动时就隐藏起来。
				itemShown = false;
				collapse();
			}
			updateWindowPosition();
			moved = true;
			break;
		case MotionEvent.ACTION_UP:
			resetIconAlpha();
			int iconMeasuredWidth = iconView.getMeasuredWidth();
			int itemMeasuredWidth = itemView.getMeasuredWidth();
			int screenMaxWidth = windowManager.getDefaultDisplay().getWidth();
			// After a drag, or a tap on an open menu, x is clamped to the screen: below 0 gives 0;
			// with a 1080 px screen and 126 px icon, x 1000 becomes 954.
			if (itemShown || moved) {
				itemShown = false;
				moved = false;
				collapse();
				logTrace("移动了=" + itemShown);
				// 当手指抬起时，根据当前的位置判断怎样将图标据边显示。
				if (windowParams.x <= 0) {
					windowParams.x = 0;
				} else if (windowParams.x > screenMaxWidth) {
					windowParams.x = screenMaxWidth;
				} else if ((windowParams.x + iconMeasuredWidth) > (screenMaxWidth)) {
					windowParams.x = screenMaxWidth - iconMeasuredWidth;
				}
				saveIconPosition(windowParams.x, windowParams.y);
				break;
			}
			if (windowParams != null) {
				itemShown = true;
				logTrace("iconMeasuredWidth=" + iconMeasuredWidth);
				logTrace("itemMeasuredWidth=" + itemMeasuredWidth);
				int iconX = windowParams.x;
				// Opens to the right when the space right of the icon exceeds icon plus menu
				// width: screen 1080, x 100, icon 126, menu 400 gives 980 > 526, so the menu goes
				// at x 226.
				int distance = screenMaxWidth - iconX;
				int neededWidth = iconMeasuredWidth + itemMeasuredWidth;
				logTrace("distance=" + distance);
				logTrace("distance2=" + neededWidth);
				if (distance > neededWidth) {

					itemView.showRightBackground();
					showView(itemView, iconX + iconMeasuredWidth,
							windowParams.y);
				} else {
					itemView.showLeftBackground();
					int itemX = 0;

					logTrace("itemX=" + itemX);
					// On the left side the icon is pushed right to at least the menu width, so
					// menuX below never goes negative: x 900 with a 400 px menu gives menuX 500.
					if ((windowParams.x - itemMeasuredWidth) < 0) {
						windowParams.x = itemMeasuredWidth;
						windowManager.updateViewLayout(this, windowParams);
					} else if ((windowParams.x + iconMeasuredWidth) > screenMaxWidth) {
						windowParams.x = screenMaxWidth - iconMeasuredWidth;
						windowManager.updateViewLayout(this, windowParams);
					}
					logTrace("mWmParams.x=" + windowParams.x + ","
							+ "itemMeasuredWidth=" + itemMeasuredWidth);
					int menuX = windowParams.x - itemMeasuredWidth;
					logTrace("pX222=" + menuX + ",mWmParams.x2="
							+ windowParams.x);
					showView(itemView, menuX, windowParams.y);
				}
				if (!itemView.isShown()) {
					// 判断是否需要显示这个悬浮框
					itemView.setVisibility(VISIBLE);
				}
			}

			// Saved after opening too, because the left-side branch may have moved the icon.
			saveIconPosition(windowParams.x, windowParams.y);
			logTrace("isShowItem2=" + itemShown);
			break;
		}
		// Returning false leaves the event to the clickable TextView's own handling.
		return false;
	}
}
