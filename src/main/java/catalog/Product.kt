package catalog

/** The catalog's products are the offer products of the brochure model. */
typealias Product = app.brochure7.Product
