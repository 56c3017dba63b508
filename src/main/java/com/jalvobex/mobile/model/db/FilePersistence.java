package com.jalvobex.mobile.model.db;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvobex.mobile.model.rest.RestUtils;

/** Class used to persist objects
 *
 */
public class FilePersistence implements Persistence {

    private String pathToPersist;

    public FilePersistence(String pathToPersist) {
        this.pathToPersist = pathToPersist;
    }

    @Override
    public boolean isEntityPersisted(Object objectToCheckIfIsPersisted) {
        // A null transaction type means no file name can be built, so the entity counts as not
        // persisted. The "V4.json" suffix must stay identical to the one in getFileName.
        String fileName = RestUtils.getPersistTransactionType(objectToCheckIfIsPersisted);
        if (fileName != null) {
            return FilePersistenceUtils.existsFile(this.pathToPersist, fileName + "V4.json");
        } else {
            return false;
        }
    }

    /**
     * @param classInstance might be the class or an instance of the object
     * @return the object or null if something was wrong
     */
    @Override
    public Object loadObject(Object classInstance) {
        // Must resolve to the same name that storeObject writes, or stored data is never found.
        String fileName = getFileName(classInstance);
        if (FilePersistenceUtils.existsFile(this.pathToPersist, fileName)) {
            JsonObject jsonObject = FilePersistenceUtils.loadJSON(this.pathToPersist, fileName);
            if (jsonObject != null) {
                Gson gson = RestUtils.getGsonWithTypeAdapters();
                Object object;
                try {
                    // Works when a Class is passed. An instance makes the cast throw
                    // ClassCastException, and the fallback then deserializes into that instance's
                    // runtime class.
                    object = gson.fromJson(jsonObject, (Class) classInstance);
                } catch (ClassCastException e) {
                    object = gson.fromJson(jsonObject, classInstance.getClass());
                }
                return object;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Generates the file name of the object that is going to be saved
     *
     * @param objectToPersist the object
     * @return file name
     */
    public String getFileName(Object objectToPersist) {
        return RestUtils.getPersistTransactionType(objectToPersist) + "V4" + ".json";
    }

    @Override
    public boolean storeObject(Object objectToPersist) {

        // Create GSON converter
        Gson gson = RestUtils.getGsonWithTypeAdapters();
        // Extract elements to be persisted
        JsonObject jsonObjectToPersist = (JsonObject) (new JsonParser()).parse(gson.toJson(objectToPersist));

        // Persists Object
        return FilePersistenceUtils.storeJSON(jsonObjectToPersist,
            this.pathToPersist, this.getFileName(objectToPersist));
    }

    public boolean deleteObject(Object objectToDelete) {
        String fileName = RestUtils.getPersistTransactionType(objectToDelete);
        if (fileName != null) {
            // The suffix must match getFileName, or the stored file is never removed.
            return FilePersistenceUtils.deleteFile(this.pathToPersist, fileName + "V4.json");
        } else {
            return false;
        }
    }

    public String getPathToPersist() {
        return pathToPersist;
    }
}
