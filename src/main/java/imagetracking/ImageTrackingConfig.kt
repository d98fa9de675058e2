package imagetracking

/**
 * The configuration of the tracking of image loads.
 */
class ImageTrackingConfig
