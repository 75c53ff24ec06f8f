package gamesdk.union.core.login.account.support;

import android.content.Context;
import android.content.res.Resources;

import com.ss.union.gamecommon.util.ResourceManager;

import ext.game.base.ui.context.ActivityHolder;

/**
 * 登录窗口的主题:已登录时(切换、绑定窗口)使用同名加 "_logged_in" 后缀的资源,没有该资源时仍用原资源
 */
public class ThemeResolver {

    public static int resolve(int resId, boolean loggedIn) {
        Context context = ActivityHolder.getContext();
        if (!loggedIn || resId == 0 || context == null) {
            return resId;
        }
        try {
            Resources resources = context.getResources();
            int loggedInId = ResourceManager.getInstance().getIdentifier(resources.getResourceTypeName(resId),
                    resources.getResourceEntryName(resId) + "_logged_in");
            return loggedInId != 0 ? loggedInId : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }
}
