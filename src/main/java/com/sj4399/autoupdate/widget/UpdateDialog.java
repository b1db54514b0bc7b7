/*
 * Shows an update prompt with version, package size and release notes, then switches to a progress
 * area while a download runs. setUpdateInfo must be called before anything that reads the update
 * info, because refreshUpdateInfo and showNetworkWarning use it without a null check. Confirmation
 * prompts go through showTipDialog, which hides this dialog and builds a TipDialog whose two
 * buttons get ConfirmClickListener and CancelClickListener, keyed by an action string. Those
 * listeners call back into the package-private callback and re-show or dismiss this dialog. The
 * waitingForNetwork flag, set by showNetworkWaiting and cleared by the next progress update,
 * decides what the back key does.
 */
package com.sj4399.autoupdate.widget;

import android.content.Context;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sj4399.autoupdate.YjUpdateApi;
import com.sj4399.autoupdate.callback.ProgressListener;
import com.sj4399.autoupdate.update.UpdateInfo;
import com.sj4399.autoupdate.utils.AppInfoUtils;
import com.sj4399.autoupdate.utils.ResourceUtils;
import com.sj4399.autoupdate.utils.UpdatePrefs;
import com.sj4399.autoupdate.utils.UpdateUtils;

import java.io.File;

/**
 * Dialog更新提示框
 *
 */

@SuppressWarnings("unused")
public class UpdateDialog extends ScaledDialog {

    private Context context;
    /**
     * Package-private so the tip button listeners can report codes through it; it must be set
     * before any exit, error or back-key path runs, since those call it unchecked.
     */
    ProgressListener callback;
    private UpdateInfo updateInfo;
    /**
     * Last tip kind requested (netshow, exitshow or errorDown), passed to both tip listeners to
     * choose their branch.
     */
    private String action;

    private TextView versionText;//版本
    private AutoScrollView scrollView;//滚动区域
    private LinearLayout contentLayout;
    private TextView updateNoteText;//更新内容
    private Button sureButton;//确定更新item
    private Button cancelButton;//取消按钮
    private LinearLayout buttonsLayout;

    private ProgressBar progressBar;//进度条
    private TextView progressMsg;//进度描述
    private ImageView progressIcon;//进度图标
    private LinearLayout progressLayout;

    /**
     * While true, the back key reports 90007 instead of asking whether to stop the download.
     */
    private boolean waitingForNetwork = false;//标记是否等待网络

    /**
     * One listener instance serves both the update and the cancel button.
     */
    private View.OnClickListener buttonListener = new ButtonClickListener(this);

    public UpdateDialog(Context context) {
        // initViews runs after this super call, which receives the layout id, so its view lookups
        // come after the layout is given.
        super(context, ResourceUtils.getLayoutId("yj_update_dialog"), ResourceUtils.getStyleId("yj_theme_dialog"), 280, 0);
        this.context = context;
        initViews();
    }

    /**
     * 二次确认提示框
     *
     * @param content
     * @param confirmText
     * @param cancelText
     * @param action
     */
    private void showTipDialog(String content, String confirmText, String cancelText, String action) {
        // hide rather than dismiss keeps this dialog so the listeners can bring it back with
        // show().
        hide();//取消新版本提示框
        TipDialog tip = new TipDialog(context);
        tip.setTitleText("更新提示");
        tip.setMessage(content);
        // Not cancelable, so only a button press closes the tip and resumes or ends the flow.
        tip.setCancelable(false);
        // The button labelled confirmText gets ConfirmClickListener and the one labelled
        // cancelText gets CancelClickListener; for the exit prompt, 否 re-shows this dialog and 是
        // dismisses it.
        tip.setCancelButton(confirmText, new ConfirmClickListener(this, action, tip));
        tip.setConfirmButton(cancelText, new CancelClickListener(this, action, tip));
        tip.updateViews();
        tip.show();//显示二次提示框

    }


    /**
     * 绑定控件
     */
    private void initViews() {

        setCanceledOnTouchOutside(false);//点击不消失
        buttonsLayout = (LinearLayout) findViewById(ResourceUtils.getIdResId("yj_dlg_buttons"));
        sureButton = ((Button) findViewById(ResourceUtils.getIdResId("yj_dlg_sure")));
        cancelButton = ((Button) findViewById(ResourceUtils.getIdResId("yj_dlg_cancel")));
        progressLayout = (LinearLayout) findViewById(ResourceUtils.getIdResId("yj_dlg_ll_progress"));
        progressBar = (ProgressBar) findViewById(ResourceUtils.getIdResId("yj_dlg_progressBar"));
        progressMsg = (TextView) findViewById(ResourceUtils.getIdResId("yj_dlg_progress_msg"));
        progressIcon = (ImageView) findViewById(ResourceUtils.getIdResId("yj_dlg_progress_icon"));
        scrollView = (AutoScrollView) findViewById(ResourceUtils.getIdResId("yj_dlg_autoScrollView"));
        //设置内容文字
        initContentViews();
        // Must follow the findViewById calls because it writes to progressMsg.
        showDownloading();

        sureButton.setOnClickListener(buttonListener);
        cancelButton.setOnClickListener(buttonListener);
    }


    /**
     * 初始化更新提示文字
     */
    private void initContentViews() {
        // Clearing first leaves a single content layout even if this runs again.
        scrollView.removeAllViews();
        contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.bottomMargin = 5;
        contentParams.topMargin = 5;
        contentLayout.setPadding(0, 0, 0, 0);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        versionText = new TextView(context);
        // The same params object is reused for both text views below.
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tParams.topMargin = 0;
        tParams.bottomMargin = 0;
        versionText.setLayoutParams(tParams);
        versionText.setTextColor(0xff333333);
        versionText.setTextSize(17);
        contentLayout.addView(versionText);

        updateNoteText = new TextView(context);
        updateNoteText.setLayoutParams(tParams);
        updateNoteText.setTextColor(0xff555555);
        updateNoteText.setTextSize(15);
        contentLayout.addView(updateNoteText);
        scrollView.addView(contentLayout);
    }

    /**
     * 设置button文字
     */
    private void setButtonTexts() {
        // Needs updateInfo already set; setUpdateInfo assigns it just before calling here.
        refreshUpdateInfo();
        sureButton.setText("立即更新");
        cancelButton.setText("以后再说");
    }

    /**
     * 刷新更新内容
     */
    public void refreshUpdateInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("最新版本:").append(updateInfo.getVersion());
        //判断当前版本与服务器是否一直显示(升级版)
        if (updateInfo.getVersionCode().equals(AppInfoUtils.getVersionCode(context))) {
            stringBuilder.append("<font color='red'>(升级版)</font>");
        }
        stringBuilder.append("<br>");
        File installFile = null;
        String installPath = UpdatePrefs.getSaveFile(context);//获取下载路径
        if (installPath != null) {
            installFile = new File(installPath);
        }
        //判断更新包是否存在md5是否一致
        if (installFile != null && installFile.exists() && UpdatePrefs.getSaveFileMd5(context) != null && (UpdatePrefs.getSaveFileMd5(context).equalsIgnoreCase(updateInfo.getMd5()) || YjUpdateApi.isDebug())) {
            System.out.println("installFile=" + installFile.toString());
            stringBuilder.append("<font color='red'>最新版本已下载,是否安装?</font>");
        } else {
            stringBuilder.append("文件包：");
            if (YjUpdateApi.isDebug()) {
                stringBuilder.append("**.*");
            } else {
                // Shows the delta size for a delta update, otherwise the full size, followed by M.
                stringBuilder.append(updateInfo.isDelta() ? updateInfo.getDeltaSize() : updateInfo.getFullSize());
            }
            stringBuilder.append("M");
        }
        stringBuilder.append("<br>更新内容：");

        if (versionText != null) {
            // Parsed as HTML so the red font spans and line breaks render.
            versionText.setText(Html.fromHtml(stringBuilder.toString()));
        }
        if (updateNoteText != null) {
            updateNoteText.setText(updateInfo.getDescription());
        }
    }


    /**
     * 更新进度
     *
     * @param progress
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        progressIcon.setImageResource(ResourceUtils.getDrawableId("yj_dialog_download"));
        // Float division avoids truncating to zero: progress 50 of max 200 gives 0.25, shown as
        // 25%.
        float percent = (float) progress / progressBar.getMax();
        UpdateUtils.logInfo("tester---" + progress);
        UpdateUtils.logError("progress===" + (float) progressBar.getMax());
        int intPercent = (int) (percent * 100);
        //判断增量包下载
        if (UpdatePrefs.getUpdateType(context) != null && UpdatePrefs.getUpdateType(context).equals("delta") && intPercent == 100) {
            progressMsg.setText("正在处理...");
        } else {
            progressMsg.setText("正在下载..." + intPercent + "%");
        }

        // Any progress means the network is back, so the back key again asks whether to stop.
        if (waitingForNetwork) {
            waitingForNetwork = false;
        }
    }

    /**
     * 设置进度回调
     *
     * @param callback
     */
    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    /**
     * 设置更新内容
     *
     * @param response
     */
    public void setUpdateInfo(UpdateInfo response) {
        this.updateInfo = response;
        setButtonTexts();
    }

    /**
     * 显示下载中
     */
    public void showDownloading() {
        // Resets the text to 0% in green.
        progressMsg.setText("正在下载...0%");
        progressMsg.setTextColor(0xff5fcd05);
    }

    /**
     * 设置进度条最大值
     */
    public void setMaxProgress(int value) {
        // progressBar is null only if the layout lacks that id; then the call just logs.
        if (progressBar != null) {
            progressBar.setMax(value);
        } else {
            System.out.println("dlgProgress is null");
        }
    }

    /**
     * 退出时提示
     */
    public void showExitConfirm() {
        action = "exitshow";
        // 90015 is reported before the tip appears; its buttons then report 90016 or 90007.
        callback.onProgress(90015);
        showTipDialog("是否停止下载?", "否", "是", action);
    }

    /**
     * 网络下载错误提示
     */
    public void showDownloadError() {
        action = "errorDown";
        callback.onProgress(90015);
        // The confirm text is null; 确定 dismisses this dialog and reports 90013, while
        // ConfirmClickListener has no errorDown branch and only closes the tip.
        showTipDialog("版本下载失败,暂无法更新。", null, "确定", action);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showNetworkWarning() {
        String value = "";
        // Same size rule as refreshUpdateInfo: masked when isDebug is true, otherwise the delta or
        // full size.
        if (YjUpdateApi.isDebug()) {
            value = "**.*";
        } else {
            value = String.valueOf(updateInfo.isDelta() ? updateInfo.getDeltaSize() : updateInfo.getFullSize());
        }
        String text = "更新包大小为" + value + "M,下载将会消耗你的移动流量,建议在wifi下下载,是否继续下载?";
        action = "netshow";
        // 继续下载 re-shows this dialog and reports 90006; 取消下载 dismisses it and reports 90007.
        showTipDialog(text, "取消下载", "继续下载", action);
    }

    public void refresh() {
        refreshUpdateInfo();
    }

    public void showProgress() {
        // After this the back key treats the dialog as mid-download.
        progressLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.GONE);
    }

    public void showNetworkWaiting() {
        progressIcon.setImageResource(ResourceUtils.getDrawableId("yj_dialog_error"));
        progressMsg.setText(Html.fromHtml("<font color='red'>等待连接网络下载</font>"));
        waitingForNetwork = true;
    }

    public boolean isProgressShown() {
        // isShown also checks ancestor visibility, so it is false while the dialog window is
        // hidden even if the layout is set visible.
        return progressLayout.isShown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: a running download asks to stop, waiting for network reports
        // 90007 and clears the download flag without dismissing, and otherwise the dialog is
        // dismissed and the update flag is cleared.
        if (keyCode == KeyEvent.KEYCODE_BACK && progressLayout.isShown() && !waitingForNetwork) {
            showExitConfirm();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && waitingForNetwork) {
            callback.onProgress(90007);
            UpdateUtils.setDownloadInProgress(false);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            UpdateUtils.setUpdateInProgress(false);
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            UpdateUtils.logInfo("--点击Home键--");
        }
        // Returning true for back suppresses the default cancel; other keys get the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    @Override
    public void show() {
        super.show();
    }
}
