package app.serialization

import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 * Collects the Gson type adapters (the app's deserializers) and builds the [JsonSerializer].
 */
class JsonSerializerBuilder {

    private val gsonBuilder = GsonBuilder()

    fun registerTypeAdapter(type: Type, typeAdapter: Any): JsonSerializerBuilder = apply {
        gsonBuilder.registerTypeAdapter(type, typeAdapter)
    }

    fun build(): JsonSerializer = JsonSerializer(gsonBuilder.create())
}
