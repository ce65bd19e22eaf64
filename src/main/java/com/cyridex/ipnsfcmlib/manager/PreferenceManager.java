/*
 * Singleton wrapper over the private SharedPreferences file "iPNSPreferences" that reads and
 * writes boolean and string values by key. Every method reopens the same file on each call, does
 * nothing for a null context or empty key, and logs the key and value it touches.
 */
package com.cyridex.ipnsfcmlib.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyridex.ipnsfcmlib.util.Log;

public class PreferenceManager
{
	private static final PreferenceManager ourInstance = new PreferenceManager();
	private static final String TAG = PreferenceManager.class.getSimpleName();

	private PreferenceManager()
	{
	}

	public static PreferenceManager getInstance()
	{
		return ourInstance;
	}

	public boolean getBooleanData(Context context, String key)
	{
		// Stays false both when the guard fails and when the key is absent, so callers cannot tell
		// a stored false from a missing entry.
		boolean value = false;
		if (context != null && !TextUtils.isEmpty(key))
		{
			SharedPreferences sp = context.getSharedPreferences("iPNSPreferences", Context.MODE_PRIVATE);
			value = sp.getBoolean(key, false);
			Log.d(TAG, Log.getCallerInfo() + ", key : " + key + ", value : " + value);
		}
		return value;
	}

	public String getStringData(Context context, String key)
	{
		// Stays null for a null context, an empty key, or a key that was never stored.
		String value = null;
		if (context != null && !TextUtils.isEmpty(key))
		{
			SharedPreferences sp = context.getSharedPreferences("iPNSPreferences", Context.MODE_PRIVATE);
			value = sp.getString(key, null);
			Log.d(TAG, Log.getCallerInfo() + ", key : " + key + ", value : " + value);
		}
		return value;
	}

	public boolean setBooleanData(Context context, String key, boolean value)
	{
		boolean result = false;
		if (context != null && !TextUtils.isEmpty(key))
		{
			Log.d(TAG, Log.getCallerInfo() + ", key : " + key + ", value : " + value);
			SharedPreferences sp = context.getSharedPreferences("iPNSPreferences", Context.MODE_PRIVATE);
			// apply() writes to disk asynchronously, so true means the edit was submitted; reads
			// in this process see the new value at once.
			sp.edit().putBoolean(key, value).apply();
			result = true;
		}
		return result;
	}

	public boolean setStringData(Context context, String key, String value)
	{
		boolean result = false;
		if (context != null && !TextUtils.isEmpty(key))
		{
			Log.d(TAG, Log.getCallerInfo() + ", key : " + key + ", value : " + value);
			SharedPreferences sp = context.getSharedPreferences("iPNSPreferences", Context.MODE_PRIVATE);
			// A null value removes the key, which later reads as null.
			sp.edit().putString(key, value).apply();
			result = true;
		}
		return result;
	}

}
