/*
 * Holds one shared default Config, built once when the class loads and returned by
 * getDefaultConfig.
 */
package app.config;

import config.Config;

public abstract class ConfigHolder {
    public static final Config getDefaultConfig() {
        return defaultConfig;
    }

    private static final Config defaultConfig = new ConfigImpl(0, 0, null, 7, null);
}
