/*
 * Holds what the game handed in at init, for the channel's pages.
 */
package cn.mibetia.supersdk.channel;

import cn.mibetia.supersdk.open.SuperInitInfo;
import cn.mibetia.supersdk.open.SuperLoginListener;

/**
 * Every call to getInstance returns this one object, so all callers share the values that init
 * stores.
 */
public class SuperThirdSdk {
    private static final SuperThirdSdk INSTANCE = new SuperThirdSdk();

    private SuperInitInfo initInfo;
    private String thirdPartnerId;
    private SuperLoginListener loginListener;

    public static SuperThirdSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Each call replaces all three values, nulls included; before the first call every getter
     * returns null.
     */
    public void init(SuperInitInfo initInfo, String thirdPartnerId, SuperLoginListener loginListener) {
        this.initInfo = initInfo;
        this.thirdPartnerId = thirdPartnerId;
        this.loginListener = loginListener;
    }

    public SuperInitInfo getInitInfo() {
        return initInfo;
    }

    public String getThirdPartnerId() {
        return thirdPartnerId;
    }

    public SuperLoginListener getLoginListener() {
        return loginListener;
    }
}
