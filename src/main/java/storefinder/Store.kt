package storefinder

/** A store of the brochure's publisher, as the viewer's store strip shows it. */
data class Store(
    private val name: String,
    private val address: String?,
    private val distanceMeters: Double,
) {
    fun name(): String = name

    fun address(): String? = address

    /** "350 m" below a kilometre, else "1.2 km". */
    fun distance(): String =
        if (distanceMeters < 1000) "${distanceMeters.toInt()} m" else String.format("%.1f km", distanceMeters / 1000)
}
