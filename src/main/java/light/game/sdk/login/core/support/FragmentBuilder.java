/*
 * Fluent factory that collects arguments in a Bundle, then reflectively creates a support Fragment
 * and attaches them. of() starts a Builder. The put and withArguments calls write into the same
 * Bundle in call order, and build() instantiates the class and sets that Bundle as its arguments.
 * A later write replaces an earlier one under the same key, including keys copied from extras, so
 * put("a", 1) after an extras Bundle holding "a" leaves 1.
 */
package light.game.sdk.login.core.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Builds a fragment of the given class with its arguments: FragmentBuilder.of(X.class).put(..).build().
 */
public class FragmentBuilder {

    public static Builder of(Class<?> fragmentClass) {
        return new Builder(fragmentClass);
    }

    public static class Builder {
        private final Class<?> fragmentClass;
        private final Bundle args = new Bundle();

        /**
         * Package-private, so Builders are obtained through of().
         */
        Builder(Class<?> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public Builder put(String key, String value) {
            args.putString(key, value);
            return this;
        }

        public Builder put(String key, int value) {
            args.putInt(key, value);
            return this;
        }

        public Builder put(String key, long value) {
            args.putLong(key, value);
            return this;
        }

        /**
         * Copies every entry of extras; null adds nothing.
         */
        public Builder withArguments(Bundle extras) {
            if (extras != null) {
                args.putAll(extras);
            }
            return this;
        }

        /**
         * The class must be a Fragment with a public no-argument constructor.
         */
        public Fragment build() {
            try {
                // A class that is not a Fragment fails at this cast with ClassCastException, which
                // the catch below does not cover.
                Fragment fragment = (Fragment) fragmentClass.newInstance();
                fragment.setArguments(args);
                return fragment;
            } catch (InstantiationException | IllegalAccessException e) {
                // Both reflective failures become one unchecked exception naming the class,
                // keeping the original as cause.
                throw new IllegalStateException("cannot create " + fragmentClass.getName(), e);
            }
        }
    }
}
