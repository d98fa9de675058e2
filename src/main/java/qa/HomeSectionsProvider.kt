/*
 * Supplies the home tabs in enum declaration order, building the list once on first access.
 */
package qa

import kotlin.enums.EnumEntries

class HomeSectionsProvider {

    val sections: List<HomeSection> by lazy {
        allSections()
    }

    fun sections(): List<HomeSection> = sections

    private fun allSections(): EnumEntries<HomeSection> {
        return HomeSection.entries
    }

}
