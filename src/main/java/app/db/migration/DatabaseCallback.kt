package app.db.migration

import androidx.sqlite.db.SupportSQLiteDatabase

interface DatabaseCallback {
    /**
     * Default is a no-op, so implementers override only what they need.
     */
    fun onPreMigrate(db: SupportSQLiteDatabase) {
        /*
         * Nothing to do by default.
         */
    }
}
