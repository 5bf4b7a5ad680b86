/*
 * The logged-in account that the channel hands to the game.
 */
package cn.mibetia.supersdk.open;

public class SuperLogin {
    private final String openId, username, token, extra, sign, birthday;
    private final int userType;
    private final boolean realName, adult;
    private String areaId;

    public SuperLogin(String openId, String username, int userType, String token, boolean realName,
                      String extra, String sign, boolean adult, String birthday) {
        this.openId = openId;
        this.username = username;
        this.userType = userType;
        this.token = token;
        this.realName = realName;
        this.extra = extra;
        this.sign = sign;
        this.adult = adult;
        this.birthday = birthday;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUsername() {
        return username;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
