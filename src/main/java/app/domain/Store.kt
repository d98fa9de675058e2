package app.domain

/** A store suggested at onboarding for the user's interests. */
data class Store(
    val id: String,
    val name: String,
    val publisherId: String?,
    val latitude: Double,
    val longitude: Double,
    val logo: String?,
)
