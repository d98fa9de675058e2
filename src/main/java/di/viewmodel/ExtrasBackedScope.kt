package di.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersHolder
import kotlin.reflect.KClass

/**
 * Parameters holder that builds [SavedStateHandle] from the creation extras and leaves every other type to its parent.
 */
internal class ExtrasBackedScope(
    initialValues: (() -> ParametersHolder)?,
    private val extras: CreationExtras,
) : ParametersHolder(initialValues?.invoke()?.values?.toMutableList() ?: mutableListOf()) {

    @Suppress("UNCHECKED_CAST")
    override fun <T> getOrNull(clazz: KClass<*>): T? =
        when (clazz) {
            // The cast is unchecked; it holds because this branch runs only when the requested
            // class is SavedStateHandle itself.
            SavedStateHandle::class -> extras.createSavedStateHandle() as T
            else -> super.getOrNull(clazz)
        }
}
