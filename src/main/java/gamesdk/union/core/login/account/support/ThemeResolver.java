/*
 * Returns the given resource id unchanged, whatever loggedIn is.
 */
package gamesdk.union.core.login.account.support;

/**
 * 登录窗口的主题资源:已登录与未登录的窗口使用同一资源
 */
public class ThemeResolver {

    public static int resolve(int resId, boolean loggedIn) {
        return resId;
    }
}
