// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): the calls the common SDK makes
// on a channel, and so the game's calls reach it.
package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrInitEntity;
import com.callaren.common.entity.MrPayEntity;
import com.callaren.common.entity.MrRoleEntity;
import com.callaren.common.entity.response.ResponseLoginData;
import com.callaren.common.entity.response.ResponseRealnameStateData;

public interface SdkApi {
    void applicationOnCreate(Context context);

    void init(Activity activity, MrInitEntity entity, MrCallback<Void> callback);

    void loginWithUI(Activity activity, MrCallback<ResponseLoginData> callback);

    void queryRealNameInfo(Context context, MrCallback<ResponseRealnameStateData> callback);

    void logOut(Context context, MrCallback<Void> callback);

    void pay(Activity activity, MrPayEntity mrPayEntity, MrCallback<Void> callback);

    void sendRoleCreateData(Activity activity, MrRoleEntity roleEntity);

    void sendRoleLoginData(Activity activity, MrRoleEntity roleEntity);

    void sendRoleLevelData(Context context, MrRoleEntity roleEntity);

    void sendRoleVipLevelData(Context context, MrRoleEntity roleEntity);

    boolean hasExitGameDiaolg();

    void showExitGameDialog(Activity activity);

    void registerSwitchAccount(Context context, MrCallback<ResponseLoginData> callback);

    void registerLogout(Context context, MrCallback<Void> callback);

    void handleIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
