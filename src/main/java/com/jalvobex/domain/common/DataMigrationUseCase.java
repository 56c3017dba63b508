/*
 * A single call that receives both the old and the new version codes.
 */
package com.jalvobex.domain.common;

/**
 * Migrates the persisted data when the app is updated from one version code to another.
 */
public interface DataMigrationUseCase {

    void migrateData(int currentVersion, int newVersion);
}
