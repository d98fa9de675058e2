package com.taltatia.feature.stories.widget

/**
 * How a story view came to the snippet it shows next.
 */
enum class PageDirection {
    /** The first snippet of a story that was just bound. */
    Init,

    /** The user tapped forward. */
    ManualNext,

    /** The snippet before it played to its end. */
    AutomaticNext,

    /** The user tapped back. */
    Previous,

    /** The story went back to its first snippet. */
    Reset,
}
