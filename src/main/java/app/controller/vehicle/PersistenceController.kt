package app.controller.vehicle

/**
 * Local store of entities of one type, looked up by id (e.g. the vehicle types, see
 * VehicleTypesPersistenceController).
 */
interface PersistenceController<T> {

    /**
     * Typed Any, not T: the store itself decides which objects it accepts.
     */
    fun saveEntity(entity: Any)

    fun saveAllEntities(entities: List<*>)

    /** @return the entity with the id, or the store's fallback, or null */
    fun getEntity(id: Long): T?
}
