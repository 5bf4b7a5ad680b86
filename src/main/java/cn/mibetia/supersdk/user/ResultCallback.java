/*
 * A request's typed result: the parsed data, or an error code and message.
 */
package cn.mibetia.supersdk.user;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
