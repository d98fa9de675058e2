/*
 * Checks that NotificationIdHolder decodes an id from a link's notificationId parameter or from
 * extras under notification_id, and hands it out once.
 */
package app.tracking

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationIdHolderTest {

    @Test
    fun idFromLinkIsDecodedAndConsumedOnce() {
        val holder = NotificationIdHolder()

        holder.setIdFromUri(Uri.parse("kaufda://brochure/1?notificationId=cHVzaC00Mg"))

        assertEquals("push-42", holder.consumePendingId())
        // The first consume clears the id.
        assertNull(holder.consumePendingId())
    }

    @Test
    fun blankOrMissingIdKeepsTheEarlierOne() {
        val holder = NotificationIdHolder()
        holder.setIdFromExtras(mapOf("notification_id" to "cHVzaC00Mg=="))

        // The extras value differs from the link's at its end, yet both give the same id. Neither
        // a blank value nor a missing key replaces it.
        holder.setIdFromExtras(mapOf("notification_id" to " "))
        holder.setIdFromExtras(emptyMap())

        assertEquals("push-42", holder.consumePendingId())
    }
}
