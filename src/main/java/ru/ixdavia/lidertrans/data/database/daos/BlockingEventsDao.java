package ru.ixdavia.lidertrans.data.database.daos;

import java.util.List;

import ru.ixdavia.lidertrans.data.database.entity.BlockEvent;

/**
 * Block events (block_events) that hold the app on a screen until they are handled.
 */
public interface BlockingEventsDao {

    /**
     * One stored event of the type, or null when there is none.
     */
    BlockEvent getByType(int type);

    void insert(BlockEvent blockEvent);

    boolean isAdded(int type, String data);

    List<BlockEvent> getAll();

    void deleteByType(int type);

    void delete(BlockEvent blockEvent);
}
