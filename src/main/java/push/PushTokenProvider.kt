package push

/** The push token of this installation, once the messaging service gave one. */
class PushTokenProvider
