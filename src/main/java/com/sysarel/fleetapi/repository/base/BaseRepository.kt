package com.sysarel.fleetapi.repository.base

import com.sysarel.fleetapi.persistence.dao.BaseDao

/**
 * A repository that answers from its Room table and refreshes it from the backend: the remote
 * source is the backend, the DAO the cache and the source of truth for what callers observe.
 */
abstract class BaseRepository<T>(
    protected val remoteDataSource: BaseRemoteDataSource,
    protected val localDataSource: BaseDao<T>
)
