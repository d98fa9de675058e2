/*
 * Declares the contract for loading an account by delivery channel and installation id.
 */
package app.account

import app.account.model.Account

interface AccountApi {
    suspend fun fetchAccount(deliveryChannel: String, installationId: String): Account
}
