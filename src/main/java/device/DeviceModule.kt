package device

import coremodule.ModuleProvider
import installation.AppIdentityProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The identity of this installation on the device, which the InstallationIdProvider hands out.
 * [sdkInt] and [osRelease] are the device's Android version (Build.VERSION).
 */
class DeviceModule(
    private val sdkInt: Int,
    private val osRelease: String,
) : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { AppIdentityProvider(androidContext()) }
    }
}
