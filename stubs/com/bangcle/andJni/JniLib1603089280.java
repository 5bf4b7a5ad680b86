/*
 * Stand-in for the packer's native library, which holds the moved bodies of UserApi and
 * UserParser. It decodes nothing: it runs each body by the index that its caller passes last
 * (args are the caller, its arguments, then the index), from the callers' own names and types.
 */
package com.bangcle.andJni;

import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.user.parse.UserParser;
import cn.mibetia.supersdk.user.request.BaseRequest;

import org.json.JSONObject;

import java.util.Locale;

public class JniLib1603089280 {
    public static Object cL(Object[] args) {
        Object self = args[0];
        switch ((Integer) args[args.length - 1]) {
            case 103: // UserApi.getApiName
            case 135: // UserParser.getApiName: the class name without its role suffix, "user"
                return self.getClass().getSimpleName().replaceFirst("(Api|Parser)$", "").toLowerCase(Locale.ROOT);
            case 104: { // UserApi.getParser
                BaseRequest<?> request = (BaseRequest<?>) self;
                return new UserParser(request.getContext(), request.getRequestCode(), request);
            }
            case 136: // UserParser.parseUser
                return new UserData(((JSONObject) args[1]).optString(UserData.KEY_OPEN_ID));
            default:
                throw new UnsupportedOperationException("no body for index " + args[args.length - 1]);
        }
    }

    @SuppressWarnings("unchecked")
    public static void cV(Object[] args) {
        BaseRequest<Object> request = (BaseRequest<Object>) args[0];
        switch ((Integer) args[args.length - 1]) {
            case 105: // UserApi.onError
                request.getCallback().onError((Integer) args[1], (String) args[2]);
                break;
            case 106: // UserApi.onSuccess
                request.getCallback().onSuccess(args[1]);
                break;
            default:
                throw new UnsupportedOperationException("no body for index " + args[args.length - 1]);
        }
    }
}
