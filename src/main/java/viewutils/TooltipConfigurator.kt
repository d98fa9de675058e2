/*
 * Makes the app's TooltipConfigurator usable in this package under the same name.
 */
package viewutils

typealias TooltipConfigurator = app.ui.TooltipConfigurator
