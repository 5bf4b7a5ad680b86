/*
 * What the game gives the SDK at init.
 */
package cn.mibetia.supersdk.open;

public class SuperInitInfo {
    private final String appId;

    public SuperInitInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
