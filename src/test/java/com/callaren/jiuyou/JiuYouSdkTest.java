/*
 * Tests each job of JiuYouSdk against UCGameSdk and a live GameServer under Robolectric. The
 * AsyncTask executor is replaced so that HTTP requests wait in mRequests. A test can then stop the
 * server, log out or open another listener before runRequests drains them and idles the main
 * looper, which delivers the results to callbacks. UCGameSdk is a process-wide singleton. For that
 * reason setUp resets its account and paid flag, and tearDown detaches this test's SDK with
 * onDestroy and ends any open UC session, so nothing carries into the next test.
 */
package com.callaren.jiuyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrError;
import com.callaren.common.entity.MrInitEntity;
import com.callaren.common.entity.MrPayEntity;
import com.callaren.common.entity.MrRoleEntity;
import com.callaren.common.entity.response.ResponseLoginData;
import com.callaren.common.entity.response.ThirdResponsePayData;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

/** The jobs of JiuYouSdk as the common SDK calls them, with the UC SDK and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class JiuYouSdkTest {

    /**
     * Requests in the order they were submitted; runRequests runs them first in, first out.
     */
    private final List<Runnable> mRequests = new ArrayList<Runnable>();
    private GameServer mServer;
    private Activity mActivity;
    private JiuYouSdk mSdk;

    /** Records what a callback got. */
    static class Result<T> implements MrCallback<T> {
        int successes;
        T data;
        MrError error;

        @Override
        public void onSuccess(T data) {
            successes++;
            this.data = data;
        }

        @Override
        public void onFail(MrError error) {
            this.error = error;
        }
    }

    @Before
    public void setUp() throws Exception {
        // WebModel's requests wait here until runRequests, so a test chooses when the server is asked.
        ShadowPausedAsyncTask.overrideExecutor(mRequests::add);
        mServer = GameServer.start(0);
        // Clears what an earlier test left on the shared UCGameSdk. With no account set, a login
        // is cancelled until a test calls setAccount.
        UCGameSdk.defaultSdk().setAccount(null);
        UCGameSdk.defaultSdk().setPaid(false);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mSdk = new JiuYouSdk();
    }

    @After
    public void tearDown() {
        // Unregisters this SDK from the shared UCGameSdk, so its handlers no longer get events
        // from later tests.
        mSdk.onDestroy(mActivity);
        // UCGameSdk.logout throws if the SDK was never initialised. That exception is swallowed so
        // the server still stops.
        try {
            UCGameSdk.defaultSdk().logout(mActivity, null); // ends a session a test left open
        } catch (Exception ignored) {
        }
        mServer.stop();
    }

    /**
     * Writes the meta-data before calling init, because the SDK must find it there during init.
     * Leaving out game_id makes UCGameSdk reject init.
     */
    private Result<Void> init(boolean withGameId) {
        Bundle metaData = new Bundle();
        if (withGameId) {
            metaData.putInt("game_id", 1234);
        }
        metaData.putString("mr_platform", "jy");
        metaData.putString("server_url", mServer.url());
        shadowOf(mActivity.getPackageManager())
                .getInternalMutablePackageInfo(mActivity.getPackageName()).applicationInfo.metaData = metaData;
        Result<Void> result = new Result<Void>();
        mSdk.init(mActivity, new MrInitEntity(), result);
        return result;
    }

    /**
     * Emptiness is checked on every round, so a request queued while draining also runs. Idling
     * the main looper afterwards delivers the posted results.
     */
    private void runRequests() {
        while (!mRequests.isEmpty()) {
            mRequests.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the requests right away, so the login has fully answered by the time this returns. A
     * null account is cancelled by UCGameSdk.
     */
    private Result<ResponseLoginData> login(String account) {
        UCGameSdk.defaultSdk().setAccount(account);
        Result<ResponseLoginData> result = new Result<ResponseLoginData>();
        mSdk.loginWithUI(mActivity, result);
        runRequests();
        return result;
    }

    /** Answers one request at the port with a 200 whose body is cut off midway. */
    private static void answerCutOff(int port) throws IOException {
        // The listener is bound here, before the thread starts, so it is already listening when
        // runRequests sends the request. Only one request is read, in a single read of up to 4096
        // bytes.
        final ServerSocket listener = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket l = listener; Socket s = l.accept()) {
                s.getInputStream().read(new byte[4096]);
                // The hex chunk size 40 promises 64 bytes, but only the 8 bytes of {"state" follow
                // before the socket closes. The client sees a 200 whose body ends early.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n40\r\n{\"state\"".getBytes("UTF-8"));
            } catch (IOException ignored) {
            }
        }).start();
    }

    /**
     * Only the message text of each entry, in the order it was logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initSucceedsWithGameIdAndFailsWithUcMessageWithout() {
        Result<Void> result = init(true);
        assertEquals(1, result.successes);
        assertNull(result.error);

        // A fresh JiuYouSdk is made after onDestroy so that the first one's handlers do not also
        // receive the failure event.
        mSdk.onDestroy(mActivity);
        mSdk = new JiuYouSdk();
        result = init(false);
        assertEquals(0, result.successes);
        // The message is the one UCGameSdk fires when the game id is missing or not positive.
        assertEquals("init failed: invalid gameId", result.error.getMsg());
    }

    @Test
    public void roleDataReachesUcSubmitRoleData() {
        init(true);
        MrRoleEntity role = new MrRoleEntity("r1", "Hero", "12", 1700000000L, "s3", "Zone 3");
        mSdk.sendRoleCreateData(mActivity, role);
        mSdk.sendRoleLoginData(mActivity, role);
        mSdk.sendRoleLevelData(mActivity, role);
        mSdk.sendRoleVipLevelData(mActivity, role);

        List<String> submitted = logs("UCGameSdk");
        // Each of the four calls reaches UCGameSdk.submitRoleData once. The create time of
        // 1700000000 is passed through unchanged as a number.
        assertEquals(4, submitted.size());
        for (String message : submitted) {
            for (String value : new String[]{"roleId=r1", "roleName=Hero", "roleLevel=12",
                    "roleCTime=1700000000", "zoneId=s3", "zoneName=Zone 3"}) {
                assertTrue(message, message.contains(value));
            }
        }
    }

    @Test
    public void loginGivesPlatformOpenIdOfUcAccount() {
        init(true);
        Result<ResponseLoginData> result = login("player1");
        assertNull(result.error);
        // The expected open id is the mr_platform value "jy" followed by the UC account "player1".
        assertEquals("jyplayer1", result.data.getOpenId());
    }

    @Test
    public void loginFailsWhenCancelledRefusedServerSilentOrAnswerCutOff() throws Exception {
        init(true);
        Result<ResponseLoginData> cancelled = login(null);
        assertEquals("login cancelled", cancelled.error.getMsg());

        // The session ends before the server checks its sid: the server answers state 0.
        UCGameSdk.defaultSdk().setAccount("player1");
        Result<ResponseLoginData> refused = new Result<ResponseLoginData>();
        // The login's server request stays in mRequests, so logOut can end the UC session before
        // the server checks it.
        mSdk.loginWithUI(mActivity, refused);
        mSdk.logOut(mActivity, new Result<Void>());
        runRequests();
        assertEquals(0, refused.successes);
        assertEquals("fail", refused.error.getMsg());

        Result<ResponseLoginData> silent = new Result<ResponseLoginData>();
        mSdk.loginWithUI(mActivity, silent);
        // The port is read before the server stops so that answerCutOff can listen on the same
        // address the SDK still targets.
        int port = URI.create(mServer.url()).getPort();
        mServer.stop();
        // With the server stopped the connection fails, and the login must still answer through
        // onFail.
        runRequests();
        assertEquals(0, silent.successes);
        assertNotNull(silent.error);

        Result<ResponseLoginData> cutOff = new Result<ResponseLoginData>();
        mSdk.loginWithUI(mActivity, cutOff);
        answerCutOff(port);
        runRequests();
        assertEquals(0, cutOff.successes);
        assertNotNull(cutOff.error);
    }

    @Test
    public void payBeforeLoginMakesNoRequest() {
        init(true);
        CommonMrSdk.getInstance().setThirdResponsePayData(new ThirdResponsePayData("cno-1"));
        mSdk.pay(mActivity, new MrPayEntity("6", "Gems"), new Result<Void>());
        // Without a UC login session, pay neither queues a request nor reaches UCGameSdk.
        assertTrue(mRequests.isEmpty());
        assertTrue(logs("UCGameSdk").isEmpty());
    }

    @Test
    public void payHandsUcTheSignedOrderUnpaidUnlessPaid() {
        init(true);
        login("player1");
        CommonMrSdk.getInstance().setThirdResponsePayData(new ThirdResponsePayData("cno-1"));
        mSdk.pay(mActivity, new MrPayEntity("6", "Gems"), new Result<Void>());
        runRequests();

        List<String> pays = logs("UCGameSdk");
        assertEquals(1, pays.size());
        // Traced from the inputs: cpOrderId comes from the cno "cno-1", amount from the price "6",
        // and accountId from the UC account. notifyUrl is server_url followed by
        // /pay/jiuyouPay/response.
        for (String value : new String[]{"cpOrderId=cno-1", "amount=6", "accountId=player1",
                "notifyUrl=" + mServer.url() + "/pay/jiuyouPay/response", "payProductName=Gems"}) {
            assertTrue(pays.get(0), pays.get(0).contains(value));
        }
        // SDKParams prints like a HashMap, as {k=v, ...}. The regex therefore wants exactly 32
        // lowercase hex digits after sign=, ending at a comma or the closing brace.
        assertTrue(pays.get(0), pays.get(0).matches(".*sign=[0-9a-f]{32}[,}].*"));
        assertTrue(logs("MrCommonLogger").contains("pay fail"));

        UCGameSdk.defaultSdk().setPaid(true);
        mSdk.pay(mActivity, new MrPayEntity("6", "Gems"), new Result<Void>());
        runRequests();
        // The log list keeps growing, so after the second pay it holds both "pay fail" and "pay
        // succ".
        assertTrue(logs("MrCommonLogger").contains("pay succ"));
    }

    @Test
    public void payWithoutSignFailsPayCallbackAndKeepsAccount() {
        init(true);
        Result<ResponseLoginData> login = login("player1");
        CommonMrSdk.getInstance().setThirdResponsePayData(new ThirdResponsePayData("cno-1"));
        // Stopping the server after login makes the signing request fail while the UC session
        // stays open.
        mServer.stop();
        Result<Void> pay = new Result<Void>();
        mSdk.pay(mActivity, new MrPayEntity("6", "Gems"), pay);
        runRequests();
        assertNotNull(pay.error);
        assertNull(login.error);
        assertTrue(logs("UCGameSdk").isEmpty());

        mSdk.pay(mActivity, new MrPayEntity("6", "Gems"), new Result<Void>());
        // The failed pay did not clear the login, so a new pay still queues a signing request.
        assertFalse(mRequests.isEmpty());
    }

    @Test
    public void logoutSucceedsAfterLoginAndFailsWithToastWithout() throws Exception {
        init(true);
        login("player1");
        // UC ends the session on its own; the second login opens a new one for logOut to close.
        UCGameSdk.defaultSdk().logout(mActivity, null); // from UC's own menu, before the game's logOut
        login("player1");
        Result<Void> loggedIn = new Result<Void>();
        mSdk.logOut(mActivity, loggedIn);
        // logOut answers at once, with no request to drain.
        assertEquals(1, loggedIn.successes);

        Result<Void> nobody = new Result<Void>();
        mSdk.logOut(mActivity, nobody);
        assertEquals(0, nobody.successes);
        // With no session, UCGameSdk fires its logout-failure event. The callback gets the same
        // text that the toast shows.
        assertEquals("注销失败", nobody.error.getMsg());
        assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitFinishesTheGame() {
        init(true);
        // hasExitGameDiaolg is named as in SdkApi.
        assertTrue(mSdk.hasExitGameDiaolg());
        mSdk.showExitGameDialog(mActivity);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void onDestroyStopsUcEventsReachingTheModule() {
        init(true);
        mSdk.onDestroy(mActivity);
        mSdk.showExitGameDialog(mActivity);
        // After onDestroy no handler of this SDK receives UCGameSdk's exit event, so the activity
        // keeps running.
        assertFalse(mActivity.isFinishing());
    }
}
