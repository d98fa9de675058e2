package startup

import logging.Logger
import settings.AppSettings

/**
 * Benchmark mode (the launch intent's EXTRA_BENCHMARK_MODE): the onboarding is marked as done, so
 * a benchmark's start measures the way to the home screen.
 */
class BenchmarkRunner(private val appSettings: AppSettings) {

    fun run() {
        Logger.debug("Benchmark mode: skipping the onboarding")
        appSettings.onboarding().setCompleted()
    }
}
