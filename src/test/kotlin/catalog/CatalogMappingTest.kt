/*
 * Parses deal JSON with the app's serializer into DealDto and maps it through toPrice with a test
 * price formatter. The expected display strings come from that same formatter, so the assertions
 * do not depend on its exact output style. A second test checks how PublisherHelper turns a
 * publisher's type string into a favorite source type, and which value it uses as the name.
 */
package catalog

import app.brochure7.BrochureImage
import app.brochure7.PriceType
import app.brochure7.Publisher
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.serialization.JsonSerializerBuilder
import catalog.dto.DealDto
import catalog.dto.toPrice
import com.taltatia.model.formatting.TestPriceFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Catalog deals become prices (EUR by default, ranges as "min - max"), publishers a favorite type. */
@RunWith(RobolectricTestRunner::class)
class CatalogMappingTest {

    private val json = JsonSerializerBuilder().build()
    private val formatter = TestPriceFormatter()

    /**
     * Parses and maps in one step. The formatter passed to toPrice is the same instance the
     * assertions use.
     */
    private fun deal(body: String) = json.fromJson(body, DealDto::class.java).toPrice(formatter)

    @Test
    fun dealsGiveAnExactPriceOrARange() {
        // Min and max are equal, so the deal gives an exact amount of 2.99. No currencyCode is
        // given, so the currency falls back to EUR.
        val exact = deal("""{"min":2.99,"max":2.99,"priceByBaseUnit":"1 kg = 2,99","type":"SPECIAL_PRICE"}""")
        assertEquals(PriceType.SPECIAL_PRICE, exact.type)
        assertEquals("EUR", exact.priceRange?.currencyCode)
        assertEquals(2.99, exact.priceRange?.amount)
        assertEquals(formatter.formatPrice(2.99, "EUR").toString(), exact.priceRange?.displayAmount)

        // Min 1.0 and max 3.0 differ, so amount is null. The display text joins both formatted
        // bounds with " - " in the given CHF, and the type LOYALTY comes out as PriceType.OTHER.
        val range = deal("""{"currencyCode":"CHF","min":1.0,"max":3.0,"priceByBaseUnit":"","type":"LOYALTY"}""")
        assertEquals(PriceType.OTHER, range.type)
        assertNull(range.priceRange?.amount)
        assertEquals(1.0 to 3.0, range.priceRange?.minAmount to range.priceRange?.maxAmount)
        assertEquals("${formatter.formatPrice(1.0, "CHF")} - ${formatter.formatPrice(3.0, "CHF")}", range.priceRange?.displayAmount)
    }

    @Test
    fun retailersAndSectorsAreFollowedByIdOthersAsASearchByName() {
        // Only the type string differs between the publishers built here; both images are created
        // from an empty string.
        fun publisher(type: String) = Publisher(PublisherId("pub-1"), "Röstwerk", type, BrochureImage.ScalableImage.create(""), BrochureImage.ScalableImage.create(""))

        // RETAILER maps to PUBLISHER and SECTOR to SECTOR, and both use the publisher id "pub-1"
        // as their name. MANUFACTURER becomes SEARCH and uses the display name "Röstwerk".
        assertEquals(SourceType.PUBLISHER to "pub-1", PublisherHelper.getPublisherType(publisher("RETAILER")) to PublisherHelper.getPublisherName(publisher("RETAILER")))
        assertEquals(SourceType.SECTOR to "pub-1", PublisherHelper.getPublisherType(publisher("SECTOR")) to PublisherHelper.getPublisherName(publisher("SECTOR")))
        assertEquals(SourceType.SEARCH to "Röstwerk", PublisherHelper.getPublisherType(publisher("MANUFACTURER")) to PublisherHelper.getPublisherName(publisher("MANUFACTURER")))
    }
}
