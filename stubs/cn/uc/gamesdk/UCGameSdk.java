// Stand-in for the UC game SDK (UC's sign-in and billing service, not the real SDK). It keeps UC's
// sessions in memory and hands each call's answer at once, on the caller's thread, to the registered
// receivers' @Subscribe(event = n) methods. setAccount plays the player at UC's login screen; pay
// answers unpaid unless a test's own setPaid(true) says otherwise.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UCGameSdk {

    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk sInstance = new UCGameSdk();

    private final List<SDKEventReceiver> mReceivers = new ArrayList<SDKEventReceiver>();
    private final Map<String, String> mSessions = new ConcurrentHashMap<String, String>();
    private boolean mInited;
    private String mAccount;
    private String mSid;
    private boolean mPaid;

    public static UCGameSdk defaultSdk() {
        return sInstance;
    }

    public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
        mReceivers.add(receiver);
    }

    public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        mReceivers.remove(receiver);
    }

    /** The player at UC's login screen: the account the next login signs in, or null to cancel it. */
    public void setAccount(String account) {
        mAccount = account;
    }

    /** Whether the player completes the next payments; false (unpaid) unless a test sets it. */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    /** The account of an open session, or null. */
    public String accountOf(String sid) {
        return sid == null ? null : mSessions.get(sid);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
        ParamInfo gameParams = (ParamInfo) params.get("gameParams");
        if (gameParams == null || gameParams.getGameId() <= 0) {
            fire(2, "init failed: invalid gameId");
            return;
        }
        mInited = true;
        fire(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInited();
        if (mAccount == null) {
            fire(5, "login cancelled");
            return;
        }
        mSid = UUID.randomUUID().toString();
        mSessions.put(mSid, mAccount);
        fire(4, mSid);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInited();
        if (mSid == null) {
            fire(14);
            return;
        }
        mSessions.remove(mSid);
        mSid = null;
        fire(13);
    }

    public void submitRoleData(Context context, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkInited();
        // In this stub the role data is only logged after the init check, and nothing goes to UC's
        // service as it does with the real SDK.
        Log.d(TAG, "submitRoleData " + params);
    }

    public void pay(Activity activity, SDKParams params) {
        Log.d(TAG, "pay " + params);
        OrderInfo order = new OrderInfo(UUID.randomUUID().toString(),
                Float.parseFloat(String.valueOf(params.get("amount"))), 1, "stand-in pay");
        fire(mPaid ? 7 : 8, order);
    }

    public void exit(Activity activity, SDKParams params) {
        // This stub confirms the exit at once on every call and shows no dialog, whereas the real
        // SDK asks the player, who may also cancel.
        fire(15, "exit confirmed");
    }

    private void checkInited() throws AliNotInitException {
        if (!mInited) {
            throw new AliNotInitException("UC SDK is not initialised");
        }
    }

    private void fire(int event, Object... args) {
        List<SDKEventReceiver> receivers;
        synchronized (this) {
            receivers = new ArrayList<SDKEventReceiver>(mReceivers);
        }
        for (SDKEventReceiver receiver : receivers) {
            for (Class<?> c = receiver.getClass(); c != SDKEventReceiver.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event) {
                        invoke(receiver, method, args);
                    }
                }
            }
        }
    }

    private static void invoke(SDKEventReceiver receiver, Method method, Object[] args) {
        try {
            method.setAccessible(true);
            method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
