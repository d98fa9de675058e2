package app.brochure3

import de.jensklingenberg.ktorfit.Ktorfit as a_2

fun a_2.createBrochureApi(): BrochureApi {
    // Each call wraps this receiver in a new BrochureApiImpl.
    return BrochureApiImpl(this)
}
