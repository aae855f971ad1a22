package com.eltanex.android.database;

/**
 * Enum for Reporting strategy
 */

public enum ReportingStrategy {
    BUFFER,
    /**
     * FORCE_SYNC sends every event through ForceSyncSvs, whatever its priority.
     */
    FORCE_SYNC
}
