package com.jalvobex.mobile.model.db;

/**
 * Stores and loads whole entities, one per type.
 */
public interface Persistence {

    /**
     * @param objectToCheckIfIsPersisted the class or an instance of the entity
     * @return whether an entity of that type is stored
     */
    boolean isEntityPersisted(Object objectToCheckIfIsPersisted);

    /**
     * @param classInstance the class or an instance of the entity
     * @return the stored entity, or null when there is none
     */
    Object loadObject(Object classInstance);

    /**
     * Replaces the stored entity of the object's type with the object.
     *
     * @return whether it was stored
     */
    boolean storeObject(Object objectToPersist);
}
