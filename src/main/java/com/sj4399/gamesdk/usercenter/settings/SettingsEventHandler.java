/*
 * Routes settings-page event ids to the owner's handler as message codes and leaves the owner to
 * act on them. Any id not listed is dropped by the default branch.
 */
package com.sj4399.gamesdk.usercenter.settings;

class SettingsEventHandler implements SettingsCallbacks.SettingsEventCallback {
    final FloatSettingsManager owner;

    SettingsEventHandler(FloatSettingsManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSettingsEvent(int eventId) {
        switch (eventId) {
            case -300005:
                // 返回游戏
                owner.handler.sendEmptyMessage(1);
                break;
            case -300003:
                // 显示注销对话框
                owner.handler.sendEmptyMessage(-101);
                break;
            case -300004:
                // 提示已经绑定过手机
                owner.handler.sendEmptyMessage(-102);
                break;
            default:
                break;
        }
    }
}
