/*
 * Converts a NextBrochuresQueue to and from a compact string. Each entry is written as id*page,
 * entries are joined with |, and a comma and the type name follow. parseQueue returns null for any
 * malformed part rather than a partial queue.
 */
package app.brochure

import app.brochure7.BrochureId

private fun formatBrochureIdAndPage(brochureIdAndPage: BrochureIdAndPage): CharSequence {
    return "${brochureIdAndPage.brochureId.stringId}*${brochureIdAndPage.page}"
}

fun NextBrochuresQueue.formatQueue(): String {
    // Example: entries (a,1) and (b,3) of type Favorites give a*1|b*3,favorites. An empty list
    // gives ,favorites.
    val queueString = list.joinToString(separator = "|", transform = ::formatBrochureIdAndPage)
    val typeString = when (type) {
        NextBrochuresQueueType.PushNotification -> "push"
        NextBrochuresQueueType.Categories -> "categories"
        NextBrochuresQueueType.Favorites -> "favorites"
    }
    return listOf(queueString, typeString).joinToString(separator = ",")
}

/**
 * Deserialization format is the same, which is defined in formatQueue.
 */
fun parseQueue(query: String): NextBrochuresQueue? {
    val split = query.split(",")
    // An id containing a comma would add parts here, so such a string does not parse.
    if (split.size != 2) return null
    // The empty check lets ,favorites parse back to an empty list. Without it, the single empty
    // entry would fail the * split and parsing would return null.
    val brochures: List<BrochureIdAndPage> = if (split[0].isEmpty()) emptyList() else split[0].split("|").map {
        // Because map is inline, return null exits parseQueue itself.
        val (brochureId, pageNro) = it.split("*").takeIf { it.size == 2 } ?: return null
        BrochureIdAndPage(BrochureId(brochureId), pageNro.toIntOrNull() ?: return null)
    }
    val type: NextBrochuresQueueType = when (split[1]) {
        "push" -> NextBrochuresQueueType.PushNotification
        "categories" -> NextBrochuresQueueType.Categories
        "favorites" -> NextBrochuresQueueType.Favorites
        else -> return null
    }
    return NextBrochuresQueue(list = brochures, type = type)
}
