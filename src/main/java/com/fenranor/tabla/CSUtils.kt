/*
 * Stores single int, boolean and string settings in SharedPreferences, each addressed by a string
 * resource id whose text names both the preferences file and the entry inside it. Setters write
 * synchronously with commit and log the result, while getters return a caller-given default, or a
 * fixed marker for strings, when the entry is absent. The increment and decrement helpers read
 * through getPrefInt and write back through setInt, and isFirstRun reads the first-run counter
 * through the same path.
 */
package com.fenranor.tabla

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

class CSUtils {
    object SharedPref {
        /* Incrementing SharedPref Counts */
        fun incrementInt(context: Context, key: Int) {
            // An absent entry counts as 0, so the first increment stores 1 and the first decrement
            // stores -1.
            val oldValue = getPrefInt(context, key, 0)
            setInt(context, key, oldValue + 1)
        }

        fun decrementInt(context: Context, key: Int) {
            val oldValue = getPrefInt(context, key, 0)
            setInt(context, key, oldValue - 1)
        }

        fun setInt(context: Context, key: Int, value: Int) {
            val prefKey = context.resources.getString(key)
            val preferences = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putInt(prefKey, value)
            // commit blocks the calling thread until the value is written to disk.
            editor.commit()
            Log.d("SharePref", "Set: $prefKey: {$value}")
        }

        fun setBoolean(context: Context, key: Int, value: Boolean) {
            val prefKey = context.resources.getString(key)
            val preferences = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putBoolean(prefKey, value)
            editor.commit()
            Log.d("SharePref", "$prefKey: $value")
        }

        fun setString(context: Context, key: Int, value: String) {
            val prefKey = context.resources.getString(key)
            val preferences = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putString(prefKey, value)
            editor.commit()
            Log.d("SharePref", "$prefKey: $value")
        }

        /** Getters for SharedPref Values  */
        fun getPrefInt(context: Context, key: Int, defaultValue: Int): Int {
            val prefKey = context.resources.getString(key)
            val sharedPref = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE)
            return sharedPref.getInt(prefKey, defaultValue)
        }

        fun getPrefBoolean(context: Context, key: Int, defaultValue: Boolean): Boolean {
            val prefKey = context.resources.getString(key)
            val sharedPref = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE)
            return sharedPref.getBoolean(prefKey, defaultValue)
        }

        fun getPrefString(context: Context, key: Int): String {
            val prefKey = context.resources.getString(key)
            val sharedPref = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE)
            // The non-null default makes a missing entry come back as "no_value", which callers
            // must treat as absent.
            return sharedPref.getString(prefKey, "no_value")!!
        }
    }

    companion object {

        fun isFirstRun(context: Context): Boolean {
            // True only when the stored counter is exactly 0; an absent entry reads as -1 and a
            // counter already incremented to 1 also gives false.
            return SharedPref.getPrefInt(context, R.string.PREF_KEY_FIRST_RUN, -1) == 0
        }
    }
}
