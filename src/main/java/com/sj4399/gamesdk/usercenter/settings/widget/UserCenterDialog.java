/*
 * Shows the user center page in the base dialog's WebView, addressed with the user's uid, access
 * token and app key. Its WebViewClient stops any page start on the result address, decodes it, and
 * acts on a success result according to jsAction: a password change logs the user out and shows a
 * confirmation, and a phone binding reloads the home page. sms: links are handed to the system
 * through an ACTION_VIEW intent.
 */
package com.sj4399.gamesdk.usercenter.settings.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.usercenter.model.User;
import com.sj4399.gamesdk.usercenter.model.UserManager;
import com.sj4399.gamesdk.usercenter.settings.SettingsCallbacks.ConfirmCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 用户中心
 */
public class UserCenterDialog extends BaseDialog {

	public UserCenterDialog(Context context) {
		super(context);
	}

	/**
	 * 构建用户中心地址
	 */
	private String buildUserCenterUrl() {
		Bundle bundle = new Bundle();
		User user = UserManager.getInstance().getUser();
		bundle.putString("uid", user.getUid());
		bundle.putString("access_token", user.getAccessToken());
		bundle.putString("app_key", AppUtils.getAppKey(context));
		return "https://dev.usercenter.example/userCenter/home?"+ AppUtils.toQueryString(bundle);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		webView.setWebViewClient(new UserCenterWebClient());
		webView.loadUrl(buildUserCenterUrl());

	}

	/**
	 * 用户中心 WebView
	 */
	class UserCenterWebClient extends WebPageClient {


		private void handleResultUrl(String url) {

			String replaceUrl = null;

			try {
				// Falls back to the platform default decoding only if UTF-8 is reported as
				// unsupported.
				replaceUrl = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				replaceUrl = URLDecoder.decode(url);
			}

			replaceUrl = replaceUrl.replace("http://www.portal.example/?", "");

			// A plain substring match, so "result=success" anywhere in the remaining query counts;
			// the two jsAction checks are independent.
			if (replaceUrl.indexOf("result=success") != -1) {
				if (jsAction.equals("doChangePwd")) {
					//密码修改成功提示
					UserManager.getInstance().logout();
					final ConfirmDialog dialog = new ConfirmDialog(getContext());
					dialog.showMessage("密码修改成功，将退出游戏");
					dialog.setListener(new ConfirmCallback() {

						@Override
						public void onConfirm() {
							dialog.dismiss();
						}

						@Override
						public void onCancel() {
						}

					});

					dialog.show();
				}

				if(jsAction.equals("doBoundPhone")){
					webView.loadUrl(buildUserCenterUrl());//绑定手机成功后重新加载
				}


			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			if(url.startsWith("http://www.portal.example/?")) {//拦截结果回调地址


				// Stops the WebView from going on to the result address, and the loading dialog is
				// closed here since that page will not finish loading.
				if (webView != null) {
					webView.stopLoading();
				}

				handleResultUrl(url);

				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

			}
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Any URL that is not sms: returns false, so the WebView loads it itself.
			boolean handled = false;
			if(url.startsWith("sms:")){//跳转到发送短信

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
				handled = true;
			}

			return handled;
		}
	}

}
