/*
 * Declares storage operations for Feedback records, which FeedbackDao_Impl carries out against the
 * feedback table.
 */
package ru.ixdavia.lidertrans.data.database.daos;

import java.util.List;

import ru.ixdavia.lidertrans.data.database.entity.Feedback;

public interface FeedbackDao {

    void insert(Feedback feedback);

    void delete(Feedback feedback);

    void clear();

    List<Feedback> getAll();

}
