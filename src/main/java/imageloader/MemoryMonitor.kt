/*
 * Reports heap pressure, measuring at most once per ten seconds.
 */
package imageloader

import android.app.ActivityManager
import android.content.Context
import android.content.Context.ACTIVITY_SERVICE
import android.content.pm.ApplicationInfo.FLAG_LARGE_HEAP

class MemoryMonitor(context: Context) {
    private var lastCheckTime = 0L
    private val runtime: Runtime = Runtime.getRuntime()
    /**
     * Memory class in megabytes scaled to bytes, e.g. 256 gives 268435456.
     */
    private val maxBytes: Int

    init {
        val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        maxBytes = if ((context.applicationInfo.flags and FLAG_LARGE_HEAP) != 0) {
            manager.largeMemoryClass
        } else {
            manager.memoryClass
        } * 1024 * 1024
    }

    /**
     * Within 10000 ms of the last measurement it returns false; otherwise true when totalMemory
     * exceeds 90% of maxMemory, e.g. 470/512 MB.
     */
    fun isMemoryLow() = if (System.currentTimeMillis() - lastCheckTime < 10000) false else {
        lastCheckTime = System.currentTimeMillis()
        runtime.totalMemory().toDouble() / runtime.maxMemory() > 0.9
    }

    companion object
}
