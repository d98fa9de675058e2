package app.serialization

import com.google.gson.Gson
import io.ktor.serialization.ContentConverter
import io.ktor.serialization.gson.GsonConverter
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import kotlinx.serialization.json.Json

/**
 * The app's JSON handling: [converter] reads and writes the Gson DTOs with the app's registered type
 * adapters, [defaultConverter] reads the kotlinx-serializable content DTOs.
 */
class JsonSerializer(private val gson: Gson) {

    val converter: ContentConverter = GsonConverter(gson)

    val defaultConverter: ContentConverter = KotlinxSerializationConverter(
        Json {
            ignoreUnknownKeys = true
            explicitNulls = false
            coerceInputValues = true
        },
    )

    fun serialize(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
