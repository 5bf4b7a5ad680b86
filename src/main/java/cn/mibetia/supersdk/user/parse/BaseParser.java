/*
 * Reads the SDK server's reply {"code":0,"msg":"...","data":{...}}: code 0 hands parseData(data) to
 * the callback, any other code or a reply that is not JSON reports the error.
 */
package cn.mibetia.supersdk.user.parse;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
    /** Error code for a reply that cannot be read. */
    public static final int ERROR_PARSE = -2;

    private final ParseCallback callback;

    public BaseParser(Context context, int requestCode, ParseCallback callback) {
        this.callback = callback;
    }

    protected abstract String getApiName();

    protected abstract T parseData(JSONObject data) throws JSONException;

    public void parse(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            int code = json.getInt("code");
            if (code == 0) {
                callback.onParseSuccess(parseData(json.getJSONObject("data")));
            } else {
                callback.onParseError(code, json.optString("msg"));
            }
        } catch (JSONException e) {
            Log.w(getApiName(), "unreadable reply: " + reply, e);
            callback.onParseError(ERROR_PARSE, e.getMessage());
        }
    }
}
