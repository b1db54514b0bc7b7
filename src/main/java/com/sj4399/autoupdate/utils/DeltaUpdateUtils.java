package com.sj4399.autoupdate.utils;

public class DeltaUpdateUtils {
	static{
		System.loadLibrary("xdelta");
	}
	
	/**
	 * 合并差异包(使用到xdelta)<br>
	 * <br>
	 * 	 通过差量包以及已存在的apk来合并一个新的apk安装包
	 * @param apkPath			已经存在的apk
	 * @param diffPath		 差量包的路径
	 * @param mergedApkPath	 合并后的新安装包路径
	 */
	public native int applyPatch(String apkPath, String diffPath, String mergedApkPath);
	
}
