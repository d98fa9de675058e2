/*
 * Holds the selected home tab index, starting at initialPosition, in a StateFlow and a
 * MutableValue. selectTab updates both. Events collected from the tab event bus update only the
 * StateFlow. A visit event maps its section to a fixed index, and any other event keeps the
 * current index.
 */
package home

import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.ViewPager
import androidx.lifecycle.viewModelScope
import qa.HomeSection
import qa.HomeTabs
import qa.HomeTabs.HomeTabEvent
import qa.HomeTabs.HomeTabEventType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import observable.MutableValue

class HomeViewModel(
  val homeSectionEventBus: HomeTabs,
  private val initialPosition: Int,
) : ViewModel() {

  val tabSelection = MutableValue<Int>()

  private val mutableTab = MutableStateFlow(initialPosition)

  val tab: StateFlow<Int> = mutableTab

  init {
    observeEvents()
  }

  fun selectedTab(): MutableValue<Int> = tabSelection

  fun currentTab(): StateFlow<Int> = tab

  /**
   * The tab event bus follows the pager itself, so the same instance is added and removed.
   */
  fun pageChangeListener(): ViewPager.OnPageChangeListener = homeSectionEventBus

  fun selectTab(position: Int) {
    viewModelScope.launch {
      mutableTab.emit(position)
    }
    tabSelection.post(position)
  }

  private fun observeEvents() {
    viewModelScope.launch {
      // Collection starts from init and runs for as long as viewModelScope lives.
      homeSectionEventBus.events().collect(EventCollector())
    }
  }

  private inner class EventCollector : FlowCollector<HomeTabEvent?> {
    override suspend fun emit(value: HomeTabEvent?) {
      collectEvent(value)
    }

    private suspend fun collectEvent(event: HomeTabEvent?) {
      // Null events are dropped and leave the tab unchanged.
      event?.let { emitTabIndex(it) }
    }
  }

  private suspend fun emitTabIndex(event: HomeTabEvent) {
    // Because a StateFlow ignores a value equal to its current one, a non-visit event while on tab
    // 1 emits 1 again and collectors see no change.
    mutableTab.emit(tabIndexFor(event, tab.value))
  }

  // Only visit events change the selected tab; any other event keeps the current one.
  private fun tabIndexFor(
    event: HomeTabEvent,
    currentSelectedTabIndex: Int,
  ): Int {
    return if (event.type == HomeTabEventType.VISIT) {
      visitTabIndexForSection(event.section)
    } else {
      currentSelectedTabIndex
    }
  }

  private fun visitTabIndexForSection(
    requestedSection: HomeSection,
  ): Int {
    // The when is exhaustive over HomeSection, so every new section needs an index here.
    return when (requestedSection) {
      HomeSection.SHELF -> 0
      HomeSection.CATEGORIES -> 1
    }
  }
}
