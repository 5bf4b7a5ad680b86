/*
 * Sends UserApi requests with request code 7 to local servers and records each ending as a string:
 * a parsed user, a server error code, a network error or an unreadable reply. Each test sets up
 * its own server, and tearDown stops it and clears the property.
 */
package cn.mibetia.supersdk.user;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import cn.mibetia.supersdk.TestServers;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.user.parse.BaseParser;
import cn.mibetia.supersdk.user.request.BaseRequest;
import cn.mibetia.supersdk.user.request.UserApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    private HttpServer server;
    /** "ok:<openid>" or "error:<code>:<msg>". */
    private String result;

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(BaseRequest.SERVER_PROPERTY);
    }

    private String send(String openId) throws InterruptedException {
        UserApi api = new UserApi(RuntimeEnvironment.getApplication(), 7, false, new ResultCallback<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                result = "ok:" + data.getOpenId();
            }

            @Override
            public void onError(int code, String msg) {
                result = "error:" + code + ":" + msg;
            }
        });
        // With null, no openid param is added, so the server gets an empty body and answers 1001.
        if (openId != null) {
            api.addParam(UserData.KEY_OPEN_ID, openId);
        }
        api.send();
        // The callback runs on the main looper, so await idles it until result is set.
        TestServers.await(() -> result != null);
        return result;
    }

    @Test
    public void standInServerAnswersTheReport() throws Exception {
        server = TestServers.startStandIn();
        assertEquals("ok:2001abc", send("2001abc"));
        // Clearing result makes await wait for the second reply instead of returning at once on
        // the first.
        result = null;
        assertEquals("error:1001:openid is empty", send(null));
    }

    @Test
    public void noServerGivesNetworkError() throws Exception {
        server = TestServers.startStandIn();
        // The port is stopped before sending, so the connection fails and ERROR_NETWORK comes
        // back.
        server.stop(0);
        // Only "error:-1:" is compared, 9 characters, because the exception message can differ.
        assertEquals("error:" + BaseRequest.ERROR_NETWORK + ":", send("2001abc").substring(0, 9));
    }

    @Test
    public void replyThatIsNotJsonIsAnError() throws Exception {
        server = TestServers.serve("<html>busy</html>");
        // "error:-2" is 8 characters; the JSONException's message that follows it is not checked.
        assertEquals("error:" + BaseParser.ERROR_PARSE, send("2001abc").substring(0, 8));
    }
}
