package animation

/**
 * Picks the animations of the home cards; the card factory is built with it.
 */
class AnimationSelector
