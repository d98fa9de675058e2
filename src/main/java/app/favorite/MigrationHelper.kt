package app.favorite

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger

// Runs a single statement; a failure is logged and not rethrown.
fun executeMigrationQuery(db: SupportSQLiteDatabase, query: String, message: String) {
    // Only SQLiteException is caught, so the caller's transaction continues and can still be
    // marked successful.
    try {
        db.execSQL(query)
    } catch (sqliteException: SQLiteException) {
        Logger.error(sqliteException, message).log()
    }
}
