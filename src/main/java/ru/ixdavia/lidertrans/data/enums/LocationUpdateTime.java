/*
 * Each state carries a fixed long that getTime reads; BID's value is one sixth of NOT_BID's.
 */
package ru.ixdavia.lidertrans.data.enums;

public enum LocationUpdateTime {
    BID(5000L), NOT_BID(30000L);

    private final long time;

    LocationUpdateTime(long time) {
        this.time = time;
    }

    public final long getTime() {
        return time;
    }
}
