/*
 * Extension that builds the account client on top of a given Ktorfit instance.
 */
package app.account

import de.jensklingenberg.ktorfit.Ktorfit

fun Ktorfit.createAccountApi(): AccountApi {
    return AccountApiImpl(this)
}
