package brazeimpl

import android.app.Application

/** The events waiting for the marketing SDK while it is not set up. */
class EventQueue(private val application: Application)
