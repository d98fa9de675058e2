/*
 * Callback that reports a newly selected pager position and whether it is dynamic.
 */
package brochure.viewer

interface BrochurePageListener {
    fun onPageSelected(viewPagerPosition: Int, isDynamic: Boolean)
}
