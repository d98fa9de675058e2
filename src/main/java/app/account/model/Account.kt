package app.account.model

import com.google.gson.annotations.SerializedName

/**
 * The account that the backend keeps for this installation.
 */
data class Account(
    @SerializedName("accountId") val accountId: String,
    @SerializedName("installationId") val installationId: String,
    @SerializedName("deliveryChannel") val deliveryChannel: String,
)
