package com.taltatia.feature.widget.brochures.db

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import widgetmodel.WidgetBrochure

/**
 * The widget brochures cache on the database the app creates: rows are kept per widget list,
 * a brochure stored again replaces its row, absent values come back absent, and a list is deleted
 * without touching the others.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetBrochuresCacheTest {

    private val context = RuntimeEnvironment.getApplication()
    private val database = WidgetBrochuresDatabase.create(context)

    @After
    fun tearDown() {
        database.close()
        context.deleteDatabase(WidgetBrochuresDatabase.NAME)
    }

    private fun brochure(id: String, title: String, type: Int, publisher: String? = "Frischmarkt", until: Long? = 1_700_000_000_000) =
        WidgetBrochure(id, "br-$id", title, publisher, "https://img.example/$id.jpg", id == "2", 1_600_000_000_000, until, "widget", type)

    @Test
    fun brochuresAreKeptReplacedAndDeletedPerWidgetList() = runBlocking {
        val dao = database.widgetBrochureDao()
        dao.upsert(brochure("1", "Wochenangebote", type = 1))
        dao.upsert(brochure("2", "Gartenmarkt", type = 1, publisher = null, until = null))
        dao.upsert(brochure("3", "Technik", type = 2))
        dao.upsert(brochure("1", "Neue Woche", type = 1))

        val first = dao.getByType(1).sortedBy { it.id }
        assertEquals(listOf(brochure("1", "Neue Woche", 1), brochure("2", "Gartenmarkt", 1, null, null)), first)

        dao.deleteByType(1)
        assertEquals(emptyList<WidgetBrochure>(), dao.getByType(1))
        assertEquals(listOf("3"), dao.getByType(2).map { it.id })
    }
}
