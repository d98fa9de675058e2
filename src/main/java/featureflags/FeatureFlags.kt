package featureflags

/** The app's feature switches, as the viewer pages read them. */
typealias FeatureFlag = featuretoggle.FeatureToggle

typealias FeatureFlagResolver = featuretoggle.FeatureToggles
