/*
 * Declares three callbacks: two event callbacks that each carry an int id, and a confirm/cancel
 * pair for dialogs. The handler classes in this package implement them.
 */
package com.sj4399.gamesdk.usercenter.settings;

/**
 * 回调接口定义
 */
public class SettingsCallbacks {
    public interface FloatEventCallback {
        /**
         * 当悬浮窗事件
         */
        public void onFloatEvent(int eventId);
    }

    public interface SettingsEventCallback {
        /**
         * 当设置页面事件
         */
        public void onSettingsEvent(int eventId);
    }

    /**
     * 对话框的响应事件回调
     */
    public interface ConfirmCallback {
        /**
         * 确定按钮
         */
        public void onConfirm();

        /**
         * 取消按钮
         */
        public void onCancel();// 取消
    }
}
