/*
 * Gson-mapped request body that serializes the given content ids under the contentIds key.
 */
package app.infocenter2

import com.google.gson.annotations.SerializedName as JsonName

data class SoldeRoRequestDto(
    @JsonName("contentIds")
    val contentIds: List<String>
)
