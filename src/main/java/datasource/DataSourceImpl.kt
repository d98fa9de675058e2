package datasource

import qa.SectionState

/**
 * Reads and writes the one [SectionState] it shares with the section navigator.
 */
class DataSourceImpl(
    private val sectionState: SectionState,
) : DataSource
