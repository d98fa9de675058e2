package app.deserializer

import app.serialization.JsonSerializerBuilder
import app.shelf.model.ShelfContent
import app.shelf.model.ShelfContentModel
import app.offer.dto.ExternalTrackingDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C19: shelves the app's JSON set-up cannot read keep their envelope without a content model. */
@RunWith(RobolectricTestRunner::class)
class ShelfContentDeserializerTest {

    private val json = JsonSerializerBuilder().build()

    private fun shelf(body: String) = json.fromJson(body, ShelfContent::class.java)

    @Test
    fun unknownOrBrokenShelvesKeepTheirEnvelopeWithoutModel() {
        val unknown = shelf("""{"contentType":"lottery","placement":"shelf-9","content":{}}""")
        val broken = shelf("""{"contentType":"topicShelf","placement":"shelf-2","content":"not an object"}""")
        val rateUs = shelf("""{"contentType":"rateUs","externalTracking":null}""")

        assertEquals("lottery" to "shelf-9", unknown.contentType to unknown.placement)
        assertNull(unknown.contentModel)
        assertEquals("shelf-2", broken.placement)
        assertNull(broken.contentModel)
        assertSame(ShelfContentModel.RateUsShelf, rateUs.contentModel)
        assertSame(ExternalTrackingDto.empty, rateUs.externalTracking)
    }
}
