package com.taltatia.tracking.kraken.snippets

import tracking.SnippetData
import com.google.gson.annotations.SerializedName

/**
 * Snippet identifying the user's session.
 *
 * @param advertisingId The device's advertising id, empty when not allowed
 * @param appStartId Changes with every start of the app process
 * @param sessionId Changes with every new session
 * @param installId The id of this installation
 * @param accountId The id of the signed-in account, empty when signed out
 */
data class UserSessionSnippet(
    @SerializedName("advertising_id") val advertisingId: String,
    @SerializedName("app_start_id") val appStartId: String,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("taltatia_install_id") val installId: String,
    @SerializedName("taltatia_account_id") val accountId: String,
) : SnippetData("user_session")
