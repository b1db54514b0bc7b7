package com.ixvator.sdk;

/**
 * 广告尺寸，整型，默认单位为dp
 */
public class SsjjAdsSize {
	/**
	 * 以像素为单位
	 */
	public final static int UNIT_PX = 0;
	/**
	 * 以dp为单位
	 */
	public final static int UNIT_DP = 1;
	
	/**
	 * 宽高 320x50
	 */
	public final static SsjjAdsSize SIZE_320x50_DP = new SsjjAdsSize(320, 50);
	/**
	 * 宽高 320x54
	 */
	public final static SsjjAdsSize SIZE_320x54_DP = new SsjjAdsSize(320, 54);
	/**
	 * 宽高 320x60
	 */
	public final static SsjjAdsSize SIZE_320x60_DP = new SsjjAdsSize(320, 60);
	/**
	 * 宽高 360x60
	 */
	public final static SsjjAdsSize SIZE_360x60_DP = new SsjjAdsSize(360, 60);
	/**
	 * 宽高 480x50
	 */
	public final static SsjjAdsSize SIZE_480x50_DP = new SsjjAdsSize(480, 50);
	/**
	 * 充填父容器尺寸
	 */
	public final static SsjjAdsSize SIZE_MATCH_PARENT = new SsjjAdsSize(-1, -2);
	
	private int width;
	
	private int height;
	
	private int unit = UNIT_PX;
	
	/**
	 * 以dp为单位，构造一个广告尺寸。
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	public SsjjAdsSize(int width, int height) {
		this(width, height, UNIT_DP);
	}
	
	/**
	 * 构造广告尺寸。
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @param unit
	 *            单位，UNIT_PX 或 UNIT_DP
	 */
	public SsjjAdsSize(int width, int height, int unit) {
		this.width = width;
		this.height = height;
		this.unit = unit;
	}

	public int getHeight() {
		return height;
	}

	public int getUnit() {
		return unit;
	}

	public int getWidth() {
		return width;
	}
}
