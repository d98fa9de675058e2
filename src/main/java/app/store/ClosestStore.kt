/*
 * Holds a nearby store as Gson reads it from JSON and converts it to the app.brochure7 model.
 * @field: puts each SerializedName on the backing field, which Gson reads, so the JSON keys "lat"
 * and "lng" fill latitude and longitude.
 */
package app.store

import com.google.gson.annotations.SerializedName

/**
 * The store of a brochure's publisher closest to the user, as the API sends it.
 */
data class ClosestStore(
    @field:SerializedName("id")
    val id: String,
    @field:SerializedName("lat")
    val latitude: Double,
    @field:SerializedName("lng")
    val longitude: Double,
    @field:SerializedName("street")
    val street: String,
    @field:SerializedName("streetNumber")
    val streetNumber: String?,
    @field:SerializedName("zip")
    val zip: String,
    @field:SerializedName("city")
    val city: String,
)

/**
 * Copies each field one to one and wraps the id in StoreId. streetNumber stays null when the JSON
 * has none.
 */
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
