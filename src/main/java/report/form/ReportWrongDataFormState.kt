/*
 * Holds the title, store details and logo that make up a wrong-data report form's state.
 */
package report.form

import app.brochure7.BrochureImage

data class ReportWrongDataFormState(
    val title: String,
    val storeName: String,
    val logo: BrochureImage,
    val address: String,
    val phone: String,
    val openingHours: String
)
