/*
 * Static helpers for an Android game SDK. They convert between pixels and dip using the display
 * density, check network and storage state, and build HTTPS login and image URLs. They also encode
 * query strings, hash with MD5, read String or Integer values from the manifest's application
 * meta-data, and turn distances into coarse labels. The login path chains several of them:
 * buildLoginUrl asks generateClientId for an id, which reads the app key through getAppKey and
 * readMetaData, hashes it with md5, and passes everything to buildHttpsUri. getCacheDirectory
 * prefers a per-package folder on mounted external storage, and getStorageDir wraps its result in
 * a File.
 */
package com.sj4399.gamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sj4399.gamesdk.internal.FtnnGameSdkException;
import com.sj4399.gamesdk.usercenter.model.UserManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppUtils
{

	private static final String TAG = AppUtils.class.getSimpleName();

	/**
	 * Divides by the density and adds 0.5 before the int cast, so positive results round to the
	 * nearest whole dip: 31 px at density 2.0 gives 15.5 + 0.5 = 16.0, which becomes 16.
	 */
	public static int pxToDip( Context context, float pxValue )
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) ( pxValue / scale + 0.5f );
	}

	/**
	 * Inverse of pxToDip with the same rounding: 10 dip at density 1.5 gives 15.0 + 0.5 = 15.5,
	 * which becomes 15.
	 */
	public static int dipToPx( Context context, float dipValue )
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) ( dipValue * scale + 0.5f );
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @param context context
	 * @return true-connected
	 */
	public static boolean isNetworkAvailable( Context context )
	{
		ConnectivityManager connectivity = (ConnectivityManager) context
			.getSystemService( Context.CONNECTIVITY_SERVICE );
		// getActiveNetworkInfo returns null when there is no default network, and that case counts
		// as unavailable instead of throwing.
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		return null != networkInfo ? networkInfo.isAvailable() : false;
	}

	/**
	 * get屏幕的density(缩放倍数)
	 * 
	 * @param context context
	 * @return density
	 */
	public static float getDensity( Context context )
	{
		return context.getResources().getDisplayMetrics().density;
	}

	public static String getCacheDirectory( Context context )
	{

		try
		{
			String directory;
			// On mounted external storage a shared sdk folder with one subfolder per package name
			// is used, and that path ends with a separator.
			if( isExternalStorageMounted() )
			{
				directory = Environment
					.getExternalStorageDirectory().getCanonicalPath()
					+ File.separator
					+ "sdk4399"
					+ File.separator
					+ context.getPackageName() + File.separator;
				// Creates the folder and any missing parents on first use; the returned path
				// string is the same whether or not mkdirs succeeds.
				if( !( new File( directory ).exists() ) )
				{
					new File( directory ).mkdirs();
				}
			}
			else
			{
				// Without external storage the app-private cache directory is used, and this path
				// carries no trailing separator.
				directory = context.getCacheDir().getCanonicalPath();
			}
			return directory;
		}
		catch( IOException e )
		{
			// getCanonicalPath can throw IOException, and in that case the caller receives null
			// instead of a path.
			return null;
		}
	}

	public static Uri buildHttpsUri( String authority, String path, Bundle parameters )
	{
		return buildUri( authority, path, parameters, "https" );
	}

	/**
	 * Only String values in the Bundle become query parameters, and values of any other type are
	 * skipped. Parameters follow the Bundle's key iteration order, and Uri.Builder percent-encodes
	 * them.
	 */
	private static Uri buildUri( String authority, String path, Bundle parameters, String scheme )
	{
		Uri.Builder builder = new Uri.Builder();
		builder.scheme( scheme );
		builder.authority( authority );
		builder.path( path );
		for( String key : parameters.keySet() )
		{
			Object parameter = parameters.get( key );
			if( parameter instanceof String )
			{
				builder.appendQueryParameter( key, (String) parameter );
			}
		}
		return builder.build();
	}

	public static String formatNumber( long number )
	{
		// The pattern groups digits in threes using the default locale's grouping separator:
		// 1234567 becomes 1,234,567 in an English locale.
		DecimalFormat format = new DecimalFormat( "#,###,###,###" );
		return format.format( number );
	}

	/**
	 * Builds an OAuth2 authorize URL that asks for a token response. The client id is derived from
	 * the manifest app key, so this throws when the key is missing or blank.
	 */
	public static String buildLoginUrl( Context context )
	{
		Bundle params = new Bundle();
		String clientId = generateClientId( context );
		params.putString( "client_id", clientId );
		params.putString( "redirect_uri", "http://www.gameportal.example" );
		params.putString( "response_type", "token" );
		params.putString( "auth_action", "LOGIN" );

		// 额外参数
		if( UserManager.getInstance().getHistory() != null )
		{
			// The history is copied before it is reversed, so the list held by UserManager keeps
			// its order while the last stored entry is sent first. Each name is URL-encoded by
			// joinEncoded, and Uri.Builder encodes the joined string once more. The expand flag is
			// sent only together with the history.
			List<String> history = new ArrayList<String>();
			history.addAll( UserManager.getInstance().getHistory() );
			Collections.reverse( history );
			params.putString( "username_history", AppUtils.joinEncoded( history ) );
			params.putString( "expand_ext_login_list", "true" );
		}

		String url = AppUtils.buildHttpsUri( "ptlogin.gameportal.example", "oauth2/authorize.do", params )
			.toString();
		return url;
	}

	/**
	 * Joins key=value pairs with '&'. Only the values are URL-encoded, using the platform default
	 * encoding, and keys go in raw. A null or empty Bundle yields an empty string.
	 */
	public static String toQueryString( Bundle params )
	{
		if( params == null )
		{
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		boolean first = true;
		for( String key : params.keySet() )
		{
			if( first )
			{
				first = false;
			}
			else
			{
				buffer.append( "&" );
			}
			buffer.append( key ).append( "=" ).append( URLEncoder.encode( params.getString( key ) ) );
		}
		return buffer.toString();
	}

	/**
	 * Unlike toQueryString, this encodes both keys and values with the named charset and sends
	 * null values as empty ones. On UnsupportedEncodingException the pair is left out, while the
	 * '&' already appended before it stays.
	 */
	public static String toEncodedQueryString( Bundle params, String encoding )
	{
		if( params == null )
		{
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		boolean first = true;
		for( String key : params.keySet() )
		{
			if( first )
			{
				first = false;
			}
			else
			{
				buffer.append( "&" );
			}
			try
			{
				buffer.append( URLEncoder.encode( key, encoding ) ).append( "=" )
					.append( URLEncoder.encode( params.getString( key ) == null ? "" : params
						.getString( key ), encoding ) );
			}
			catch( UnsupportedEncodingException e )
			{
			}
		}
		return buffer.toString();
	}

	/***
	 * MD5加码 生成32位md5码
	 */
	public static final String md5( String string )
	{
		byte[] hash;
		try
		{
			MessageDigest md = MessageDigest.getInstance( "MD5" );
			// clear
			md.reset();

			// getBytes uses the platform default charset, so any non-ASCII input is hashed in that
			// charset's byte form.
			md.update( string.getBytes() );
			hash = md.digest();

			int size = hash.length;
			// The buffer holds two hex digits per byte, hence size << 1, which is 32 for MD5's 16
			// bytes. Splitting each byte into its high and low nibble keeps leading zeros, so 0x0A
			// is written as "0a".
			StringBuilder hex = new StringBuilder( size << 1 );
			for( int i = 0; i < size; i++ )
			{
				hex.append( Character.forDigit( ( ( hash[i] & 0xF0 ) >> 4 ), 16 ) );
				hex.append( Character.forDigit( ( hash[i] & 0xF ), 16 ) );
			}
			return hex.toString();
		}
		catch( NoSuchAlgorithmException e )
		{
			e.printStackTrace();
		}
		// This is reached only when the runtime has no MD5 provider, and the caller then gets
		// null.
		return null;
	}

	public static String generateClientId( Context context )
	{
		String appName = "sj4399";
		String appKey = AppUtils.getAppKey( context );
		String source = null;
		try
		{
			// A numeric key is parsed first, so "00123" and "123" produce the same client id. A
			// non-numeric key makes parseInt throw, and it is then appended exactly as given.
			source = appName + Integer.parseInt( appKey );
		}
		catch( NumberFormatException e )
		{
			source = appName + appKey;
		}
		return md5( source );
	}

	public static String joinEncoded( List names )
	{
		StringBuilder buffer = new StringBuilder();
		boolean first = true;
		// The raw list is cast to List<String>. Each item is URL-encoded with the default encoding
		// and the items are joined by '|', so ["a b", "c"] gives a+b|c.
		for( String item : (List<String>) names )
		{
			if( first )
			{
				first = false;
			}
			else
			{
				buffer.append( "|" );
			}
			buffer.append( URLEncoder.encode( item ) );
		}
		return buffer.toString();
	}

	public static String joinList( List list )
	{
		// Joins each item's toString with '|' and applies no URL encoding, unlike joinEncoded.
		return TextUtils.join( "|", list );
	}

	public static File getStorageDir( Context context )
	{
		return new File( getCacheDirectory( context ) );
	}

	public static void startActivityWithExtras( Context context,
												Class cls,
												String key,
												Bundle extras )
	{
		Intent intent = new Intent();
		intent.setClass( context, cls );
		// The whole Bundle is stored as one extra under key, so the started activity reads it back
		// with getBundleExtra(key).
		intent.putExtra( key, extras );
		context.startActivity( intent );
	}

	public static void showToast( Context context, String msg )
	{
		Toast.makeText( context, msg, Toast.LENGTH_SHORT ).show();
	}

	public static boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED );
	}

	/**
	 * 返回小尺寸图片地址
	 * 
	 * @param imgId imgId
	 * @return smallUrl
	 */
	public static String buildSmallImageUrl( String imgId )
	{
		String imageId = imgId;
		// A null id is replaced with "0", so the URL still has an id segment.
		if( imgId == null )
		{
			imageId = "0";
		}
		StringBuilder sb = new StringBuilder().append( "http://a.gameportal-img.example/" ).append( imageId )
			.append( "/small" );
		return sb.toString();
	}

	/**
	 * 返回中尺寸图片地址
	 */
	public static String buildMiddleImageUrl( String imgId )
	{
		String imageId = imgId;
		if( imgId == null )
		{
			imageId = "0";
		}
		StringBuilder sb = new StringBuilder().append( "http://a.gameportal-img.example/" ).append( imageId )
			.append( "/middle" );
		return sb.toString();
	}

	public static boolean isPackageInstalled( Context context, String packageName )
	{
		boolean installed = false;
		PackageInfo info = null;
		try
		{
			// getPackageInfo throws NameNotFoundException for an absent package; that exception is
			// swallowed, info stays null, and the method returns false.
			info = context.getPackageManager().getPackageInfo( packageName, 0 );
		}
		catch( PackageManager.NameNotFoundException e )
		{
		}
		if( info != null )
		{
			installed = true;
		}
		return installed;
	}

	/**
	 * 获取AppKey
	 */
	public static String getAppKey( Context context )
	{
		// Both a missing value and a whitespace-only value raise FtnnGameSdkException, so callers
		// never receive null or a blank key.
		String value = readMetaData( context, "YJ_APPKEY" );
		if( value == null )
		{
			throw new FtnnGameSdkException( "找不到AppKey!检查Manifest是否配置AppKey." );
		}
		if( "".equals( value.trim() ) )
		{
			throw new FtnnGameSdkException( "AppKey不能为空!请检查您的配置!" );
		}
		return value;
	}

	/**
	 * 获取AppSecret
	 */
	public static String getAppSecret( Context context )
	{
		// Uses the same checks as getAppKey, applied to the secret's meta-data entry.
		String value = readMetaData( context, "YJ_APPSECRET" );
		if( value == null )
		{
			throw new FtnnGameSdkException( "找不到AppSecret!检查Manifest是否配置AppSecret." );
		}
		if( "".equals( value.trim() ) )
		{
			throw new FtnnGameSdkException( "AppSecret不能为空!请检查您的配置!" );
		}
		return value;
	}

	private static String readMetaData( Context context, String key )
	{
		String value = null;
		Object metaValue = null;
		ApplicationInfo info = null;
		try
		{
			// Any failure to load the ApplicationInfo is swallowed, which leaves info null and
			// makes the method return null.
			info = context.getPackageManager().getApplicationInfo( context.getPackageName(),
				PackageManager.GET_META_DATA );
		}
		catch( Exception e )
		{
		}
		if( info != null )
		{
			try
			{
				// metaData is null when the manifest declares no meta-data entries. The resulting
				// exception is caught and only logged, and metaValue stays null.
				metaValue = info.metaData.get( key );
			}
			catch( Exception e )
			{
				Log.e( TAG, "检查Manifest文件中meta-data是否配置" + key );
			}
			// Numeric meta-data values arrive as Integer and are turned into their decimal string.
			// Any other value must be a String, because the cast below accepts nothing else.
			if( metaValue instanceof Integer )
			{
				value = String.valueOf( metaValue );
			}
			else
			{
				value = (String) metaValue;
			}
		}
		return value;
	}

	/**
	 * 距离格式 100米内, 200米内 ... 1千米内, 2千米内 ...
	 */
	public static String distanceText( String distance )
	{
		// parseInt throws NumberFormatException for non-numeric input. Distances of 100 or less
		// share the lowest label, and anything above 10000 returns an empty string.
		int dis = Integer.parseInt( distance );
		String string = "";
		if( dis <= 100 )
		{
			string = "100米内";
		}
		else if( dis > 100 && dis <= 500 )
		{
			// Between 101 and 500 the distance is rounded up to the next hundred: 250 gives (2 +
			// 1) * 100 = 300, while 400 stays 400.
			if( dis % 100 == 0 )
			{
				string = ( dis / 100 * 100 ) + "米内";
			}
			else
			{
				string = ( ( dis / 100 ) + 1 ) * 100 + "米内";
			}
		}
		else if( dis <= 1000 )
		{
			string = "1千米内";
		}
		else if( dis <= 10000 )
		{
			// Between 1001 and 10000 the distance is rounded up to whole kilometres: 1500 gives 1
			// + 1 = 2, while 3000 gives 3.
			if( dis % 1000 == 0 )
			{
				string = dis / 1000 + "千米内";
			}
			else
			{
				string = dis / 1000 + 1 + "千米内";
			}
		}
		return string;
	}
}
