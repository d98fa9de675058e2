package app.store

import com.google.gson.annotations.SerializedName as l_2

/**
 * The store of a brochure's publisher closest to the user, as the API sends it.
 */
data class ClosestStore(
    @field:l_2("id")
    val id: String,
    @field:l_2("lat")
    val latitude: Double,
    @field:l_2("lng")
    val longitude: Double,
    @field:l_2("street")
    val street: String,
    @field:l_2("streetNumber")
    val streetNumber: String?,
    @field:l_2("zip")
    val zip: String,
    @field:l_2("city")
    val city: String,
)

fun ClosestStore.toClosestStore(): app.brochure7.ClosestStore =
    app.brochure7.ClosestStore(
        id = app.brochure7.StoreId(id),
        latitude = latitude,
        longitude = longitude,
        street = street,
        streetNumber = streetNumber,
        zip = zip,
        city = city,
    )
