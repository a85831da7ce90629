// Stand-in for the Adjust SDK's AdjustConfig (com.adjust.sdk).
package com.adjust.sdk;

import android.content.Context;

/**
 * Only stores its arguments; the context is ignored.
 */
public class AdjustConfig {

    private final String appToken;
    private final String environment;
    private LogLevel logLevel = LogLevel.INFO;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
