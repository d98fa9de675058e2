package com.taltatia.feature.widget.brochures.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import widgetdao.WidgetBrochureDao
import widgetmodel.WidgetBrochure

/**
 * The local store of the brochures the home-screen widgets show. Room finds the implementation
 * (WidgetBrochuresDatabase_Impl) by name.
 */
@Database(entities = [WidgetBrochure::class], version = WidgetBrochuresDatabase.VERSION)
abstract class WidgetBrochuresDatabase : RoomDatabase() {

    abstract fun widgetBrochureDao(): WidgetBrochureDao

    companion object {
        const val VERSION = 1
        const val NAME = "widget_brochures.db"

        fun create(context: Context, name: String = NAME): WidgetBrochuresDatabase =
            Room.databaseBuilder(context, WidgetBrochuresDatabase::class.java, name).build()
    }
}
