/*
 * Gives a Ktorfit instance a factory for the BrochureApi implementation.
 */
package app.brochure3

import de.jensklingenberg.ktorfit.Ktorfit

fun Ktorfit.createBrochureApi(): BrochureApi {
    return BrochureApiImpl(this)
}
