/*
 * Process-wide singleton holding three DbUpgradeCallback slots, created lazily on the first
 * getInstance call.
 */
package com.nd.hilauncherdev.launcher.support;

public class DatabaseHelperRegistry {
    private static DatabaseHelperRegistry instance = null;
    private DbUpgradeCallback primary;
    private DbUpgradeCallback secondary;
    private DbUpgradeCallback tertiary;

    private DatabaseHelperRegistry() {
    }

    /**
     * Synchronized so two threads calling it first at the same time cannot create two instances.
     */
    public static synchronized DatabaseHelperRegistry getInstance() {
        if (instance == null) {
            instance = new DatabaseHelperRegistry();
        }
        return instance;
    }

    public DbUpgradeCallback getPrimary() {
        return primary;
    }

    /**
     * Replaces any earlier primary callback; passing null empties the slot.
     */
    public void setPrimary(DbUpgradeCallback primary) {
        this.primary = primary;
    }

    public DbUpgradeCallback getSecondary() {
        return secondary;
    }

    public DbUpgradeCallback getTertiary() {
        return tertiary;
    }
}
