/*
 * Joins the base, brochure and page view contracts into the one screen type the presenter drives.
 */
package brochure.viewer

import presenter.BaseView

interface BrochureScreen :
    BaseView,
    BrochureView,
    BrochurePagesView
