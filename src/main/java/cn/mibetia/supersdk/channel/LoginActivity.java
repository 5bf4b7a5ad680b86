/*
 * Shows a full-screen login page whose buttons report success, cancellation or failure to the
 * login listener held by SuperThirdSdk. onCreate reads the login type from the intent,
 * initComponents fills the views and the remembered account, and setListener routes every click to
 * onClick. Confirming builds an openid from the partner id, app id and account name, registers it
 * with SuperSdkUtil and closes only when the union-login report calls back. Other paths close at
 * once. The account index is saved only after a successful login.
 */
package cn.mibetia.supersdk.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.internal.BaseActivity;
import cn.mibetia.supersdk.channel.internal.ClikTimeUtil;
import cn.mibetia.supersdk.channel.internal.LoadResources;
import cn.mibetia.supersdk.channel.internal.MD5;
import cn.mibetia.supersdk.channel.internal.StringUtil;
import cn.mibetia.supersdk.channel.open.SuperSdkUtil;
import cn.mibetia.supersdk.channel.open.SuperUnionLoginListener;
import cn.mibetia.supersdk.open.SuperLogin;

import java.util.regex.Pattern;

public class LoginActivity
        extends BaseActivity
        implements View.OnClickListener {
    /**
     * Size of the generated account list; valid indexes into accountItems are 0 to 99.
     */
    private static final int ACCOUNTNUM = 100;
    private static final int FIRST_SUFFIXED_INDEX = 50;
    public static final String INTENT_ACTIVE = "intent_active";
    /** Constant <code>LOGIN_TYPE_TAG="LOGIN_TYPE_TAG"</code> */
    public static final String LOGIN_TYPE_TAG = "LOGIN_TYPE_TAG";
    /**
     * Preference key read by getIntFromSP and written by saveIntegerToSP for the remembered
     * account index.
     */
    private static final String KEY_ACCOUNT_INDEX = "SuperAccountIndex";
    /** Constant <code>REQUEST_CODE_LOGIN=2492</code> */
    public final static int REQUEST_CODE_LOGIN = 2492;

    /**
     * <p>member constant TAG</p>
     */
    protected final static String TAG = LoginActivity.class.getSimpleName();

    private RelativeLayout doneLayout;
    private TextView usernameEt;
    private TextView pwdEt;
    private TextView sdkVersionTv;
    private TextView areaIdTv;
    private Button sureBtn;
    private Button cancelBtn;
    private Button failBtn;
    private Button switchAccountBtn;
    private TextView titleTv;
    /**
     * 当前登户账户名
     */
    private static int accountIndex = 0;
    private int loginType = 0; // 登录方式：0-用户登录；1-切换账号登录
    /**
     * Pending choice from the account dialog, promoted to accountIndex only on successful login.
     * initComponents overwrites the initializer's value with the stored index.
     */
    private int selectIndexTmp = accountIndex;
    private CharSequence[] accountItems;
    /**
     * Empty means no custom area id. The area dialog sets it to the typed text, or to "0" when
     * confirmed empty.
     */
    private String customAreaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        doneLayout = (RelativeLayout) LayoutInflater.from(this).inflate(LoadResources.layout.ewan_supersdk_login_activity, null, false);
        setContentView(doneLayout);

        // Read before initComponents, which relabels the buttons when the type is non-zero. A
        // missing extra gives 0, normal login.
        loginType = getIntent().getIntExtra(LOGIN_TYPE_TAG, 0);
        initComponents();
        // Needs the views found in initComponents, so it must come after it.
        setListener();
    }

    protected void initComponents() {
        accountItems = getAccountItems();

        // The stored index must lie in 0..99 because it indexes accountItems directly below.
        selectIndexTmp = accountIndex = getIntFromSP(KEY_ACCOUNT_INDEX, 0);
        customAreaId = "";
        usernameEt = doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_username_et);
        pwdEt = doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_pwd_et);
        sdkVersionTv = doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_sdkversion);
        areaIdTv = doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_areaid_tv);
        sureBtn = doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_left_btn);
        cancelBtn = doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_center_btn);
        failBtn = doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_right_btn);
        switchAccountBtn = doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_switch_accout_btn);

        usernameEt.setText("Ewan" + SuperThirdSdk.getInstance().getInitInfo().getAppId());
        pwdEt.setText("ew" + SuperThirdSdk.getInstance().getInitInfo().getAppId());
        // Replaces the app-id based name set above, so the field shows the remembered account,
        // e.g. index 3 gives "Ewan10003".
        usernameEt.setText(accountItems[accountIndex].toString());
        sdkVersionTv.setText("版本ID：" + SuperSdkUtil.getSuperSdkVersionCode() + "(min:" + SuperSdkUtil.getSuperSdkMinVersion() + ")");
        titleTv = doneLayout.findViewById(LoadResources.id.ewan_supersdk_activity_login_tip_tv);
        if (loginType != 0) {
            sureBtn.setText("切换成功");
            cancelBtn.setText("取消切换");
            failBtn.setText("切换失败");
        }
    }

    /**
     * @return java.lang.CharSequence[]
     */
    private CharSequence[] getAccountItems() {
        String[] accounts = new String[ACCOUNTNUM];
        for (int i = 0; i < ACCOUNTNUM; i++) {
            // Names run from Ewan10000 to Ewan10099, and from index 50 on a suffix is appended.
            // For example, i = 50 gives "Ewan10050(32位)", which onClick trims back to nine
            // characters.
            if (i < FIRST_SUFFIXED_INDEX) {
                accounts[i] = "Ewan" + (10000 + i);
            } else {
                accounts[i] = "Ewan" + (10000 + i) + "(32位)";
            }
        }
        return accounts;
    }

    private void setListener() {
        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        failBtn.setOnClickListener(this);
        switchAccountBtn.setOnClickListener(this);
        titleTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(sureBtn)) {
            String username = usernameEt.getText().toString();
            String openid;
            // Only suffixed names exceed the nine characters of "Ewan10000". They are cut to that
            // length and get an openid capped at 32 characters, while plain names allow up to 50.
            if (username.length() > "Ewan10000".length()) {
                username = username.substring(0, "Ewan10000".length());
                String id = SuperThirdSdk.getInstance().getThirdPartnerId() + SuperThirdSdk.getInstance().getInitInfo().getAppId() + username;
                String openidMd5 = MD5.toMD5(id);
                // The whole id is kept, and the digest contributes only its characters past id's
                // length, so the digest must be at least as long as id. For example, a
                // 20-character id takes digest characters from index 20 on.
                openid = id + openidMd5.substring(id.length());
                if (openid.length() > 32) {
                    openid = openid.substring(0, 32);
                }
            } else {
                String id = SuperThirdSdk.getInstance().getThirdPartnerId() + SuperThirdSdk.getInstance().getInitInfo().getAppId() + username;
                String openidMd5 = MD5.toMD5(id);
                openid = id + openidMd5;
                if (openid.length() > 50) {
                    openid = openid.substring(0, 50);
                }
            }
            // setLogin runs before the union-login report. The activity stays open until one of
            // the listener methods below fires.
            final SuperLogin login = new SuperLogin(openid,
                    username,
                    0,
                    "",
                    true,
                    null,
                    SuperThirdSdk.getInstance().getInitInfo().getAppId()+SuperThirdSdk.getInstance().getInitInfo().getAppId(),
                    true,
                    "20190101");
            // 设置用户信息给SDK
            SuperSdkUtil.setLogin(this, login);

            // 联运登录上报
            SuperSdkUtil.unionLogin(this, login, new SuperUnionLoginListener() {
                @Override
                public void onSuccess(SuperLogin login) {
                    // The picked account is committed and persisted only here, so failed or
                    // cancelled logins leave the remembered index unchanged.
                    accountIndex = selectIndexTmp;
                    saveIntegerToSP(KEY_ACCOUNT_INDEX, accountIndex);
                    Log.d(TAG, "Login OpenId = " + login.getOpenId());
                    // After the area dialog is confirmed empty, the value is "0", which is
                    // non-empty and is applied as the area id.
                    if (!StringUtil.isEmpty(customAreaId)) {
                        login.setAreaId(customAreaId);
                        Log.e(TAG, "Login AreaId = " + customAreaId);
                    }
                    // finish() runs before the listener is notified. loginType 0 reports a login,
                    // and any other value reports an account switch.
                    LoginActivity.this.finish(); // 登录成功时关闭界面
                    if (SuperThirdSdk.getInstance().getLoginListener() != null) {
                        if (loginType == 0) {
                            SuperThirdSdk.getInstance().getLoginListener().onLoginSuccess(login);
                        } else {
                            SuperThirdSdk.getInstance().getLoginListener().onSwitchAccountSuccess(login);
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (loginType == 0) { // 用户登录才执行登录失败监听
                        if (SuperThirdSdk.getInstance().getLoginListener() != null) {
                            SuperThirdSdk.getInstance().getLoginListener().onLoginFail(msg);
                        }
                    }
                    // Passes REQUEST_CODE_LOGIN as the result code, as every closing path does.
                    LoginActivity.this.setResult(REQUEST_CODE_LOGIN);
                    LoginActivity.this.finish(); // 登录失败时也关闭界面
                }
            });
        } else if (v.equals(cancelBtn)) {
            // In switch mode, cancel and fail just close the page without notifying the listener.
            if (loginType == 0 && SuperThirdSdk.getInstance().getLoginListener() != null) {
                SuperThirdSdk.getInstance().getLoginListener().onLoginCancel();
            }
            setResult(REQUEST_CODE_LOGIN);
            finish();
        } else if (v.equals(failBtn)) {
            if (loginType == 0 && SuperThirdSdk.getInstance().getLoginListener() != null) {
                SuperThirdSdk.getInstance().getLoginListener().onLoginFail("登入失败");
            }
            setResult(REQUEST_CODE_LOGIN);
            finish();
        } else if (v.equals(switchAccountBtn)) {
            // Snapshot taken because list taps write straight into selectIndexTmp; the negative
            // button restores it.
            final int tmpselect = selectIndexTmp;
            new AlertDialog.Builder(this)
                    .setTitle("请选择用户帐号")
                    .setSingleChoiceItems(accountItems, selectIndexTmp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectIndexTmp = which;
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            selectIndexTmp = tmpselect;
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Only the username field changes here, and only if the name differs.
                            // accountIndex waits for a successful login.
                            if (!usernameEt.getText().toString().equals(accountItems[selectIndexTmp].toString())) {
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        usernameEt.setText(accountItems[selectIndexTmp].toString());
                                    }
                                });
                            }
                        }
                    })
                    .show();
        } else if (v.equals(titleTv)) {
            // The area dialog opens only if isFastDoubleClick returns true here and again in
            // onTopLogoIvClick.
            if (ClikTimeUtil.isFastDoubleClick()) {
                onTopLogoIvClick();
            }
        }
    }

    /**
     * TopLogo点击事件回调
     */
    private void onTopLogoIvClick() {
        if (ClikTimeUtil.isFastDoubleClick()) {
            showAreaIdEditDialog();
        }
    }

    /**
     * 显示输入AreaId的Dialog
     */
    private void showAreaIdEditDialog() {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("请输入AreaId")
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final String inputId = et.getText().toString();
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Non-empty input is stored as typed and shown. Empty input stores
                                // "0" and hides the label.
                                if (!StringUtil.isEmpty(inputId)) {
                                    customAreaId = inputId;
                                    areaIdTv.setText("AreaId = " + customAreaId);
                                    areaIdTv.setVisibility(View.VISIBLE);
                                } else {
                                    customAreaId = "0";
                                    areaIdTv.setText("");
                                    areaIdTv.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 校验AreaId是否有效
     */
    protected boolean isValidAreaId(String areaId) {
        // Accepts digits, digits,digits, or digits,digits$digits, matched against the whole
        // string. For example, "12" and "12,34" pass and "12,34$5" passes the $ branch. "12$5" has
        // no comma and so fails ^\d+$, and "1,2,3" also fails.
        if (StringUtil.isEmpty(areaId)) {
            return false;
        }
        if (areaId.contains(",")) {
            if (areaId.contains("$")) {
                return Pattern.matches("^[\\d]+(,\\d+)(\\$\\d+)",areaId);
            } else {
                return Pattern.matches("^[\\d]+(,\\d+)?$",areaId);
            }
        } else {
            return Pattern.matches("^\\d+$",areaId);
        }
    }
    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled. Unlike the cancel button, it calls onLoginCancel
        // in switch mode too, then consumes the key by returning true.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            if (SuperThirdSdk.getInstance().getLoginListener() != null) {
                SuperThirdSdk.getInstance().getLoginListener().onLoginCancel();
            }
            setResult(REQUEST_CODE_LOGIN);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
