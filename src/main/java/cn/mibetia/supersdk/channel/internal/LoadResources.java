/*
 * The channel's resource ids, taken from the R that aapt makes.
 */
package cn.mibetia.supersdk.channel.internal;

import cn.mibetia.supersdk.R;

/**
 * Nested classes named like R's own let callers write LoadResources.id.x in place of R.id.x, with
 * each value copied from R when the class loads.
 */
public class LoadResources {
    public static final class layout {
        /**
         * The login page's layout, which holds every view id listed below.
         */
        public static final int ewan_supersdk_login_activity = R.layout.ewan_supersdk_login_activity;
    }

    /**
     * The tests show how the page uses these views: the left button confirms, the center button
     * cancels, the right button fails, the switch button opens the account picker, and a quick
     * double tap on the tip text opens the AreaId dialog.
     */
    public static final class id {
        public static final int ewan_supersdk_activity_login_username_et = R.id.ewan_supersdk_activity_login_username_et;
        public static final int ewan_supersdk_activity_login_pwd_et = R.id.ewan_supersdk_activity_login_pwd_et;
        public static final int ewan_supersdk_activity_sdkversion = R.id.ewan_supersdk_activity_sdkversion;
        public static final int ewan_supersdk_activity_login_areaid_tv = R.id.ewan_supersdk_activity_login_areaid_tv;
        public static final int ewan_supersdk_activity_login_left_btn = R.id.ewan_supersdk_activity_login_left_btn;
        public static final int ewan_supersdk_activity_login_center_btn = R.id.ewan_supersdk_activity_login_center_btn;
        public static final int ewan_supersdk_activity_login_right_btn = R.id.ewan_supersdk_activity_login_right_btn;
        public static final int ewan_supersdk_activity_switch_accout_btn = R.id.ewan_supersdk_activity_switch_accout_btn;
        public static final int ewan_supersdk_activity_login_tip_tv = R.id.ewan_supersdk_activity_login_tip_tv;
    }
}
