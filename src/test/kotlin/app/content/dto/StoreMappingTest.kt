/*
 * Decodes one StoreDto from inline JSON and maps it with toStore for both markets, then compares
 * image URLs, address order, phone and opening hours. Linkouts are decoded case by case and mapped
 * with toLinkout, which can give null. Plain JUnit, no Robolectric.
 */
package app.content.dto

import app.brochure7.BrochureImage
import app.market.Market
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.DayOfWeek
import java.time.LocalTime

/** Content-API stores and linkouts as app/brochure3 reads and maps them. */
class StoreMappingTest {

    /**
     * Decoding does not fail on JSON fields that the DTOs do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The opening hours are listed Monday first (dayOfWeek 2), then Sunday (1); the mapped list
     * keeps that order, which the destructuring in the test relies on.
     */
    private val store = json.decodeFromString<StoreDto>(
        """{"id":"st-1","lat":52.5,"lng":13.4,"city":"Berlin","street":"Hauptstraße","streetNumber":"5","zip":"10115",
        "name":"Frischmarkt Mitte","openingHours":{"regularOpeningHours":[{"dayOfWeek":2,"minutesFrom":480,"minutesTo":1440},
        {"dayOfWeek":1,"minutesFrom":600,"minutesTo":960}]},"contactDetails":{"telephoneNumbers":[{"number":"030 1"}]},
        "images":[{"url":"https://img.example/logo.png","size":"128x128","type":"storeLogo"},
        {"url":"https://img.example/marker.png","size":"94x138","type":"storeMapMarker"}]}""",
    )

    @Test
    fun storeGetsMarketImagePoliciesAddressAndShiftedOpeningHours() {
        val primary = store.toStore(Market.PrimaryMarket)
        val secondary = store.toStore(Market.SecondaryMarket)

        // impolicy is built from the image's size string: marker images get a marker_ prefix,
        // publisher variants add -pub (with -fr for this marker in the primary market), and every
        // URL ends with imformat=chrome.
        assertEquals("https://img.example/marker.png?impolicy=marker_94x138&imformat=chrome", (primary.imageSet.default as BrochureImage.StaticImage).url)
        assertEquals("https://img.example/marker.png?impolicy=marker_94x138-pub-fr&imformat=chrome", (primary.imageSet.publisher as BrochureImage.StaticImage).url)
        assertEquals("https://img.example/logo.png?impolicy=128x128-pub&imformat=chrome", (secondary.logoImages.publisher as BrochureImage.StaticImage).url)
        // The market sets the address order: the primary market puts the house number before the
        // street and the secondary after it, and both end with zip and city.
        assertEquals("5 Hauptstraße, 10115 Berlin", primary.address)
        assertEquals("Hauptstraße 5, 10115 Berlin", secondary.address)
        assertEquals("030 1", primary.phone)
        // The API counts Sunday as 1; a closing time of 1440 minutes is the end of the day.
        val (monday, sunday) = primary.openingHours.regular
        // minutesFrom 480 divided by 60 gives 8:00.
        assertEquals(DayOfWeek.MONDAY to LocalTime.of(8, 0), monday.dayOfWeek to monday.from)
        // 1440 minutes would be 24:00, which LocalTime cannot hold, so it maps to the last second
        // of the day, 23:59:59.
        assertEquals(LocalTime.MAX.withNano(0), monday.to)
        assertEquals(DayOfWeek.SUNDAY, sunday.dayOfWeek)
        // A store the API sends without a name maps with an empty one
        assertEquals("", store.copy(name = null).toStore(Market.PrimaryMarket).name)
    }

    @Test
    fun linkoutPrefersTheMobileLinkAndSitsInTheCentreWithoutPosition() {
        // Wraps the given links object in a linkout with id l1 and maps it.
        fun linkout(links: String) = json.decodeFromString<LinkoutDto>("""{"id":"l1","links":$links}""").toLinkout()

        val linkout = linkout("""{"web":{"href":"https://web"},"mobile":{"href":"https://m"}}""")!!
        assertEquals("https://m", linkout.url)
        assertEquals(0.5f to 0.5f, linkout.x to linkout.y)
        // With neither link present, no linkout is produced at all.
        assertNull(linkout("{}"))
    }
}
