/*
 * Base of the channel's pages: keeps small integers in the SDK's SharedPreferences.
 */
package cn.mibetia.supersdk.channel.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class BaseActivity extends Activity {
    public static final String SP_NAME = "supersdk";

    /**
     * Reads from the private preferences file named SP_NAME; a key that was never saved gives
     * defValue.
     */
    protected int getIntFromSP(String key, int defValue) {
        return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    protected void saveIntegerToSP(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after already sees the value.
        editor.apply();
    }
}
