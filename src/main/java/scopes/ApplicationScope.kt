package scopes

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val processScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("Application"))

/** The scope that lives as long as the process. */
fun applicationScope(): CoroutineScope = processScope
