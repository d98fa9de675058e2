package favorites

/**
 * Gives the uri of a brochure image, for sharing it from the viewer.
 */
class ImageUriProvider
