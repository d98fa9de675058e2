package notification

/**
 * Asks the user for the permission to post notifications.
 */
class RequestNotificationPermissionUseCase
