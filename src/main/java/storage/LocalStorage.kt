package storage

/**
 * Values the app keeps on the device.
 */
class LocalStorage
