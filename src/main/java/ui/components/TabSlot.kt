package ui.components

/** The slots that the scrollable tab row subcomposes: first the tabs, then the indicator. */
enum class TabSlot {
    Tabs,
    Indicator,
}
