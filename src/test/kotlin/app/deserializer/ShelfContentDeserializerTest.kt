/*
 * Decodes small inline JSON snippets with the app's JsonSerializerBuilder set-up and its fromJson
 * with a Java class, so every DTO goes through what that set-up configures. Each test checks the
 * type or fallback a snippet turns into: shelf envelopes with or without a content model, offer
 * content types, named filters and favorite-shelf items.
 */
package app.deserializer

import app.serialization.JsonSerializerBuilder
import app.shelf.model.ShelfContent
import app.shelf.model.ShelfContentModel
import app.offer.dto.ExternalTrackingDto
import app.favorite.model.FavoriteShelfContent
import app.favorite.model.ShelfContentVariant
import catalog.dto.FilterDto
import catalog.dto.OfferContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Shelves the app's JSON set-up cannot read keep their envelope without a content model; search
 * contents, search filters and favorite-shelf items pick their type by name, unknown ones degrade.
 */
@RunWith(RobolectricTestRunner::class)
class ShelfContentDeserializerTest {

    private val json = JsonSerializerBuilder().build()

    /**
     * Decodes a whole shelf envelope.
     */
    private fun shelf(body: String) = json.fromJson(body, ShelfContent::class.java)

    @Test
    fun unknownOrBrokenShelvesKeepTheirEnvelopeWithoutModel() {
        // Three envelopes: an unknown content type, a known one whose content is a string instead
        // of an object, and rateUs with explicit null tracking.
        val unknown = shelf("""{"contentType":"lottery","placement":"shelf-9","content":{}}""")
        val broken = shelf("""{"contentType":"topicShelf","placement":"shelf-2","content":"not an object"}""")
        val rateUs = shelf("""{"contentType":"rateUs","externalTracking":null}""")

        assertEquals("lottery" to "shelf-9", unknown.contentType to unknown.placement)
        assertNull(unknown.contentModel)
        assertEquals("shelf-2", broken.placement)
        assertNull(broken.contentModel)
        // rateUs maps to the single RateUsShelf object; assertSame checks identity, not just
        // equality.
        assertSame(ShelfContentModel.RateUsShelf, rateUs.contentModel)
        // A null externalTracking is replaced by the shared empty instance.
        assertSame(ExternalTrackingDto.empty, rateUs.externalTracking)
    }

    @Test
    fun contentsFiltersAndFavoriteItemsPickTheirTypeByName() {
        // A shared JSON fragment spliced into the brochure object below.
        val publisher = """"publisher":{"id":"pub-1","name":"Frischmarkt"}"""
        val brochure = """{"type":"dynamic_brochure","id":"c-1",$publisher,"page":1,"brochureId":"br-1","thumbnail":"t","url":"u","title":"T"}"""
        // The type dynamic_brochure selects JalviLio.
        assertTrue(json.fromJson(brochure, OfferContentType::class.java) is OfferContentType.JalviLio)
        // An unhandled type such as coupon falls back to the NoOffer object.
        assertSame(OfferContentType.NoOffer, json.fromJson("""{"type":"coupon"}""", OfferContentType::class.java))

        // name selects the filter subtype, and value holds its payload.
        val contentType = json.fromJson("""{"name":"contentType","value":{"values":[{"value":"offer"}]}}""", FilterDto::class.java)
        assertEquals("offer", (contentType as FilterDto.ContentTypeFilterDto).contentTypeValues.values.single().value)
        // An unknown filter name decodes to null rather than failing.
        assertNull(json.fromJson("""{"name":"colour","value":{}}""", FilterDto::class.java))

        // Wraps a content object of the given type in a favorite-shelf item with placement fav.
        fun favoriteItem(type: String) = json.fromJson("""{"placement":"fav","content":{"type":"$type","id":"x"}}""", FavoriteShelfContent::class.java)
        assertTrue(favoriteItem("offer").content is ShelfContentVariant.OfferVariant)
        // Only the exact type "offer" is an offer.
        assertTrue(favoriteItem("Offer").content is ShelfContentVariant.ProductVariant)
        assertSame(ExternalTrackingDto.empty, favoriteItem("offer").externalTracking)
    }
}
