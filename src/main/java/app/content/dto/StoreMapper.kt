/*
 * Maps a StoreDto to the domain Store for one market. formatAddress places the street number
 * before or after the street depending on the market, and joins the result with zip and city.
 * toStore picks marker and logo images and builds sized URLs from their base URLs. When an image
 * is missing, it falls back to the sector image or to placeholder drawables.
 */
package app.content.dto

import app.brochure7.BrochureImage
import app.brochure7.ImageSet
import app.brochure7.Store
import app.brochure7.StoreId
import app.market.Market
import app.resources.R

fun formatAddress(
    market: Market,
    zip: String,
    inputStreet: String,
    inputStreetNumber: String?,
    city: String,
): String {
    // Trimming drops the joining space when zip or city is empty, so an empty zip and an empty
    // city give an empty string.
    val zipCity = buildString { append(zip).append(" ").append(city) }.trim { it <= ' ' }
    var street = inputStreet
    if (!inputStreetNumber.isNullOrBlank()) {
        // Example: "Main St" with "12" gives "Main St 12" for SecondaryMarket and "12 Main St" for
        // PrimaryMarket.
        street = when (market) {
            Market.SecondaryMarket -> "$street $inputStreetNumber"
            Market.PrimaryMarket -> "$inputStreetNumber $street"
        }
    }
    // A blank street yields zipCity alone, and a blank zipCity yields the street alone.
    if (street.isNotBlank()) {
        return if (street.isNotBlank() && zipCity.isNotBlank()) "$street, $zipCity"
        else street
    }
    return zipCity
}

fun StoreDto.toStore(market: Market): Store {
    val countrySuffix = when (market) {
        Market.PrimaryMarket -> "-fr"
        Market.SecondaryMarket -> ""
    }

    val images = storeImages
    // Without a storeMapMarker image, the first image is used; an empty list leaves it null, so
    // placeholders apply.
    val markerImage = images.firstOrNull { it.type == "storeMapMarker" } ?: images.firstOrNull()

    val mapMarker = markerImage?.toMediaType()?.baseUrl

    // The logo falls back to the last image, so a single image serves as both marker and logo.
    val logoImage = images.firstOrNull { it.type == "storeLogo" && it.size == "128x128" } ?: images.lastOrNull()

    val storeLogo = logoImage?.toMediaType()?.baseUrl

    val marker = mapMarker?.let {
        BrochureImage.StaticImage("$it?impolicy=marker_94x138&imformat=chrome", 94, 138)
    }
    val publisherMarker = mapMarker?.let {
        // Both markers share one base URL and differ only in the impolicy name, where
        // countrySuffix applies.
        BrochureImage.StaticImage("$it?impolicy=marker_94x138-pub$countrySuffix&imformat=chrome", 94, 138)
    }

    val logo = storeLogo?.let {
        BrochureImage.StaticImage("$it?impolicy=128x128&imformat=chrome", 128, 128)
    }
    val publisherLogo = storeLogo?.let {
        BrochureImage.StaticImage("$it?impolicy=128x128-pub$countrySuffix&imformat=chrome", 128, 128)
    }

    // Sector image is the fallback for missing store logos
    val sectorLogo = sector?.images?.let { imgs ->
        imgs.firstOrNull { it.size == "80x50" } ?: imgs.firstOrNull()
    }?.toImageSize() ?: BrochureImage.ResourceImage(R.drawable.sector_placeholder)

    // A null name, which the DTO allows, maps to an empty name.
    return Store(
        id = StoreId.create(id),
        latitude = lat,
        longitude = lng,
        name = name ?: "",
        imageSet = ImageSet(
            marker ?: BrochureImage.ResourceImage(R.drawable.store_marker_placeholder),
            publisherMarker ?: BrochureImage.ResourceImage(R.drawable.store_marker_publisher_placeholder),
        ),
        address = formatAddress(market, zip, street, streetNumber, city),
        publisher = publisher?.toPublisher(),
        openingHours = openingHours.toOpeningHours(),
        phone = contactDetails.telephoneNumbers?.firstOrNull()?.number,
        additionalInformation = additionalInformation ?: "",
        logoImages = ImageSet(
            logo ?: sectorLogo,
            publisherLogo ?: sectorLogo,
        ),
        hasContent = hasContent,
    )
}
