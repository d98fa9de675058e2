package app.brochure7

/** A favorite given by its stored [favoriteType] and [favoriteValue] (e.g. a publisher's button). */
data class FavoriteState(
    override val favoriteType: SourceType,
    override val favoriteValue: String,
) : FavoriteItem

/** The favorite of a publisher stored by [favoriteId], set from the [featureName] screen part. */
fun FavoriteItem(favoriteId: String, featureName: feature.FeatureName): FavoriteItem =
    FavoriteState(SourceType.PUBLISHER, favoriteId)
