package ru.ixdavia.lidertrans.data.database.daos;

import ru.ixdavia.lidertrans.data.database.entity.CurrentBid;

/**
 * The current trip: at most one row in current_bid, keyed by bidId.
 */
public interface CurrentBidDao {

    /**
     * The stored trip, or null when there is none.
     */
    CurrentBid getCurrentBid();

    void insert(CurrentBid currentBid);

    void update(CurrentBid currentBid);

    void clear();
}
