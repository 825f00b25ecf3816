package com.torterex.common;

import com.torterex.common.contract.ILogger;

/**
 * Wrapper around a static {@link ILogger} that gets used by the application.
 * Defaults to {@link AdbLogger}. Useful for when using a custom
 * {@link ILogger} implementation.
 */
public class LoggerManager
{
    private static final ILogger ADB_LOGGER = new AdbLogger();

    private static ILogger mLogger = ADB_LOGGER;

    /**
     * Set the Instance of the Logger to use.
     *
     * @param logger Instance of the Logger to set across the application.
     */
    public static void setInstance(ILogger logger) {
        // A null argument restores the default ADB logger, so getInstance never returns null and
        // callers need no null check.
        mLogger = logger != null ? logger : ADB_LOGGER;
    }

    /**
     * @return Instance of ILogger in use.
     */
    public static ILogger getInstance() {
        return mLogger;
    }
}
