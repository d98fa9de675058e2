package user

/**
 * Gets the id of this device.
 */
class GetDeviceIdUseCase
