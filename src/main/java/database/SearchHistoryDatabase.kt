/*
 * Keeps search history in a plain SQLite table, with one row per distinct query holding a search
 * count and a last-search time, and runs every read and write on the IO dispatcher. Suggestions
 * match by literal prefix and are ranked by count, then by time. Rows are turned back into
 * SearchHistoryEntry, with the numeric id as a string.
 */
package database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import history.SearchHistoryEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.LocalDateTime

/**
 * The local store of searched query words (table search_history), one row per query.
 */
class SearchHistoryDatabase(context: Context) :
    SQLiteOpenHelper(context, "search_history.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // UNIQUE on query means a second insert of the same text fails the constraint and adds no
        // row, so changing the count of an existing query takes update on its row.
        db.execSQL(
            "CREATE TABLE search_history (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "query TEXT NOT NULL UNIQUE, count INTEGER NOT NULL, time TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /** The entries starting with [query], most searched and newest first, at most [count]. */
    suspend fun findSuggestions(query: String, count: Int): List<SearchHistoryEntry> = withContext(Dispatchers.IO) {
        readableDatabase.query(
            "search_history", null, "query LIKE ? ESCAPE '\\'",
            arrayOf(query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"),
            null, null, "count DESC, time DESC", count.toString(),
        ).use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.toEntry() else null }.toList() }
    }

    suspend fun findByQuery(query: String): SearchHistoryEntry? = withContext(Dispatchers.IO) {
        readableDatabase.query("search_history", null, "query = ?", arrayOf(query), null, null, null)
            .use { cursor -> if (cursor.moveToFirst()) cursor.toEntry() else null }
    }

    suspend fun insert(query: String) = withContext(Dispatchers.IO) {
        // A new entry starts at count 1 with the current local time.
        writableDatabase.insert("search_history", null, values(query, 1, LocalDateTime.now()))
        Unit
    }

    /**
     * Rewrites query, count and time of the row whose id matches the entry's id.
     */
    suspend fun update(entry: SearchHistoryEntry) = withContext(Dispatchers.IO) {
        writableDatabase.update(
            "search_history", values(entry.query, entry.count, entry.time), "id = ?", arrayOf(entry.id),
        )
        Unit
    }

    suspend fun delete(id: String) = withContext(Dispatchers.IO) {
        writableDatabase.delete("search_history", "id = ?", arrayOf(id))
        Unit
    }

    suspend fun deleteAll() = withContext(Dispatchers.IO) {
        writableDatabase.delete("search_history", null, null)
        Unit
    }

    /**
     * time is stored as LocalDateTime text, which toEntry reads back with LocalDateTime.parse.
     */
    private fun values(query: String, count: Int, time: LocalDateTime) = ContentValues().apply {
        put("query", query)
        put("count", count)
        put("time", time.toString())
    }

    private fun Cursor.toEntry() = SearchHistoryEntry(
        id = getLong(getColumnIndexOrThrow("id")).toString(),
        query = getString(getColumnIndexOrThrow("query")),
        count = getInt(getColumnIndexOrThrow("count")),
        time = LocalDateTime.parse(getString(getColumnIndexOrThrow("time"))),
    )
}
