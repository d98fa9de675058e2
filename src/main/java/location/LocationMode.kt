package location

/** How the location screen searches: by postcode or by address. */
enum class LocationMode {
    Zip, Address
}
