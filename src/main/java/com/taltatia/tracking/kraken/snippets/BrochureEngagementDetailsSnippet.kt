package com.taltatia.tracking.kraken.snippets

import tracking.SnippetData
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * This is data provided by an application that has a brochure feature.
 * It should be added to all brochure engagement records by default where possible.
 *
 * @param engagementId           The UUID of the brochure feature engagement. This id is unique for every brochure engagement.
 * @param interactionType        If the user interacted with the page, the interaction type
 * @param pageNum                Provide the number of pages in the user session for brochure view engagement
 * @param offerId                If a brochure disclaimer is shown and the user taps on the show details action, this is the OSC ID of the offer
 * @param brochureId             The OSC ID of the brochure
 * @param brochureType           Brochure format, print, or digital.
 * @param viewMode               Enum indicating how the brochure view was opened, for example, from the home or offer list screen.
 * @param linkoutId              If a linkout section is present on the brochure first page and user has interacted with it, the id of the linkout chip
 * @param publisherId            If a publisher logo is present and user has interacted with the logo, the ID of the publisher as defined in OSC
 * @param productId              If an offer is present on the page and the user clicked the CTA or opened the details, the ID of the product (as defined in OSC)
 * @param searchId               Web channel wave search ID if available
 * @param pageViewUuid           The UUID of every PageView event.
 * @param notificationId         Holds the notification ID for the brochure engagement to retarget the brochure report on the brochure engagement.
 * @param badgeStatus            Holds the badge status for the brochure engagement and the only possible value is 'new' for badge engagement.
 * @param readStatus             Holds the read status for the brochure engagement and the possible values are 'read/unread'.
 **/

@StabilityInferred(parameters = 0)
data class BrochureEngagementDetailsSnippet(
    @SerializedName("engagement_id") @get:Keep val engagementId: String,
    @SerializedName("interaction_type") @get:Keep val interactionType: String? = null,
    @SerializedName("page_num") val pageNum: IntArray,
    @SerializedName("offer_id") val offerId: String? = null,
    @SerializedName("brochure_id") val brochureId: String,
    @SerializedName("brochure_type") val brochureType: String,
    @SerializedName("view_mode") val viewMode: String? = null,
    @SerializedName("linkout_id") val linkoutId: String? = null,
    @SerializedName("publisher_id") val publisherId: String? = null,
    @SerializedName("product_id") val productId: String? = null,
    @SerializedName("search_id") val searchId: String? = null,
    @SerializedName("page_view_uuid") val pageViewUuid: String? = null,
    @SerializedName("notification_id") @get:Keep val notificationId: String? = null,
    @SerializedName("badge_status") val badgeStatus: String? = null,
    @SerializedName("read_status") val readStatus: String? = null
) : SnippetData("brochure_engagement_details") {

    /**
     * pageNum is an IntArray, so the generated equals and hashCode compare it by reference. Two
     * snippets holding intArrayOf(1, 2) are equal only if they share the same array instance.
     * toString also prints the array's identity rather than its pages. The array is stored as
     * given and copy() reuses it, so later changes the caller makes to it also show up in this
     * snippet. Besides pageNum, only engagementId, brochureId and brochureType must be supplied.
     */
    companion object
}
