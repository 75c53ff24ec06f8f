/*
 * Resolves resource names to ids at run time through Resources.getIdentifier, always against the
 * package of the context ActivityHolder gives at call time. Every lookup funnels into
 * getIdentifier, so a null context, an empty type or name, or an unknown name all give 0, and
 * callers must treat 0 as not found. The singleton holds no state and serves only as a shared
 * entry point.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.text.TextUtils;

import ext.game.base.ui.context.ActivityHolder;

/**
 * Looks resources up by type and name in the application's own package, so layouts, ids and
 * texts are found by the names the code uses. A name that is not found gives 0.
 */
public class ResourceManager {
    private static volatile ResourceManager instance;

    private ResourceManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ResourceManager getInstance() {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    public int getIdentifier(String type, String name) {
        Context context = ActivityHolder.getContext();
        if (context == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
            return 0;
        }
        // Resources.getIdentifier takes the name first and the type second, the reverse of this
        // method; ("layout", "main") looks up R.layout.main.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getResourceId(String type, String name) {
        // Same lookup as getIdentifier and getResId; the three are interchangeable.
        return getIdentifier(type, name);
    }

    public int getResId(String type, String name) {
        return getIdentifier(type, name);
    }

    /**
     * A view id lookup: an empty type reads as "id".
     */
    public int getId(String type, String name) {
        return getIdentifier(TextUtils.isEmpty(type) ? "id" : type, name);
    }

    public int getLayoutId(String name) {
        return getIdentifier("layout", name);
    }

    public int getDrawableId(String name) {
        return getIdentifier("drawable", name);
    }

    /**
     * name is "type/name"; a bare name is looked up as an id.
     */
    public int getIdentifierByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // Only the first slash splits: "drawable/icon" gives type drawable and name icon, and
        // "a/b/c" gives type a and name "b/c".
        int slash = name.indexOf('/');
        if (slash < 0) {
            return getIdentifier("id", name);
        }
        // A leading slash, as in "/x", gives an empty type and thus 0.
        return getIdentifier(name.substring(0, slash), name.substring(slash + 1));
    }

    /**
     * Text of the string resource name, or "" when there is none.
     */
    public String getString(String name) {
        int id = getIdentifier("string", name);
        Context context = ActivityHolder.getContext();
        // 0 means the name is unknown or there is no context; an empty string comes back, not
        // null, so callers can set the result on a view directly.
        if (id == 0 || context == null) {
            return "";
        }
        return context.getString(id);
    }
}
