package controllers

import android.content.Context
import appinfo.AppInfo
import config.AppConfig
import settings.AppSettings

/**
 * The app-wide controller on the application context, the settings and the configuration.
 */
class AppController(
    private val context: Context,
    private val appSettings: AppSettings,
    private val appConfig: AppConfig,
    private val appInfo: AppInfo,
)
