/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ss.union.login.sdk.fragment;

class FragmentPlaceholder {
}
