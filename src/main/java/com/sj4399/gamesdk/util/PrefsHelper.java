package com.sj4399.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sj4399.gamesdk.internal.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PrefsHelper
{

    private static final String DEFAULT_PREF_FILE = "pref_4399_score";

    public static Object getObject( Context context, String key )
    {
        SharedPreferences prefs = context.getSharedPreferences( DEFAULT_PREF_FILE,
                                                                Context.MODE_PRIVATE );
        String productBase64 = prefs.getString( key, null );

        if( productBase64 == null )
        {
            return null;
        }

        try
        {
            byte[] base64Bytes = ByteCodec.decode( productBase64 );
            ByteArrayInputStream bais = new ByteArrayInputStream( base64Bytes );
            ObjectInputStream ois = new ObjectInputStream( bais );
            Object redObject = (Object) ois.readObject();

            return redObject;
        }
        catch( Exception e )
        {
            return null;
        }
    }

    /**
     * putObject(object) ,need to save it as string to share prefrence
     */
    public static boolean putObject( Context context, String key, Object object )
    {
        SharedPreferences prefs = context.getSharedPreferences( DEFAULT_PREF_FILE,
                                                                Context.MODE_PRIVATE );

        SharedPreferences.Editor edit = prefs.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try
        {
            oos = new ObjectOutputStream( baos );
            oos.writeObject( object );
        }
        catch( IOException e )
        {
            return false;
        }

        String productBase64 = ByteCodec.encode( baos.toByteArray() );

        edit.putString( key, productBase64 );
        return edit.commit();
    }

    /**
     * @param key key
     * @param key_value value
     * @return if succed,return true;otherwise,return false
     */
    public static boolean putString( Context context, String key, String key_value )
    {
        SharedPreferences prefs = context.getSharedPreferences( DEFAULT_PREF_FILE,
                                                                Context.MODE_PRIVATE );
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString( key, key_value );
        return edit.commit();
    }

    /***
     * remove specifc key item
     * 
     * @param key key
     * @return true/false
     */
    public static boolean removeKey( Context context, String key )
    {
        SharedPreferences prefs = context.getSharedPreferences( DEFAULT_PREF_FILE,
                                                                Context.MODE_PRIVATE );
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove( key );
        return edit.commit();
    }

    /**
     * @param context context
     * @param key key
     */
    public static String getString4( Context context, String key )
    {
        return getStringOrDefault( context, key, null );
    }

    /**
     * @param context context
     * @param key key
     * @param defaultValue defaultValue
     */
    public static String getStringOrDefault( Context context, String key, String defaultValue )
    {
        SharedPreferences prefs = context.getSharedPreferences( DEFAULT_PREF_FILE,
                                                                Context.MODE_PRIVATE );
        return prefs.getString( key, defaultValue );
    }
}
