package repository

/**
 * The data behind the main screen's view model.
 */
class MainRepository
