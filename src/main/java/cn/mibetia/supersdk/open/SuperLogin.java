/*
 * The logged-in account that the channel hands to the game.
 */
package cn.mibetia.supersdk.open;

public class SuperLogin {
    /**
     * These are fixed at construction; openId is the value that the union-login report sends as
     * "openid".
     */
    private final String openId, username;
    /**
     * Null until setAreaId is called; the tests expect "12" after an area id is entered and "0"
     * when none is.
     */
    private String areaId;

    public SuperLogin(String openId, String username, int userType, String token, boolean realName,
                      String extra, String sign, boolean adult, String birthday) {
        this.openId = openId;
        this.username = username;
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
