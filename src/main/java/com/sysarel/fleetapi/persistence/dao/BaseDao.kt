/*
 * Generic Room DAO base class. Subclasses inherit replace-on-conflict inserts, update and delete.
 * Each subclass must supply its own getById and getAll queries, which return observable LiveData.
 */
package com.sysarel.fleetapi.persistence.dao

import androidx.lifecycle.LiveData
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseDao<Type>(private val tableName: Class<Type>) {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun save(obj: Type)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun save(entities: List<out Type>)

    @Update
    abstract fun update(obj: Type)

    @Delete
    abstract fun delete(obj: Type)

    abstract fun getById(id: Long): LiveData<Type>

    abstract fun getAll(): LiveData<List<Type>>

    /**
     * Launches save on GlobalScope, so the insert runs on the default dispatcher rather than the
     * caller's thread. The returned Job is bound to no lifecycle.
     */
    fun saveAsync(obj: Type): Job = GlobalScope.launch {
        save(obj)
    }

}
