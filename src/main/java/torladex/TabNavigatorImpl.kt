/*
 * Keeps the selected viewer tab in memory; reset returns it to BROCHURE.
 */
package torladex

class TabNavigatorImpl : TabNavigator {

    var selectedTab: QuameBexTab = QuameBexTab.BROCHURE

    override fun reset() {
        selectedTab = QuameBexTab.BROCHURE
    }
}
