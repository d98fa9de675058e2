package main

import androidx.lifecycle.ViewModel
import clips.ClipContentFilter
import com.taltatia.navigation.NavigationController
import repository.MainRepository

/**
 * The view model of the main screen.
 */
class MainViewModel(
    private val mainRepository: MainRepository,
    private val contentFilter: ClipContentFilter,
    private val navigationController: NavigationController,
) : ViewModel()
