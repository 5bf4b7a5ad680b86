/*
 * A user as the SDK server returns it.
 */
package cn.mibetia.supersdk.bean;

public class UserData {
    public static final String KEY_OPEN_ID = "openid";

    private final String openId;

    public UserData(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
