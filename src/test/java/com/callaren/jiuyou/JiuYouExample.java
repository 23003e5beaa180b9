/*
 * Runs JiuYouSdk through one session the way a game would, under Robolectric, against a GameServer
 * started in-process, and prints every callback answer and every android.util.Log line to stdout.
 * The application meta-data (game_id, mr_platform, server_url) must be in place before init. The
 * calls follow the order the SDK needs: init before login, and login before pay. Login and pay
 * wait on HTTP answers from the server, so the example polls with waitFor. Init, role data, logout
 * and exit are answered while the call is still running.
 */
package com.callaren.jiuyou;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import server.GameServer;

/**
 * The example: plays the game's part. It starts the server stand-in, sets the player at UC's login
 * screen, then goes through init, login, role data, an order and its pay, logout and exit, printing
 * each callback's answer and the logs. Run it with: mvn -q test -Dtest=JiuYouExample
 */
@RunWith(RobolectricTestRunner.class)
public class JiuYouExample {

    /**
     * Cleared by each print() and set by either branch of the callback it returns, so it tracks
     * only the callback made most recently.
     */
    private boolean mAnswered;

    /** Prints a callback's answer, as the game would show it. */
    private <T> MrCallback<T> print(final String call) {
        mAnswered = false;
        return new MrCallback<T>() {
            @Override
            public void onSuccess(T data) {
                mAnswered = true;
                String shown = data instanceof ResponseLoginData ? "open id " + ((ResponseLoginData) data).getOpenId() : "";
                System.out.println(">>> " + call + " success " + shown);
            }

            @Override
            public void onFail(MrError error) {
                mAnswered = true;
                System.out.println(">>> " + call + " failed: " + error.getMsg());
            }
        };
    }

    /** Lets the main looper run, as a game's would, until the server's answer has been handled. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 100 rounds of 50 ms, about five seconds, without failing. Each round
        // idles the main looper so that posted results reach their callbacks.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playTheGame() throws Exception {
        // Sends the Log output to stdout, so the UCGameSdk "submitRoleData" and "pay" lines show
        // next to the callback answers.
        ShadowLog.stream = System.out;
        GameServer server = GameServer.start(0);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Bundle metaData = new Bundle();
            metaData.putInt("game_id", 1234);
            metaData.putString("mr_platform", "jy");
            metaData.putString("server_url", server.url());
            // Robolectric's package manager hands this Bundle back as the application's meta-data,
            // as a manifest's <meta-data> entries would be.
            shadowOf(activity.getPackageManager())
                    .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
            // The account UCGameSdk will sign in at the next login; null would cancel the login
            // instead.
            UCGameSdk.defaultSdk().setAccount("player1");

            JiuYouSdk sdk = new JiuYouSdk();
            sdk.init(activity, new MrInitEntity(), this.<Void>print("init"));

            // The login answer depends on the server checking the UC session, so the example waits
            // for the callback.
            sdk.loginWithUI(activity, this.<ResponseLoginData>print("login"));
            waitFor(() -> mAnswered);

            MrRoleEntity role = new MrRoleEntity("r1", "Hero", "12", System.currentTimeMillis() / 1000, "s3", "Zone 3");
            sdk.sendRoleCreateData(activity, role);
            sdk.sendRoleLoginData(activity, role);

            // pay takes its order number from the common SDK's stored pay data, so that data must
            // be set before pay is called.
            CommonMrSdk.getInstance().setThirdResponsePayData(new ThirdResponsePayData("order-1001"));
            sdk.pay(activity, new MrPayEntity("6", "60 gems"), this.<Void>print("pay"));
            // Waits on UCGameSdk's "pay" log rather than mAnswered, because UC is only called
            // after the signed order comes back from the server.
            waitFor(() -> ShadowLog.getLogsForTag("UCGameSdk").stream().anyMatch(log -> log.msg.startsWith("pay")));

            sdk.logOut(activity, this.<Void>print("logout"));

            sdk.showExitGameDialog(activity);
            // UCGameSdk answers exit at once, so this prints true if the SDK finished the
            // activity.
            System.out.println(">>> exit: activity finishing " + activity.isFinishing());
            sdk.onDestroy(activity);
        } finally {
            // Stops the server even when a step throws, so its port is released.
            server.stop();
        }
    }
}
