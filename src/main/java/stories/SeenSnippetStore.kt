package stories

import android.content.Context
import android.content.SharedPreferences
import model.IdMapper

/**
 * Remembers, across app starts, which story snippets the user has seen.
 */
class SeenSnippetStore(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("story_snippets_seen", Context.MODE_PRIVATE)

    fun markSeen(id: IdMapper) {
        preferences.edit().putBoolean(id.id, true).apply()
    }

    fun isSeen(id: IdMapper): Boolean = preferences.getBoolean(id.id, false)
}
