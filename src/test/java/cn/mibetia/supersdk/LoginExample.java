/*
 * Runs one complete login as a game would: it starts a local SDK server and points the SDK at it
 * through a system property, calls init, and only then builds the login page under Robolectric.
 * Clicks and dialog taps drive the page, and the test waits on the main looper until the request
 * thread's reply has reached the listener.
 */
package cn.mibetia.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import cn.mibetia.supersdk.channel.LoginActivity;
import cn.mibetia.supersdk.channel.SuperThirdSdk;
import cn.mibetia.supersdk.open.SuperInitInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game's part: init the SDK, open the login page, pick an account, confirm, print what the
 * listener got.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {
    @Test
    public void gameOpensLoginPage() throws Exception {
        HttpServer server = TestServers.startStandIn();
        TestServers listener = new TestServers();
        // The app id "100861" and partner id "2001" lead each openid, as in
        // "2001100861Ewan10003…".
        SuperThirdSdk.getInstance().init(new SuperInitInfo("100861"), "2001", listener);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        page.findViewById(R.id.ewan_supersdk_activity_switch_accout_btn).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 is the account "Ewan10003", since names run "Ewan" plus 10000 plus the index.
        shadowOf(picker).clickOnItem(3);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the dialog's click handling, which is queued on the main looper, before the confirm
        // tap.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.ewan_supersdk_activity_login_left_btn).performClick();

        // The reply arrives on the request thread and is posted to the main looper, so await has
        // to keep idling that looper.
        TestServers.await(() -> listener.event != null);
        System.out.println(listener.login == null ? listener.event
                : listener.event + ": username=" + listener.login.getUsername() + " openid=" + listener.login.getOpenId());
        server.stop(0);
    }
}
