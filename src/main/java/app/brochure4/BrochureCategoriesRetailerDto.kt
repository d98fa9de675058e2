package app.brochure4

import com.google.gson.annotations.SerializedName as l_2

data class BrochureCategoriesRetailerDto(
    @l_2("id") val id: String,
    @l_2("name") val name: String,
)
