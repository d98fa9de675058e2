package datasource

/**
 * The app's data source over the home section state.
 */
interface DataSource
