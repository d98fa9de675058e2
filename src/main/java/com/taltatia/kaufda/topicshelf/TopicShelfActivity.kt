/*
 * Opens a topic shelf by the id in its intent. On a fresh start it loads the shelf for the user's
 * location, adds a trailing show-all item and puts the grid fragment into a container built in
 * code. A failed load is only logged, which leaves the screen empty.
 */
package com.taltatia.kaufda.topicshelf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import app.extensions.commitSafely
import app.showall.ShowAllItem
import com.taltatia.kaufda.R
import kotlinx.coroutines.launch
import location.GetUserLocationUseCase
import logging.Logger
import org.koin.android.ext.android.inject
import shelf.ShelfRepository

/**
 * The screen of one topic shelf, opened by its id ([EXTRA_TOPIC_SHELF_ID]) from the home shelf
 * or from a deeplink. Its content is a fragment container for the topic shelf's grid.
 */
class TopicShelfActivity : AppCompatActivity() {

    private val shelfRepository: ShelfRepository by inject()
    private val getUserLocationUseCase: GetUserLocationUseCase by inject()

    /**
     * This is an empty string when the extra is missing, and that id is still passed on to the
     * repository.
     */
    val topicShelfId: String
        get() = intent.getStringExtra(EXTRA_TOPIC_SHELF_ID).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container needs a fixed id so the fragment manager can place the grid in it and
        // restore it after recreation.
        val container = FragmentContainerView(this).apply { id = R.id.fragment_container }
        setContentView(container)
        // After recreation the fragment manager restores the grid on its own, so the shelf is
        // loaded only on the first creation.
        if (savedInstanceState != null) return
        lifecycleScope.launch {
            runCatching { shelfRepository.getTopicShelf(topicShelfId, getUserLocationUseCase()) }
                .onSuccess { topic ->
                    // The grid ends with the "more deals" button
                    val grid = TopicShelfFragment.newInstance(topic.copy(items = topic.items + ShowAllItem()))
                    // The copy appends the show-all item to the loaded items and leaves the
                    // fetched shelf unchanged.
                    supportFragmentManager.beginTransaction().replace(container.id, grid).commitSafely()
                }
                .onFailure { Logger.error(it, "Could not load topic shelf $topicShelfId").send() }
        }
    }

    companion object {
        const val EXTRA_TOPIC_SHELF_ID = "extraTopicShelfId"

        fun launch(context: Context, topicShelfId: String) {
            context.startActivity(
                Intent(context, TopicShelfActivity::class.java).putExtra(EXTRA_TOPIC_SHELF_ID, topicShelfId)
            )
        }
    }
}
