package com.nd.hilauncherdev.battery.appinfo;

/**
 * How an app behaves toward the battery, from harmless to rogue. When two judgements disagree, the
 * one with the lower priority value (the worse behaviour) wins.
 */
public enum AppCategory {
    /** 不耗电 */
    DO_NOTHING_APP(5),
    /** 良好 */
    THREE_GOOD_APP(4),
    /** 正常 */
    HUMAN_APP(3),
    /** 耗电 */
    RUBBISH_APP(2),
    /** 流氓 */
    LIUMANG_APP(1);

    private final int priority;

    AppCategory(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
