package ru.ixdavia.lidertrans.data.database.daos;

import java.util.List;

import ru.ixdavia.lidertrans.data.database.entity.AppException;

/**
 * Exception reports (exceptions) kept until the report server accepts them.
 */
public interface AppExceptionDao {

    void insert(AppException appException);

    List<AppException> getAll();

    void delete(AppException appException);
}
