/*
 * Integer status codes for the auto-update flow, covering update-check results, update-button
 * outcomes and download failures; each constant has a distinct value from 20001 to 20012.
 */
package com.sj4399.autoupdate;

public class YjUpdateStatus
{
  public static final int CHECK_UPDATE_ERROR = 20004;
  public static final int CHECK_UPDATE_NET_ERROR = 20003;
  public static final int CHECK_UPDATE_NONE = 20002;
  public static final int CHECK_UPDATE_YES = 20001;
  /**
   * The button codes run from 20005 to 20009, after the four check codes.
   */
  public static final int UPDATE_BTN_CANCEL = 20005;
  public static final int UPDATE_BTN_CONFIRM = 20006;
  public static final int UPDATE_BTN_DOWNLOAD_ERROR = 20009;
  public static final int UPDATE_BTN_NO_ENOUGH_SPACE = 20007;
  public static final int UPDATE_BTN_RESTART = 20008;
  public static final int UPDATE_DOWNLOAD_DELTA_ERROR = 20010;
  public static final int UPDATE_DOWNLOAD_ERROR = 20012;
  public static final int UPDATE_DOWNLOAD_NET_ERROR = 20011;
}
