/*
 * Builds TrackingEvent2 instances by hand under plain JUnit. It checks them after
 * AnalyticsEventMapper turns them into JSON and after SnippetTracker rewrites them in place. It
 * also checks the string TimestampFormatter gives under a fixed default time zone.
 */
package app.tracking

import app.serialization.JsonSerializerBuilder
import app.tracking.event.TrackingEvent2
import com.google.gson.JsonParser
import com.taltatia.tracking.kraken.snippets.AdSnippet
import com.taltatia.tracking.kraken.snippets.BrochureEngagementDetailsSnippet
import com.taltatia.tracking.kraken.snippets.ContentEngagementSnippet
import com.taltatia.tracking.kraken.snippets.PermissionsSettingSnippet
import com.taltatia.tracking.kraken.snippets.ShoppingListEngagementDetailsSnippet
import com.taltatia.tracking.kraken.utils.AppStartIdProvider
import mapping.AnalyticsEventMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.TimeZone

/** What the Kraken events carry: the snippets, the linked instance, the timestamps. */
class TrackingPayloadTest {

    @Test
    fun eachSnippetIsSentUnderItsTypeWithItsFieldNames() {
        // Three snippet types go into one event, so the checks also show that each lands under its
        // own top-level key.
        val event = TrackingEvent2(
            "brochure_engagement",
            snippets = mutableListOf(
                BrochureEngagementDetailsSnippet(engagementId = "e-1", pageNum = intArrayOf(1, 2), brochureId = "b-1", brochureType = "print"),
                ShoppingListEngagementDetailsSnippet(itemName = "Kaffee", uuid = "i-1"),
                PermissionsSettingSnippet(1, 0, 2, 1, 0, 1, mapOf("OFFER" to 1), null, mapOf("braze" to true)),
            ),
        )

        // map returns a nullable result, and !! asserts that this event is mapped; the json field
        // is parsed back so keys can be checked one by one.
        val json = JsonParser.parseString(AnalyticsEventMapper(JsonSerializerBuilder().build(), AppStartIdProvider()).map(event)!!.json).asJsonObject

        val brochure = json.getAsJsonObject("brochure_engagement_details")
        // The int array is written as a JSON array under the snake_case key page_num.
        assertEquals("[1,2]", brochure["page_num"].toString())
        // No field of the snippet is written under the bare key type.
        assertFalse(brochure.has("type"))
        // uuid goes out as item_uuid inside sl_engagement_details.
        assertEquals("i-1", json.getAsJsonObject("sl_engagement_details")["item_uuid"].asString)
        val permissions = json.getAsJsonObject("permissions_setting")
        // The opt-in map becomes a nested object, and the third positional value, 2, is written as
        // user_location_accuracy.
        assertEquals(1, permissions.getAsJsonObject("notification_opt_in")["OFFER"].asInt)
        assertEquals(2, permissions["user_location_accuracy"].asInt)
    }

    @Test
    fun brochureEngagementTakesTheInstanceNamedByItsInstanceKey() {
        // The tracker keeps state across track calls. The impression links its instanceId imp-1
        // with its content id b-1.
        val tracker = SnippetTracker()
        val ad = AdSnippet(unitId = "u", placement = "shelf", format = "card")
        tracker.track(TrackingEvent2("brochure_impression", snippets = mutableListOf(ContentEngagementSnippet("b-1", "brochure"), ad), instanceId = "imp-1"))

        // The engagement names b-1 through its instanceKey property, so its AdSnippet is given
        // imp-1.
        val engagement = TrackingEvent2("brochure_engagement", mapOf("instanceKey" to "b-1", "page" to 2), mutableListOf(ad))
        tracker.track(engagement)
        // b-9 was never seen, so the snippet's earlier instance old is cleared to null rather than
        // kept.
        val unknown = TrackingEvent2("brochure_engagement", mapOf("instanceKey" to "b-9"), mutableListOf(ad.copy(instance = "old")))
        tracker.track(unknown)

        assertEquals("imp-1", (engagement.snippets.single() as AdSnippet).instance)
        // instanceKey is removed from the properties once it has been used, and page stays.
        assertEquals(mapOf("page" to 2), engagement.properties)
        assertNull((unknown.snippets.single() as AdSnippet).instance)
    }

    @Test
    fun timestampsAreIsoWithMillisecondsAndTheDeviceOffset() {
        val zone = TimeZone.getDefault()
        // Asia/Kolkata is +05:30 all year, so the expected suffix holds on any date and also shows
        // that a half-hour offset is written in full.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            assertTrue(TimestampFormatter.currentTimestamp().matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\d\.\d{3}\+05:30""")))
        } finally {
            // The default zone is JVM-wide, so it is restored even when the assertion fails.
            TimeZone.setDefault(zone)
        }
    }
}
