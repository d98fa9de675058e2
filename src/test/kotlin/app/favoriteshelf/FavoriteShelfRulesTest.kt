/*
 * Tests the use cases that shape the favorites adapter list, without Android or Koin. Each use
 * case is built directly and invoked on a hand-made list of AdapterItem values, and its whole
 * result is compared with assertEquals, so item equality decides each outcome. The factories fill
 * the long item constructors with one shared image and the favorites placement, and vary only the
 * ids, the favorite key and the source type.
 */
package app.favoriteshelf

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.BrochureType
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.favoritemodel.AdapterItem
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules the favorites list is built with: brand and cover grouping, the "more"
 * buttons, the filter ids of its rows and the expanded ids kept when favorites change.
 */
class FavoriteShelfRulesTest {

    private val image = BrochureImage.ScalableImage.fromUrl("http://127.0.0.1/images/cover.png")

    /**
     * Uses the id for both of the first two fields and "fav-" plus the brand as the favorite key,
     * under PUBLISHER, with the brand as publisher id.
     */
    private fun brand(id: String, brand: String) = AdapterItem.BrochureList(
        id, id, brand, "fav-$brand", image, false, AdFormat.BrochureCardCover, Placement.favorites(), null,
        SourceType.PUBLISHER, BrochureType.BROCHURE, null, null, PublisherId(brand),
    )

    private fun cover(id: String, favorite: String) = AdapterItem.BrochureCoverItem(
        id, id, favorite, "title $id", image, false, AdFormat.BrochureCardCover, Placement.favorites(), null,
        SourceType.SECTOR, BrochureType.BROCHURE, null, null, PublisherId("pub"),
    )

    private fun searchBrochure(id: String, favorite: String) = AdapterItem.BrochureItem(
        id, id, favorite, image, flowOf(emptyList()), false, AdFormat.BrochureCardCover, Placement.favorites(), null,
        SourceType.SEARCH, BrochureType.BROCHURE, null, null, PublisherId("pub"),
    )

    /**
     * Builds a sector row whose key and title are both the favorite key, already marked seen.
     */
    private fun sector(favorite: String, type: SourceType) = AdapterItem.SectorItem(favorite, favorite, null, type, isSeen = true)

    @Test
    fun brochuresOfOneBrandNextToEachOtherBecomeOneCarousel() {
        val a1 = brand("a1", "a")
        val a2 = brand("a2", "a")
        val b1 = brand("b1", "b")
        val header = sector("fav-a", SourceType.PUBLISHER)

        // a1 and a2 are next to each other with the same brand and so become one group; b1 stays a
        // plain item and the header is untouched.
        val grouped = GroupBrandBrochuresUseCase()(listOf(header, a1, a2, b1))

        assertEquals(listOf(header, AdapterItem.BrochureGroupItem(listOf(a1, a2)), b1), grouped)
    }

    @Test
    fun coversOfOneFavoriteNextToEachOtherBecomeOneRow() {
        val c1 = cover("c1", "fav-s")
        val c2 = cover("c2", "fav-s")
        val d1 = cover("d1", "fav-t")

        // c1 and c2 share fav-s and become one cover group, while d1 of fav-t stays on its own.
        val grouped = GroupBrochurePagesUseCase()(listOf(c1, c2, d1))

        assertEquals(listOf(AdapterItem.BrochureCoverGroup(listOf(c1, c2)), d1), grouped)
    }

    @Test
    fun aClosedMoreButtonHidesTheBrochuresAfterTheFirstOnesAndAnOpenOneShowsAll() {
        // Four brochures s1 to s4 of the favorite fav-q, and a more button keyed by s1 with two
        // hidden.
        val brochures = (1..4).map { searchBrochure("s$it", "fav-q") }
        val more = AdapterItem.ExpandableHeader("s1", "fav-q", "kaffee", hiddenCount = 2)
        val items = brochures + more
        val useCase = MoreButtonStateUseCase()

        // With no expanded ids, the first COLLAPSED_COUNT brochures stay, followed by the button
        // marked collapsed.
        val closed = useCase(items, emptySet(), skipExpandedIds = false)
        assertEquals(brochures.take(MoreButtonStateUseCase.COLLAPSED_COUNT) + more.copy(isCollapsed = true), closed)

        // With s1, the button's id, in the expanded set, all four brochures stay and the button is
        // open.
        val open = useCase(items, setOf(BrochureId("s1")), skipExpandedIds = false)
        assertEquals(brochures + more.copy(isCollapsed = false), open)

        // While a filter is active the expanded ids are not used.
        assertEquals(closed, useCase(items, setOf(BrochureId("s1")), skipExpandedIds = true))
    }

    @Test
    fun eachRowIsFilteredByTheTypeOfItsFavorite() {
        val sectors = listOf(sector("fav-a", SourceType.PUBLISHER), sector("fav-s", SourceType.SECTOR))
        val resolve = ResolveFilterDataUseCase()

        // An item resolves through the sector row with its favorite key to that row's type in
        // lower case; a header with no favorite, or a key with no row, gives null.
        assertEquals("publisher", resolve.resolve(sectors, brand("a1", "a")))
        assertEquals("sector", resolve.resolve(sectors, cover("c1", "fav-s")))
        assertEquals(null, resolve.resolve(sectors, AdapterItem.BrochureItemHeader))
        assertEquals(null, resolve.resolve(sectors, cover("x", "fav-unknown")))
    }

    @Test
    fun expandedIdsOfRemovedFavoritesAreDropped() {
        // Keeps only expanded ids that are still in the current set: s1 stays, gone is dropped,
        // and s2 is not added because it was never expanded.
        val kept = CleanExpandedIdsUseCase()(setOf(BrochureId("s1"), BrochureId("gone")), setOf(BrochureId("s1"), BrochureId("s2")))
        assertEquals(setOf(BrochureId("s1")), kept)
        assertTrue(CleanExpandedIdsUseCase()(emptySet(), setOf(BrochureId("s1"))).isEmpty())
    }
}
