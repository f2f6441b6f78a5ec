package com.nd.hilauncherdev.framework.common;

/**
 * Constants shared by the framework classes.
 */
public class FrameworkConstants {

    /**
     * Starts the message of the exception thrown when a database would be downgraded; the crash
     * handler looks for it to offer the data reset.
     */
    public static final String DOWNGRADE_EXCEPTION = "DowngradeException:";
}
