/*
 * Contract for anything that hands a Koin module to the application.
 */
package coremodule

import org.koin.core.module.Module

interface ModuleProvider {
    fun getModule(): Module
}
