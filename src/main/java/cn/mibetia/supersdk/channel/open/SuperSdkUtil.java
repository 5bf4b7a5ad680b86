/*
 * The SDK's side of a channel login: its version, the current login and the union-login report.
 */
package cn.mibetia.supersdk.channel.open;

import android.app.Activity;

import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.user.ResultCallback;
import cn.mibetia.supersdk.user.request.UserApi;

public class SuperSdkUtil {
    private static final int SUPER_SDK_VERSION_CODE = 1;
    private static final int SUPER_SDK_MIN_VERSION = 1;
    public static final int REQUEST_CODE_UNION_LOGIN = 1;

    private static SuperLogin login;

    public static int getSuperSdkVersionCode() {
        return SUPER_SDK_VERSION_CODE;
    }

    public static int getSuperSdkMinVersion() {
        return SUPER_SDK_MIN_VERSION;
    }

    public static SuperLogin getLogin() {
        return login;
    }

    public static void setLogin(Activity activity, SuperLogin login) {
        SuperSdkUtil.login = login;
    }

    /**
     * Reports the login to the SDK server; the listener hears back on the main thread.
     */
    public static void unionLogin(Activity activity, final SuperLogin login, final SuperUnionLoginListener listener) {
        UserApi api = new UserApi(activity, REQUEST_CODE_UNION_LOGIN, false, new ResultCallback<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                listener.onSuccess(login);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onFail(msg);
            }
        });
        api.addParam(UserData.KEY_OPEN_ID, login.getOpenId());
        api.send();
    }
}
