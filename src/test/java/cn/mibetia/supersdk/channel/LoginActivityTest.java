/*
 * Drives the login page under Robolectric against a local SDK server and checks three things: what
 * the page shows, what the game's listener hears and what is stored under "SuperAccountIndex" in
 * the SDK's SharedPreferences. Each test starts a new server, points the SDK at it and calls init
 * with app id 100861 and partner 2001. tearDown stops the server and clears the property. Any
 * action that reaches the server completes only after await has idled the main looper.
 */
package cn.mibetia.supersdk.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import cn.mibetia.supersdk.TestServers;
import cn.mibetia.supersdk.channel.internal.BaseActivity;
import cn.mibetia.supersdk.channel.open.SuperSdkUtil;
import cn.mibetia.supersdk.open.SuperInitInfo;
import cn.mibetia.supersdk.user.request.BaseRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static cn.mibetia.supersdk.R.id.*;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private HttpServer server;
    /**
     * A single listener serves the whole test, so event holds the last outcome; tests that loop
     * reset it first.
     */
    private final TestServers listener = new TestServers();

    @Before
    public void setUp() throws Exception {
        server = TestServers.startStandIn();
        SuperThirdSdk.getInstance().init(new SuperInitInfo("100861"), "2001", listener);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // With the property cleared, a later test cannot reach this stopped port by mistake.
        System.clearProperty(BaseRequest.SERVER_PROPERTY);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * For 0 the extra is left out, so the page uses its own default; 1 opens switch mode.
     */
    private static LoginActivity open(int loginType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (loginType != 0) {
            intent.putExtra(LoginActivity.LOGIN_TYPE_TAG, loginType);
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void confirm(LoginActivity activity) throws InterruptedException {
        click(activity, ewan_supersdk_activity_login_left_btn);
        // The page finishes only once the reply has been handled, on success and on a refused
        // report alike, so waiting on isFinishing covers both.
        TestServers.await(activity::isFinishing);
    }

    /** Opens the account picker, taps an item and presses a dialog button; gives "checked/count" as it opened. */
    private static String pick(LoginActivity activity, int item, int button) {
        click(activity, ewan_supersdk_activity_switch_accout_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives, for example, "0/100": the first of 100 accounts is checked when the picker opens.
        String opened = dialog.getListView().getCheckedItemPosition() + "/" + dialog.getListView().getCount();
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(button).performClick();
        // Button handlers run through the main looper, so the looper is idled before the page is
        // read.
        ShadowLooper.idleMainLooper();
        return opened;
    }

    private static void assertClosed(LoginActivity activity) {
        assertTrue(activity.isFinishing());
        // Every closing path that these tests check sets REQUEST_CODE_LOGIN as the result code.
        assertEquals(LoginActivity.REQUEST_CODE_LOGIN, shadowOf(activity).getResultCode());
    }

    @Test
    public void opensWithRememberedAccountAndVersion() {
        LoginActivity activity = open(0);
        // With no stored index the page shows account 0, and "Ewan" plus 10000 plus 0 gives
        // "Ewan10000".
        assertEquals("Ewan10000", text(activity, ewan_supersdk_activity_login_username_et));
        // Both codes are 1, so the label reads "版本ID：1(min:1)".
        assertEquals("版本ID：" + SuperSdkUtil.getSuperSdkVersionCode() + "(min:" + SuperSdkUtil.getSuperSdkMinVersion() + ")",
                text(activity, ewan_supersdk_activity_sdkversion));
    }

    @Test
    public void confirmLogsInWithMd5OpenId() throws Exception {
        confirm(open(0));
        assertEquals("success", listener.event);
        assertSame(listener.login, SuperSdkUtil.getLogin());
        // The openid is partner "2001", then app id "100861", then the username, then hex digits.
        assertEquals("2001100861Ewan100000556a50f744ce673e614179718e4356", listener.login.getOpenId());
    }

    @Test
    public void accountFrom50OnIsCutTo9AndOpenIdTo32() throws Exception {
        // commit() writes before it returns, so the page opened next reads index 50.
        prefs().edit().putInt("SuperAccountIndex", 50).commit();
        LoginActivity activity = open(0);
        // From index 50 on, the field adds "(32位)" while the username stays "Ewan10050", and the
        // openid is cut to 32 characters: the 19-character prefix leaves 13 hex digits.
        assertEquals("Ewan10050(32位)", text(activity, ewan_supersdk_activity_login_username_et));
        confirm(activity);
        assertEquals("Ewan10050", listener.login.getUsername());
        assertEquals("2001100861Ewan10050d59427833ad80", listener.login.getOpenId());
    }

    @Test
    public void switchMode() throws Exception {
        LoginActivity activity = open(1);
        assertEquals("切换成功", text(activity, ewan_supersdk_activity_login_left_btn));
        assertEquals("取消切换", text(activity, ewan_supersdk_activity_login_center_btn));
        assertEquals("切换失败", text(activity, ewan_supersdk_activity_login_right_btn));
        // In switch mode the center and right buttons close the page without calling the listener,
        // so event stays null.
        for (int button : new int[]{ewan_supersdk_activity_login_center_btn, ewan_supersdk_activity_login_right_btn}) {
            LoginActivity other = open(1);
            click(other, button);
            assertClosed(other);
            assertNull(listener.event);
        }
        // Confirming in switch mode reaches onSwitchAccountSuccess, which sets event to "switch".
        confirm(activity);
        assertEquals("switch", listener.event);
    }

    @Test
    public void cancelFailAndBackCloseWithResult() {
        // {login type, button (0 = back key), what the listener hears}
        Object[][] cases = {{0, ewan_supersdk_activity_login_center_btn, "cancel"}, {0, ewan_supersdk_activity_login_right_btn, "fail:登入失败"},
                {0, 0, "cancel"}, {1, 0, "cancel"}};
        for (Object[] c : cases) {
            listener.event = null;
            LoginActivity activity = open((Integer) c[0]);
            if (c[1].equals(0)) {
                // The page consumes the back key, so dispatchKeyEvent returns true, and reports it
                // as a cancel in both modes.
                assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            } else {
                click(activity, (Integer) c[1]);
            }
            assertClosed(activity);
            assertEquals(c[2], listener.event);
        }
    }

    @Test
    public void pickedAccountIsStoredOnlyAfterLogin() throws Exception {
        LoginActivity activity = open(0);
        // The negative button keeps the old choice, so the picker opens again with item 0 checked.
        assertEquals("0/100", pick(activity, 3, AlertDialog.BUTTON_NEGATIVE));
        assertEquals("0/100", pick(activity, 3, AlertDialog.BUTTON_POSITIVE));
        assertEquals("Ewan10003", text(activity, ewan_supersdk_activity_login_username_et));
        // Picking alone writes nothing; the index is stored only after the server accepts the
        // login, and a new page then opens on that account.
        assertFalse(prefs().contains("SuperAccountIndex"));
        confirm(activity);
        assertEquals(3, prefs().getInt("SuperAccountIndex", -1));
        assertEquals("Ewan10003", text(open(0), ewan_supersdk_activity_login_username_et));
    }

    /** Taps the title, waiting first so that no earlier tap counts; a second tap opens the AreaId dialog. */
    private static void tapTitle(LoginActivity activity, int taps) throws InterruptedException {
        Thread.sleep(600);
        for (int i = 0; i < taps; i++) {
            click(activity, ewan_supersdk_activity_login_tip_tv);
        }
    }

    @Test
    public void doubleTapOnTitleSetsAreaId() throws Exception {
        LoginActivity activity = open(0);
        tapTitle(activity, 1);
        // A single tap shows no dialog; Robolectric resets the latest dialog for each test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // "12" shows the label "AreaId = 12" and gives the login area "12"; an empty entry hides
        // the label and gives "0".
        for (String areaId : new String[]{"12", ""}) {
            activity = open(0);
            tapTitle(activity, 2);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(areaId);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            TextView label = activity.findViewById(ewan_supersdk_activity_login_areaid_tv);
            assertEquals(areaId.isEmpty() ? View.GONE : View.VISIBLE, label.getVisibility());
            assertEquals(areaId.isEmpty() ? "" : "AreaId = 12", label.getText().toString());
            confirm(activity);
            assertEquals(areaId.isEmpty() ? "0" : "12", listener.login.getAreaId());
        }
    }

    @Test
    public void refusedReportFailsLoginAndKeepsIndex() throws Exception {
        server.stop(0);
        // This server refuses every report with code 1002, whatever the openid.
        server = TestServers.serve("{\"code\":1002,\"msg\":\"account banned\"}");
        prefs().edit().putInt("SuperAccountIndex", 5).commit();
        LoginActivity activity = open(0);
        // Item 7 is picked, but because the login is refused, index 5 stays stored.
        pick(activity, 7, AlertDialog.BUTTON_POSITIVE);
        confirm(activity);
        // The server's msg reaches the listener unchanged, after the "fail:" prefix.
        assertEquals("fail:account banned", listener.event);
        assertClosed(activity);
        assertEquals(5, prefs().getInt("SuperAccountIndex", -1));
    }
}
