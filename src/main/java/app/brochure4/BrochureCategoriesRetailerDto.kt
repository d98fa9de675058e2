package app.brochure4

import c5.l_2

data class BrochureCategoriesRetailerDto(
    @l_2("id") val id: String,
    @l_2("name") val name: String,
)
