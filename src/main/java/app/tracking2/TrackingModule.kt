/*
 * Supplies a Koin module that registers one shared EventTracker, an EventTrackerImpl built with
 * the Android context.
 */
package app.tracking2

import app.tracking2.impl.EventTrackerImpl
import coremodule.ModuleProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

class TrackingModule : ModuleProvider {
  /**
   * Built on the first getModule call, then the same Module is returned.
   */
  private val moduleLazy = lazy { createModule() }

  private fun createModule(): Module = module { definedModule() }

  private fun Module.definedModule() {
    single<EventTracker> { createEventTracker() }
  }

  /**
   * androidContext() resolves only if Koin was started with an Android context.
   */
  private fun Scope.createEventTracker(): EventTracker = EventTrackerImpl(androidContext())

  override fun getModule(): Module = moduleLazy.value
}
