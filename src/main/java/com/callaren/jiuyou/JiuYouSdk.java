/*
 * Connects the common SdkApi interface to UCGameSdk. init reads game_id and server_url from
 * manifest meta-data, registers an event receiver and starts the SDK. SDK results then arrive
 * later on that receiver, which forwards them to the callbacks stored by init, loginWithUI and
 * logOut. Login has two stages: the SDK's sid is checked by the platform server, and the returned
 * accountId feeds a third-party login through CommonMrSdk. Payment needs that accountId: it
 * fetches a sign from the server and then calls the SDK's pay with the same parameters.
 */
package com.callaren.jiuyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.api.SdkApi;
import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrError;
import com.callaren.common.entity.MrInitEntity;
import com.callaren.common.entity.MrPayEntity;
import com.callaren.common.entity.MrRoleEntity;
import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.entity.response.ResponseLoginData;
import com.callaren.common.entity.response.ResponseRealnameStateData;
import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.common.present.login.MrThirdLoginPresent;
import com.callaren.common.utils.MetadataHelper;
import com.callaren.common.utils.MrAppUtil;
import com.callaren.common.utils.MrCommonLogger;

import java.util.HashMap;
import java.util.Map;

import model.WebModel;

import org.json.JSONObject;

public class JiuYouSdk implements SdkApi {

    /**
     * Empty until the server's checkLogin succeeds, and cleared again when it fails; pay returns
     * early while it is empty.
     */
    private                 String               mAccountId     = ""; //服务器校验登录后返回的用户id
    /**
     * Set only in init; logout, payment, role submission, toasts, process exit and the login
     * follow-up all use this activity, not the one passed to them.
     */
    private                 Activity             mActivity      = null;
    /**
     * Stays 0 until init reads game_id; Bundle.getInt also yields 0 when the key is missing.
     */
    private                 int                  mGameId;
    /**
     * Replaced in init only when the meta-data holds server_url; every endpoint is built by
     * appending a path to it.
     */
    private                 String               mServerUrl     = "https://api.game-platform.example"; //平台服务器地址, meta-data server_url
    /**
     * Each of these three callbacks is overwritten on every call to its method, so only the latest
     * caller is notified.
     */
    private                 MrCallback<Void>     mInitCallback  = null;
    private                 MrCallback<Void>     mLogoutCallback   = null;
    private                 MrCallback<ResponseLoginData> mLoginCallback = null;
    private SDKEventReceiver mEventReceiver = new SDKEventReceiver() {

        /**  初始化成功  **/
        @Subscribe(event = 1)
        private void onInitSucc() {
            // When no callback has been stored the event is only logged.
            if (mInitCallback != null) {
                MrCommonLogger.e("jiuyou initCallback");
                mInitCallback.onSuccess(null);
            } else {
                MrCommonLogger.e("initCallback is null");
            }
        }

        /**  初始化失败，通过msg获取错误信息  **/
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            if (mInitCallback != null) {
                mInitCallback.onFail(new MrError(-1, msg));
            } else {
                MrCommonLogger.e("initCallback is null");
            }
        }

        /**  登录成功，通过sid获取用户身份标识  **/
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // 将sid上传到服务器解析获取该次登录用户的信息

            WebModel webModel = new WebModel(new MrCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    MrCommonLogger.d("onLoginSuccess: " + data.toString());
                    // optString gives an empty string when accountId is absent, and that empty
                    // value still goes on to the third-party login.
                    mAccountId = data.optString("accountId");
                    MrCommonLogger.d("webModel userId: " + mAccountId);
                    // Passes the activity stored by init as the context, because loginWithUI does
                    // not keep its own activity.
                    startThirdMrLogin(mActivity,mAccountId);

                }

                @Override
                public void onFail(MrError error) {
                    MrCommonLogger.e(error.getMsg());
                    mLoginCallback.onFail(error);
                    // Clearing the id makes pay refuse to run until a later login succeeds.
                    mAccountId = "";
                }
                });
            // For example, sid "abc" with game id 123 requests
            // <server>/pay/jiuyouPay/checkLogin?sid=abc&gameId=123; the reply arrives on the
            // callback above.
            webModel.execute(mServerUrl + "/pay/jiuyouPay/checkLogin?sid="+sid+"&gameId=" + mGameId);
        }

        /**  登录失败  **/
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            if (mLoginCallback != null) {
                mLoginCallback.onFail(new MrError(-1, msg));
            } else {

                MrCommonLogger.e("mLoginCallback is null");
            }
        }

        /**  创建订单成功  **/
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // dumpOrderInfo ignores null, so this logging is safe to run before the check.
            dumpOrderInfo(orderInfo);
            if (orderInfo != null) {
                String log = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                MrCommonLogger.d("下单成功: " + log + "\n");
            }
            // Neither order event reaches the callback passed to pay; both only write to the log.
            MrCommonLogger.d("pay succ");
        }

        /**  支付退出  **/
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            dumpOrderInfo(orderInfo);
            if (orderInfo != null) {
                String log = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                MrCommonLogger.e("充值失败: " + log + "\n");
            }
            MrCommonLogger.e("pay fail");
        }

        /**  帐号登出  **/
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            if (mLogoutCallback != null) {
                // The logout callback receives null as its result.
                mLogoutCallback.onSuccess(null);
            }
        }

        /**  帐号登出失败  **/
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Toast.makeText(mActivity, "注销失败", Toast.LENGTH_SHORT).show();
            if (mLogoutCallback != null) {
                mLogoutCallback.onFail(new MrError(-1,"注销失败"));
            }
        }

        /**  用户结束游戏  **/
        @Subscribe(event = 15)
        private void onExit(String msg) {
            // The exit prompt from showExitGameDialog ends here; cancelling it, handled below,
            // does nothing.
            MrAppUtil.exitGameProcess(mActivity);
        }

        /**  用户取消结束游戏  **/
        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
        }

    };

    /**
     * Joins the four fields as quoted key:value pairs with no separator between them, e.g.
     * 'orderId':'A1''orderAmount':'6'…, for logging only.
     */
    private void dumpOrderInfo(OrderInfo orderInfo) {
        if(orderInfo != null){
            StringBuilder orderContent = new StringBuilder();
            orderContent.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
            orderContent.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
            orderContent.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
            orderContent.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
            MrCommonLogger.d("callback orderInfo = " + orderContent.toString());

        }
    }

    /**
     * 启动第三方账号登录
     */
    private void startThirdMrLogin(Context context,String userAccount) {
        TencentLoginInfo tencentLoginInfo = new TencentLoginInfo();
        String loginType = MetadataHelper.getMrPlatform(context);
        tencentLoginInfo.setLoginType(loginType);
        // The open id is the meta-data platform string followed by the account id; platform "p"
        // and account "42" give "p42".
        tencentLoginInfo.setOpenId(loginType + userAccount);
        MrThirdLoginPresent thirdLoginPresent = new MrThirdLoginPresent(context,new ThirdMrLoginCallback());
        // The result comes back through ThirdMrLoginCallback, which closes the two-stage login.
        CommonMrSdk.getInstance().thirdLogin(context,thirdLoginPresent,tencentLoginInfo);
    }

    /**
     * Relays the third-party login result to the callback from loginWithUI; ThirdResponseLoginData
     * is passed where a ResponseLoginData is expected.
     */
    private class ThirdMrLoginCallback implements MrCallback<ThirdResponseLoginData>{
        @Override
        public void onSuccess(ThirdResponseLoginData data) {
            MrCommonLogger.d("login success ");
            if (mLoginCallback != null) {
                mLoginCallback.onSuccess(data);
            }
        }

        @Override
        public void onFail(MrError error) {
            MrCommonLogger.d("login fail " + error.getMsg());
            if (mLoginCallback != null) {
                mLoginCallback.onFail(error);
            }
        }
    }

    @Override
    public void init(Activity activity, MrInitEntity entity, MrCallback<Void> callback) {
        mInitCallback = callback;
        mActivity = activity;
        // A NameNotFoundException is only printed, and init goes on with game id 0 and the default
        // server URL.
        ApplicationInfo info = null;
        try {
            info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            mGameId = info.metaData.getInt("game_id");
            MrCommonLogger.d("gameId: " + mGameId);
            mServerUrl = info.metaData.getString("server_url", mServerUrl);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Registered before initSdk, so the init outcome (events 1 and 2) is delivered to
        // mInitCallback.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(mEventReceiver);
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setGameId(mGameId);
        // The orientation is fixed to portrait for every game.
        paramInfo.setOrientation(UCOrientation.PORTRAIT);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", paramInfo);

        try {
            // Success or failure arrives later as an event; if AliLackActivityException is thrown
            // here, the init callback is never called.
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            MrCommonLogger.e("init fail: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void loginWithUI(Activity activity, final MrCallback<ResponseLoginData> callback) {
        // Stored before login so the asynchronous events 4 and 5 can reach it; exceptions thrown
        // synchronously are reported straight to the same callback.
        mLoginCallback = callback;
        try {
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            callback.onFail(new MrError(-1, e.getMessage()));
        } catch (AliNotInitException e) {
            e.printStackTrace();
            callback.onFail(new MrError(-1, e.getMessage()));
        }
    }

    /**
     * Does nothing; the callback is never invoked.
     */
    @Override
    public void queryRealNameInfo(Context context, MrCallback<ResponseRealnameStateData> callback) {

    }

    @Override
    public void logOut(Context context, MrCallback<Void> callback) {
        // Logs out through the activity stored by init; an exception here is only printed, and the
        // callback then gets no result.
        mLogoutCallback = callback;
        try {
            UCGameSdk.defaultSdk().logout(mActivity,null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(Activity activity, final MrPayEntity mrPayEntity, MrCallback<Void> callback) {
        // Without an account id from a completed login the method returns and the callback is not
        // called.
        if (TextUtils.isEmpty(mAccountId)) return;

        // The order number held by CommonMrSdk is sent as cpOrderId in both the sign request and
        // the SDK call.
        final ThirdResponsePayData thirdResponsePayData = CommonMrSdk.getInstance().getThirdResponsePayData();
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("amount",mrPayEntity.getPrice());
        params.put("notifyUrl",mServerUrl + "/pay/jiuyouPay/response");
        params.put("cpOrderId",thirdResponsePayData.getCno());
        params.put("accountId",mAccountId);
        params.put("signType","MD5");
        params.put("payProductName",mrPayEntity.getProductName());
        // 先从服务器获取签名，再调起支付
        WebModel webModel = new WebModel(new MrCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                SDKParams sdkParams = new SDKParams();
                // signType and payProductName reach the SDK but are not part of the sign request's
                // query below.
                sdkParams.putAll(params);
                String sign = data.optString("sign");
                MrCommonLogger.d("play" + " : " + "sign " + sign);
                sdkParams.put("sign",sign);
                try {
                    // The payment outcome arrives as events 7 and 8, which only log; failures
                    // thrown here are logged as well.
                    UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    MrCommonLogger.e("charge failed - " + "Exception: " + e.toString() + "\n" );
                }

            }

            @Override
            public void onFail(MrError error) {
                MrCommonLogger.e(error.getMsg());
                callback.onFail(error);
            }
        });
        // For example, price 6 and account "42" request
        // getPaySign?amount=6&notifyUrl=<server>/pay/jiuyouPay/response&accountId=42&gameId=<id>&cpOrderId=<cno>.
        webModel.execute(mServerUrl + "/pay/jiuyouPay/getPaySign?amount="+mrPayEntity.getPrice()+
                "&notifyUrl=" + mServerUrl + "/pay/jiuyouPay/response&accountId="+mAccountId +
                "&gameId=" + mGameId +"&cpOrderId=" + thirdResponsePayData.getCno());
    }

    /**
     * The lifecycle hooks from here to onStop are no-ops, apart from onDestroy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Stops event delivery; any callbacks still stored receive nothing after this.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(mEventReceiver);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void sendRoleCreateData(Activity activity, MrRoleEntity roleEntity) {
        // All four role hooks share upLoadRoleInfo, so creation, login and level changes send
        // identical data.
        upLoadRoleInfo(roleEntity);
    }

    @Override
    public void sendRoleLoginData(Activity activity, MrRoleEntity roleEntity) {
        upLoadRoleInfo(roleEntity);
    }

    @Override
    public void sendRoleLevelData(Context context, MrRoleEntity roleEntity) {
        upLoadRoleInfo(roleEntity);
    }

    @Override
    public void sendRoleVipLevelData(Context context, MrRoleEntity roleEntity) {
        upLoadRoleInfo(roleEntity);
    }

    /**
     * Maps the role's server id and name onto the SDK's zone keys; the SDK call uses the activity
     * stored by init, and its exceptions are only printed.
     */
    private void upLoadRoleInfo(MrRoleEntity roleEntity) {
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleEntity.getRoleid());
        sdkParams.put("roleName", roleEntity.getRoleName());
        sdkParams.put("roleLevel", roleEntity.getRoleLevel());
        sdkParams.put("roleCTime", roleEntity.getRoleCreateTime());
        sdkParams.put("zoneId", roleEntity.getServerId());
        sdkParams.put("zoneName", roleEntity.getServerName());
        try {
            UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasExitGameDiaolg() {
        // Always true; showExitGameDialog hands the prompt to the SDK, and confirming it raises
        // the exit event that ends the process.
        return true;
    }

    @Override
    public void showExitGameDialog(Activity activity) {
        try {
            UCGameSdk.defaultSdk().exit(activity,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applicationOnCreate(Context context) {

    }

    /**
     * Keeps nothing; the logout callback is set only through logOut.
     */
    @Override
    public void registerSwitchAccount(Context context, MrCallback<ResponseLoginData> callback) {

    }

    @Override
    public void registerLogout(Context context, MrCallback<Void> callback) {

    }
}
