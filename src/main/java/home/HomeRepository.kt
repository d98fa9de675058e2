package home

/**
 * The data source of the home screen's view model.
 */
class HomeRepository
