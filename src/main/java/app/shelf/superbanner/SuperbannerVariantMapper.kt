package app.shelf.superbanner

import app.experiments.VariantMapper

/**
 * The superbanner A/B test: the control group (variant 0) sees the superbanners without an ad
 * label, every other variant with one.
 */
class SuperbannerVariantMapper : VariantMapper<SuperbannerVariant> {
    override fun map(variant: Int): SuperbannerVariant =
        if (variant == 0) SuperbannerVariant.Plain else SuperbannerVariant.WithAdLabel
}

/** How the superbanners are shown. */
enum class SuperbannerVariant { Plain, WithAdLabel }
