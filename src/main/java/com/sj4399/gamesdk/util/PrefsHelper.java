/*
 * Stores and reads values in one private SharedPreferences file. Strings are stored directly.
 * Objects are serialized with Java object streams, turned into a string by ByteCodec and stored
 * under the key, and getObject reverses those steps. Every write uses commit, so it runs
 * synchronously and returns whether it succeeded.
 */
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

    /**
     * Every method uses this one file, so the string and object methods share a single key space,
     * and the same key written by either one replaces the other's value.
     */
    private static final String DEFAULT_PREF_FILE = "pref_4399_score";

    public static Object getObject( Context context, String key )
    {
        SharedPreferences prefs = context.getSharedPreferences( DEFAULT_PREF_FILE,
                                                                Context.MODE_PRIVATE );
        String encoded = prefs.getString( key, null );

        if( encoded == null )
        {
            // A missing key returns null without any decoding.
            return null;
        }

        try
        {
            byte[] base64Bytes = ByteCodec.decode( encoded );
            ByteArrayInputStream bais = new ByteArrayInputStream( base64Bytes );
            ObjectInputStream ois = new ObjectInputStream( bais );
            return ois.readObject();
        }
        catch( Exception e )
        {
            // A failure while decoding, reading the stream or loading the class also yields null,
            // so a null result can't tell a missing key from an unreadable one.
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
            // The object and everything it references must be Serializable. Otherwise writeObject
            // throws NotSerializableException, which is an IOException, and false is returned
            // before anything is stored.
            oos.writeObject( object );
        }
        catch( IOException e )
        {
            return false;
        }

        String encoded = ByteCodec.encode( baos.toByteArray() );

        edit.putString( key, encoded );
        // commit blocks the calling thread until the write completes and returns false when it
        // fails.
        return edit.commit();
    }

    /**
     * @param key key
     * @param value value
     * @return if succed,return true;otherwise,return false
     */
    public static boolean putString( Context context, String key, String value )
    {
        SharedPreferences prefs = context.getSharedPreferences( DEFAULT_PREF_FILE,
                                                                Context.MODE_PRIVATE );
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString( key, value );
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
    public static String getString( Context context, String key )
    {
        // Returns null when the key is absent.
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
