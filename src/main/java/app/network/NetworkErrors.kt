package app.network

import app.error.ErrorClassifier

/** Whether the failure is a missing or broken connection (an IO failure anywhere in its causes). */
fun Throwable.isNoInternet(): Boolean = ErrorClassifier.isNetworkError(this)
