package brochure.card

import feature.FeatureName

/** The kinds of brochure cards, with the feature their impressions are reported for. */
enum class BrochureCardType(val featureName: FeatureName) {
    PremiumCard(FeatureName.PremiumCard),
}
