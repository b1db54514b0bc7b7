/*
 * Maps float-window event ids to message codes queued on the owner's handler, which does the
 * actual UI work. Ids not listed fall out of the switch and are ignored.
 */
package com.sj4399.gamesdk.usercenter.settings;

class  FloatEventHandler implements SettingsCallbacks.FloatEventCallback {
    final FloatSettingsManager owner;

    FloatEventHandler(FloatSettingsManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFloatEvent(int eventId) {
        switch (eventId) {
            case -200001:
                // 显示论坛页面
                owner.handler.sendEmptyMessage(3);
                break;
            case -200002:
                // 显示设置页面
                owner.handler.sendEmptyMessage(4);
                break;
            case -200003:
                // 显示是否关闭悬浮图标对话框
                owner.handler.sendEmptyMessage(5);
                break;
            case -100001:
                // 4秒时间到后半透明
                owner.handler.removeCallbacks(owner.resetFloatTask);
                owner.handler.postDelayed(owner.resetFloatTask, 4000);
                break;
        }
    }
}
