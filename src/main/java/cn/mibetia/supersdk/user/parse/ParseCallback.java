/*
 * Untyped hand-off from a parser; BaseRequest implements it and casts the data to T.
 */
package cn.mibetia.supersdk.user.parse;

public interface ParseCallback {
    void onParseSuccess(Object data);

    void onParseError(int code, String msg);
}
