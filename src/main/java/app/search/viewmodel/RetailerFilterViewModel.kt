/*
 * Exposes the retailer filter view model under this package's name.
 */
package app.search.viewmodel

typealias RetailerFilterViewModel = retailerfilter.RetailerFilterViewModel
