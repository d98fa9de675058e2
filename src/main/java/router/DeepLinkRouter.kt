package router

/**
 * Routes the deeplinks that a search opens.
 */
class DeepLinkRouter
