/*
 * Validates an incoming scheme intent and dispatches it through SchemeHandler, finishing itself
 * after each dispatch. An invalid intent finishes at once, and an already initialized SDK
 * dispatches immediately. Otherwise, if the handler requires game init, the activity does one of
 * two things. It waits for SDK init through GameInitCallback, or, when GameSdkInitializer has no
 * instance, it sets an error result and kills the process. schemeHandler is package-visible so
 * GameInitCallback can reach it.
 */
package com.ss.union.scheme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.ss.union.game.sdk.GameSdk;
import com.ss.union.game.sdk.GameSdkInitializer;
import com.ss.union.sdk.init.fragment.PrivacyPolicyFragment;

public class LGSchemeActivity extends FragmentActivity {
    SchemeHandler schemeHandler;

    private boolean isGameInitialized() {
        // Any exception from getInstance counts as not initialized, so onCreate takes the error
        // path instead of crashing.
        try {
            return GameSdkInitializer.getInstance() != null;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isSdkInitialized() {
        return GameSdk.isInitialized();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is forwarded: its result code and data go back to this activity's
        // caller before it finishes.
        if (requestCode == 1001) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schemeHandler = new SchemeHandler(getIntent());
        if (!schemeHandler.isValidIntent(this)) {
            SchemeLogger.logInfo("非法的intent，return");
            finish();
            return;
        }
        // Once the SDK has finished init, dispatch right away.
        if (isSdkInitialized()) {
            schemeHandler.dispatch(this);
            finish();
            return;
        }

        if (schemeHandler.requiresGameInit(this)) {
            if (!isGameInitialized()) {
                Log.e("LGScheme", "游戏没有正常初始化，拉起失败，请打开游戏后重试");
                Intent intent = new Intent();
                intent.putExtra("status", 9999);
                intent.putExtra("msg", "游戏没有正常初始化，拉起失败，请打开游戏后重试");
                setResult(RESULT_OK, intent);
                exitProcess();
            } else {
                PrivacyPolicyFragment.moveToBackOnExit = false;
                GameSdk.runWhenInitialized(new GameInitCallback(this));
            }
        }
    }

    private void exitProcess() {
        finish();
        Log.e("LGScheme", "当前cp没有初始化sdk，准备销毁进程");
        // Kills the current process by its own pid, after finish has already been called on the
        // activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
