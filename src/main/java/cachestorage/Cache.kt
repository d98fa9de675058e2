package cachestorage

import io.ktor.client.plugins.cache.storage.CacheStorage
import io.ktor.client.plugins.cache.storage.FileStorage
import java.io.File

/**
 * Ktor's HTTP cache on disk, in its own folder below [directory] (which the OkHttp cache also uses).
 */
fun cache(directory: File): CacheStorage = FileStorage(File(directory, "ktor-http-cache").apply { mkdirs() })
