/*
 * Stores one publisher favorite with two unacknowledged brochures in a FavoritesDatabase file and
 * runs the favorite brochure use cases on its DAOs. The unread use case returns content ids in
 * insertion order, and marking a brochure id as acknowledged drops that brochure's content id from
 * it. Once both are marked, the unread list is empty.
 */
package favorites.usecase

import app.brochure7.BrochureId
import app.content.ContentId
import app.favorite.FavoritesDatabase
import app.favorite.model.FavoriteBrochure
import app.favorite.model.FavoriteType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The brochures stored for favorites: which are unread ("view unread"), marking one as read
 * when it is opened, and the observed set of favorite and favorite brochure ids.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteBrochureUseCasesTest {

    private val database = FavoritesDatabase.create(RuntimeEnvironment.getApplication(), "usecases.db")

    @After
    fun tearDown() {
        // Closes the database opened for this test.
        database.close()
    }

    @Test
    fun openedBrochuresAreNoLongerUnread() = runBlocking {
        // The returned index is used as each brochure's favoriteIndex, linking both brochures to
        // this favorite.
        val index = database.favoriteTypeValueDao().insert(FavoriteType(uuid = "fav-publisher-p1", type = "PUBLISHER", value = "p1", lat = 52.5, lng = 13.4))
        val brochures = database.favoriteBrochureDao()
        brochures.insert(FavoriteBrochure(favoriteIndex = index, brochureId = "b1", contentId = "c1", acknowledged = false))
        brochures.insert(FavoriteBrochure(favoriteIndex = index, brochureId = "b2", contentId = "c2", acknowledged = false))
        val unread = UnacknowledgedBrochureIdsUseCase(brochures)

        assertEquals(listOf(ContentId("c1"), ContentId("c2")), unread())
        // The observed set holds the favorite's uuid together with its brochure ids, all wrapped
        // as BrochureId.
        assertEquals(setOf(BrochureId("fav-publisher-p1"), BrochureId("b1"), BrochureId("b2")), ObserveFavoritesUseCase(database.favoriteTypeValueDao(), brochures)().first())

        // Brochures are marked by brochure id, while the unread use case reports content ids.
        MarkBrochureAcknowledgedUseCase(brochures)("b1")
        assertEquals(listOf(ContentId("c2")), unread())

        MarkBrochureAcknowledgedUseCase(brochures)("b2")
        assertTrue(unread().isEmpty())
    }
}
