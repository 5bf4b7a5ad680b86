/*
 * The game's listener for the outcome of the login page.
 */
package cn.mibetia.supersdk.open;

public interface SuperLoginListener {
    void onLoginSuccess(SuperLogin login);

    void onSwitchAccountSuccess(SuperLogin login);

    void onLoginFail(String msg);

    void onLoginCancel();
}
