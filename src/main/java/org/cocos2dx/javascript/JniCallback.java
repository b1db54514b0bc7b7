package org.cocos2dx.javascript;

/**
 * Both methods are native, so calling either before its native library is loaded throws
 * UnsatisfiedLinkError.
 */
public class JniCallback {
	
	//登录成功或失败
	public native static void nativeUserLoginCallback(int result,String token);

	//游戏退出
	public native static void nativeExitCallback();

}
