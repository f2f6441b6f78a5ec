/*
 * An immutable snapshot of one distribute_pool row. DistributeStats.advance writes a state change
 * to the database, not to this object.
 */
package com.nd.hilauncherdev.analysis.distribute;

/**
 * 一个分发应用的记录：包名、分发来源、状态（DistributeStats 的 STATE_*）。
 */
public class DistributeInfo {

    public final String distributeId;
    public final int distributeSp;
    public final int state;

    public DistributeInfo(String distributeId, int distributeSp, int state) {
        this.distributeId = distributeId;
        this.distributeSp = distributeSp;
        this.state = state;
    }
}
