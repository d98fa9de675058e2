package notificationsettings

/**
 * The user's notification settings.
 */
class NotificationSettings
