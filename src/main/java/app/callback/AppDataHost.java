package app.callback;

import app.account.ConfigProvider;

/**
 * The host AppData is built with (the SDK); declares nothing beyond ConfigProvider and serves as
 * a separate type.
 */
public interface AppDataHost extends ConfigProvider {
}
