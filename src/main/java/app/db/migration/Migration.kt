/*
 * Base for one schema step: migrate applies the changes that take a database from startVersion to
 * endVersion.
 */
package app.db.migration

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.JvmField

abstract class Migration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int
) {
    abstract fun migrate(db: SupportSQLiteDatabase)
}
