package com.sysarel.fleetapi.persistence.dao

import androidx.lifecycle.LiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base for Room DAOs; the constructor argument is kept but not read here.
 */
abstract class BaseDao<Type>(private val tableName: Class<Type>) {

    abstract fun save(obj: Type)

    abstract fun save(entities: MutableList<out Type>)

    abstract fun update(obj: Type)

    abstract fun delete(obj: Type)

    abstract fun getById(id: Long): LiveData<Type>

    abstract fun getAll(): LiveData<List<Type>>

    /**
     * Runs on the global scope, so the write is not cancelled with any caller's lifecycle; the
     * returned Job is the only handle to wait on or cancel it.
     */
    fun saveAsync(obj: Type): Job = GlobalScope.launch {
        save(obj)
    }

}
