package com.nd.hilauncherdev.battery.drain;

/**
 * Estimates the time left on battery from a drain model.
 */
public class DrainModelHolder {

    private final DefaultDrainModel model;

    public DrainModelHolder(DefaultDrainModel model) {
        this.model = model;
    }

    /**
     * Time left at this level in ms: level times the model's ms per percent, so 50% at 10 min per
     * percent gives 500 min.
     */
    public long estimateDrain(int level) {
        return Math.max(level, 0) * model.getMillisPerPercent();
    }
}
