package app.callback;

import app.account.ConfigProvider;

/**
 * Declares nothing beyond ConfigProvider and serves as a separate type.
 */
public interface ResultCallback extends ConfigProvider {
}
