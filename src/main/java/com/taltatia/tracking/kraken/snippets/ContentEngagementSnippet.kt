package com.taltatia.tracking.kraken.snippets

import tracking.SnippetData
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * @param parentContentId          Content_id of the parent element. Only required for streams, stores offers. Empty for other types. Example: Stream id of the containing image
 * @param parentContentType        Type of the parent element. See contentType.
 *                                  Only required for streams, stores offers. Empty for other types.
 * @param advertiserId             The advertiser of the parent element. Only required for streams ads. Empty for other types.
 * @param contentOrigin            Origins represent the platform the content is coming from. For example,
 *                                  osc, plista, adnw, cyberevent, taltatia, bouncex, etc.
 * @param pageNumber               The index of the current page. 1 for onPageSelected callback
 * @param searchId                 Implement search ID to avoid duplicates in reporting when search starts on web and continues
 */
@StabilityInferred(parameters = 1)
data class ContentEngagementSnippet(
    @SerializedName("content_id") val contentId: String? = null,
    @SerializedName("content_type") @get:Keep val contentType: String?,
    @SerializedName("advertiser_id") private val advertiserId: String? = null,
    @SerializedName("parent_content_id") private val parentContentId: String? = null,
    @SerializedName("parent_content_type") private val parentContentType: String? = null,
    @SerializedName("content_origin") private val contentOrigin: String? = null,
    @SerializedName("page_num") private val pageNumber: Int? = null,
    @SerializedName("search_id") @get:Keep val searchId: String? = null,
    @SerializedName("offer_like_uuid") private val offerLikeUuid: String? = null,
    @SerializedName("badge_status") private val badgeStatus: String?=null,
    @SerializedName("read_status") private val readStatus: String?=null

) : SnippetData("content_engagement") {

    /**
     * Most properties are private, so outside code cannot read them back, but they still take part
     * in the generated equals, hashCode and toString. contentType is nullable but has no default,
     * so it must always be passed. pageNumber is a single Int here, whereas the brochure snippet
     * binds an IntArray to the same "page_num" key.
     */
    companion object
}
