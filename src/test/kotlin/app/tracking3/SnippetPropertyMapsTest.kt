/*
 * Checks the helpers that flatten tracking snippets into maps whose keys are the snippet type and
 * field name joined by a dot. toPropertyMap takes chosen fields, toMap takes a whole snippet, and
 * removeBlank cleans entries afterwards.
 */
package app.tracking3

import app.tracking.snippet.ActionSnippet
import app.tracking.snippet.NetworkSnippet
import com.taltatia.tracking.kraken.snippets.UserSessionSnippet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SnippetPropertyMapsTest {

    @Test
    fun onlyTheRequestedKeysArePrefixedWithTheSnippetType() {
        val map = ActionSnippet(feature = "favorites", action = "click", element = "brochure")
            .toPropertyMap("action", "element")

        // feature was not asked for, so it is absent, and action appears as action.action.
        assertEquals(mapOf("action.action" to "click", "action.element" to "brochure"), map)
    }

    @Test
    fun nullFieldsAreLeftOutAndBlankValuesCanBeRemoved() {
        val network = NetworkSnippet(connectionType = "wifi", cellular = false, wifi = true, carrier = null).toMap()
        // The null carrier is left out, and connectionType is written as network.type.
        assertEquals(mapOf("network.type" to "wifi", "network.cellular" to false, "network.wifi" to true), network)

        val session = UserSessionSnippet("", "start-1", "session-1", "install-1", "").toPropertyMap(
            "advertising_id", "app_start_id", "taltatia_account_id",
        ).toMutableMap()
        // removeBlank removes only the key it is given and only when its value is blank, so
        // app_start_id stays and the account id keeps its empty value.
        session.removeBlank("user_session.advertising_id")
        session.removeBlank("user_session.app_start_id")

        assertFalse(session.containsKey("user_session.advertising_id"))
        assertEquals("start-1", session["user_session.app_start_id"])
        assertEquals("", session["user_session.taltatia_account_id"])
    }
}
