/*
 * Builds a modal confirmation dialog entirely in code: a blue title bar, a message area with a
 * main line and an optional second line, and a row with confirm and cancel buttons. The
 * constructor builds the views through initViews, makes the window background transparent and sets
 * the window width from a dp value. Callers register a ConfirmCallback with setListener, fill the
 * text with showMessage or showMessages, and then call show. Either button dismisses the dialog
 * and then reports onConfirm or onCancel. The main line starts INVISIBLE and the second line GONE,
 * so the message area shows no text until one of the show methods runs.
 */
package com.sj4399.gamesdk.usercenter.settings.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj4399.gamesdk.usercenter.settings.SettingsCallbacks.ConfirmCallback;
import com.sj4399.gamesdk.usercenter.settings.util.DrawableUtils;

/**
 * 确认框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	/**
	 * Window width in dp for the one-argument constructor; at density 3, 280 becomes 840 px.
	 */
	private static int defaultWidth = 280;
	private static int defaultPadding = 0;
	private FrameLayout rootLayout;
	private LinearLayout contentLayout;
	private ConfirmCallback listener;
	private Button confirmButton;
	private Button cancelButton;
	private LinearLayout messageLayout;
	private TextView messageText;
	private TextView subMessageText;

	/**
	 * Neither the back key nor a touch outside can cancel this dialog, so from the UI only its two
	 * buttons close it.
	 */
	public ConfirmDialog(Context context) {
		this(context, defaultWidth, defaultPadding);
        //设置弹框是否能被Cancel
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public ConfirmDialog(Context context, int width, int padding) {
		super(context);
		initViews();
		setContentView(rootLayout);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Color 0 is fully transparent, so the window's own frame disappears and only the content
		// layout's colors show.
		ColorDrawable background = new ColorDrawable(0);
		window.setBackgroundDrawable(background);
		// Converts dp to px with rounding: 280 at density 1.5 gives 420.5, then 420. A width of 0
		// leaves the window's default width.
		if (width != 0) {
			lp.width = (int) (width * getDensity() + 0.5f);
		}
		window.setAttributes(lp);
	}

	/**
	 * Despite the parameter name, takes a dp value and returns px, truncating rather than
	 * rounding: dp(42) at density 2.75 gives 115.5, then 115.
	 */
	private int dp(int px) {
		return (int) (px * getDensity());
	}

	/**
	 * The size is in dp, not sp, so the text does not follow the user's font scale.
	 */
	private TextView createTextView(String text, int color, int fontSize) {
		TextView titleTextView = new TextView(getContext());
		titleTextView.setText(text);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		titleTextView.setTextColor(color);
		return titleTextView;
	}

    /**
     * 使用代码创建布局
     */
	private void initViews() {

		// The tree is a root FrameLayout holding a vertical contentLayout with the title bar,
		// message area and button row in that order. showMessages and onClick later use the fields
		// set here.
		rootLayout = new FrameLayout(getContext());

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(lp);
		setContentView(rootLayout);

		contentLayout = new LinearLayout(getContext());
		contentLayout.setBackgroundColor(0xfff9f9f9);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(contentLayout);


		//创建弹框标题
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(42));
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setPadding(0, 0, 0, 0);
		// The title bar has a fixed height of 42dp and uses the same blue as the button text.
		titleLayout.setBackgroundColor(0xff499de6);

		TextView titleTextView = createTextView("提示", 0xffffffff, 22);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		textLp.gravity = Gravity.CENTER_VERTICAL;
		titleTextView.setPadding(dp(14), 0, 0, 0);
		titleTextView.setLayoutParams(textLp);

		titleLayout.addView(titleTextView);
		contentLayout.addView(titleLayout);


        //创建弹框提示消息区域
		messageLayout = new LinearLayout(getContext());

		LinearLayout.LayoutParams messageLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		// The 20dp margins separate the message from the title bar above and the buttons below.
		messageLayoutParam.topMargin = dp(20);
		messageLayoutParam.bottomMargin = dp(20);
		messageLayout.setGravity(Gravity.CENTER);
		messageLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(messageLayout, messageLayoutParam);


		messageText = new TextView(getContext());
		messageText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		messageParams.gravity = Gravity.CENTER;
		// This is the view that showMessages fills. Because it is INVISIBLE rather than GONE, it
		// still takes up its height before any message is set.
		messageText = createTextView("是否关闭悬浮图标?", 0xff000000, 18);
		messageText.setGravity(Gravity.CENTER);
		messageText.setBackgroundColor(0xfff9f9f9);
		messageText.setVisibility(View.INVISIBLE);
		messageLayout.addView(messageText, messageParams);


		subMessageText = new TextView(getContext());
		subMessageText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams subMessageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		subMessageParams.gravity = Gravity.CENTER;
		// It is GONE, so it takes no space until showMessages receives a non-null subMessage.
		subMessageText = createTextView("关闭后下次登录将重新开启", 0xff000000, 16);
		subMessageText.setGravity(Gravity.CENTER);
		subMessageText.setBackgroundColor(0xfff9f9f9);
		subMessageText.setVisibility(View.GONE);
		messageLayout.addView(subMessageText, subMessageParams);


		LinearLayout buttonLayout = new LinearLayout(getContext());
		// The 1px top padding lets the gray background show as a thin line between the message
		// area and the buttons.
		buttonLayout.setPadding(0, 1, 0, 0);
		buttonLayout.setBackgroundColor(0xffcccccc);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(buttonLayout);
		// With weight 1 the buttons share the row width when both are visible. When cancel is
		// GONE, confirm fills the row.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		buttonParams.weight = 1;


        //确认按钮
		confirmButton = createButton("确定");
		// Both buttons use the dialog itself as their listener, and onClick tells them apart by
		// reference.
		confirmButton.setOnClickListener(this);
		buttonLayout.addView(confirmButton, buttonParams);

        //取消按钮
		cancelButton = createButton("取消");
		cancelButton.setOnClickListener(this);
		buttonParams.leftMargin = 1;
		buttonLayout.addView(cancelButton, buttonParams);
	}

	private float getDensity() {
		return getContext().getResources().getDisplayMetrics().density;
	}

	private Button createButton(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		button.setTextColor(0xff499de6);
		// The button is gray normally and white when pressed. The white drawable is passed for
		// both of the last two states.
		ColorDrawable normalDrawable = DrawableUtils.createGrayDrawable();
		ColorDrawable pressedDrawable = DrawableUtils.createWhiteDrawable();
		DrawableUtils.setButtonBackground(button, normalDrawable, pressedDrawable,
				pressedDrawable);
		return button;
	}

	/**
	 * 设置回调
	 */
	public void setListener(ConfirmCallback listener) {
		this.listener = listener;
	}

	/**
	 * Single-button form with no second line and the cancel button hidden. showMessages never
	 * makes cancel visible again, so later calls on the same instance still show only confirm.
	 */
	public void showMessage(String message) {
		showMessages(message, null);
		cancelButton.setVisibility(View.GONE);
	}


	/**
	 * A null subMessage hides the second line. An empty string still shows it, with no text.
	 */
	public void showMessages(String message, String subMessage) {
		messageText.setText(message);
		messageText.setVisibility(View.VISIBLE);
		if (subMessage != null) {
			subMessageText.setVisibility(View.VISIBLE);
			subMessageText.setText(subMessage);
		} else {
			subMessageText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The callback runs after dismiss. Any view other than confirmButton counts as cancel, and
		// only the two buttons have this listener.
		if (v == confirmButton) {
			dismiss();
			if (listener != null) {
				listener.onConfirm();
			}
		} else {
			dismiss();
			if (listener != null) {
				listener.onCancel();
			}
		}
	}

	// 屏蔽搜索键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the search key, so default handling never sees it.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		// This only passes through to Dialog.show, so fill the message before calling it.
		super.show();
	}

}
