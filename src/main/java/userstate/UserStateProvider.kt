package userstate

/**
 * Provides the state of the user (signed in, onboarded).
 */
class UserStateProvider
