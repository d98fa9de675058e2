package imagecache

/**
 * The cache of the images the app shows.
 */
interface ImageCache
