package com.sj4399.gamesdk.util;

import android.util.Log;

public class Logger
{

	private static boolean enabled = false;

	/**
	 * 错误日志，将考虑log开关
	 * 
	 * @param string
	 *            String
	 */
	public static void logError( String string )
	{
		if( enabled )
		{
			Log.e( "4399GameSDK", string );
		}
	}

	/**
	 * 信息日志，将考虑log开关
	 * 
	 * @param key
	 *            String
	 * @param string
	 *            String
	 */
	public static void logInfo( String key, String string )
	{
		if( enabled )
			Log.i( "4399GameSDK", "\n-----" + key + "-------\n" + string );
	}

	/**
	 * 调试日志，将考虑log开关
	 * 
	 * @param key
	 *            String
	 * @param string
	 *            String
	 */
	public static void logDebug( String key, String string )
	{
		if( enabled )
			Log.d( "4399GameSDK", "\n-----" + key + "-------\n" + string );
	}

	/**
	 * error日志，将考虑log开关
	 * 
	 * @param key
	 *            String
	 * @param string
	 *            String
	 */
	public static void logErrorDetail( String key, String string )
	{
		if( enabled )
			Log.e( "4399GameSDK", "\n-----" + key + "-------\n" + string );
	}
}
