/*
 * Static helpers that run add, show, hide and remove transactions on a fragment's manager, and
 * merge arguments into a fragment.
 */
package com.ss.union.gamecommon.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment transactions on a fragment's own manager; state loss is allowed, since these run from
 * clicks and callbacks.
 */
public class FragmentUtils {

    /**
     * Adds args to the arguments the fragment already has (such as its action type).
     */
    public static <T extends Fragment> T withArguments(T fragment, Bundle args) {
        // Keys in args overwrite existing keys of the same name. When the fragment already has
        // arguments, that same Bundle is changed in place.
        Bundle merged = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        if (args != null) {
            merged.putAll(args);
        }
        fragment.setArguments(merged);
        return fragment;
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        if (fm == null || fragment == null) {
            return;
        }
        // The tag is the class's simple name, so two fragments of one class share a tag.
        fm.beginTransaction().add(containerId, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public static void hideFragment(Fragment fragment) {
        FragmentManager fm = managerOf(fragment);
        if (fm != null) {
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public static void showFragment(Fragment fragment) {
        FragmentManager fm = managerOf(fragment);
        if (fm != null) {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Takes the fragment off its container.
     */
    public static void popFragment(Fragment fragment) {
        FragmentManager fm = managerOf(fragment);
        if (fm != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private static FragmentManager managerOf(Fragment fragment) {
        // A fragment that is not added has no manager here, so hide, show and pop do nothing for
        // it.
        return fragment != null && fragment.isAdded() ? fragment.getFragmentManager() : null;
    }
}
