package brochure

/**
 * The tab of the brochure viewer (brochure or offers) that the viewer's shared helper switches.
 */
class BrochureTab
