/*
 * Builds one set of screen and event labels from the app's string resources and hands the same
 * instance to every caller. The labels object is not created until the first getLabels call.
 * Kotlin's default lazy mode runs the initializer at most once, even if several threads call at
 * the same time. The strings are therefore read in the locale of the context at that first call. A
 * later configuration change is not picked up by this instance, because nothing re-reads the
 * resources.
 */
package app.tracking4

import android.content.Context
import labels.ScreenLabels
import com.taltatia.kaufda.R

/**
 * Provides localized labels using string resources.
 * 
 * This class creates a [ScreenLabels] instance with labels loaded from the app's
 * string resources, enabling automatic localization based on the device's locale.
 */
class LocalizedLabels(
    private val context: Context
) {
    
    /**
     * Cached ScreenLabels instance to avoid repeated resource lookups.
     */
    private val cachedLabels: ScreenLabels by lazy {
        // The event label map has 19 integer keys, from 2 to 20. Startup-process strings 1 to 8
        // map in order to keys 2 to 9. Screen-name string 1 maps to key 10. Screen-name strings 6
        // to 15 map to keys 11 to 20. There is no key 1, and screen-name strings 2 to 5 are not
        // used, so any lookup must allow for keys outside this range.
        ScreenLabels(
            data = context.getString(R.string.label_data),
            tap = context.getString(R.string.label_tap),
            longTap = context.getString(R.string.label_long_tap),
            doubleTap = context.getString(R.string.label_double_tap),
            swipe = context.getString(R.string.label_swipe),
            scroll = context.getString(R.string.label_scroll),
            inputText = context.getString(R.string.label_input_text),
            goBack = context.getString(R.string.label_go_back),
            goHome = context.getString(R.string.label_go_home),
            backup = context.getString(R.string.label_backup),
            restore = context.getString(R.string.label_restore),
            eventLabels = mapOf(
                2 to context.getString(R.string.event_startup_process_1),
                3 to context.getString(R.string.event_startup_process_2),
                4 to context.getString(R.string.event_startup_process_3),
                5 to context.getString(R.string.event_startup_process_4),
                6 to context.getString(R.string.event_startup_process_5),
                7 to context.getString(R.string.event_startup_process_6),
                8 to context.getString(R.string.event_startup_process_7),
                9 to context.getString(R.string.event_startup_process_8),
                10 to context.getString(R.string.event_screen_name_1),
                11 to context.getString(R.string.event_screen_name_6),
                12 to context.getString(R.string.event_screen_name_7),
                13 to context.getString(R.string.event_screen_name_8),
                14 to context.getString(R.string.event_screen_name_9),
                15 to context.getString(R.string.event_screen_name_10),
                16 to context.getString(R.string.event_screen_name_11),
                17 to context.getString(R.string.event_screen_name_12),
                18 to context.getString(R.string.event_screen_name_13),
                19 to context.getString(R.string.event_screen_name_14),
                20 to context.getString(R.string.event_screen_name_15)
            )
        )
    }
    
    /**
     * Gets the localized ScreenLabels.
     * 
     * @return ScreenLabels instance with localized labels
     */
    fun getLabels(): ScreenLabels = cachedLabels
}
