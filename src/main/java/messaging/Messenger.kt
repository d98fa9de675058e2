package messaging

/** Shows short messages to the user. */
typealias Messenger = app.messages.MessageNotifier

typealias MessageDuration = app.messages.MessageDuration
