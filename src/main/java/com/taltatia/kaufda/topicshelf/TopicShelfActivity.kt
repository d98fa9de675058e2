package com.taltatia.kaufda.topicshelf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView

/**
 * The screen of one topic shelf, opened by its id ([EXTRA_TOPIC_SHELF_ID]) from the home shelf
 * or from a deeplink. Its content is a fragment container for the topic shelf's grid.
 */
class TopicShelfActivity : AppCompatActivity() {

    val topicShelfId: String
        get() = intent.getStringExtra(EXTRA_TOPIC_SHELF_ID).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = View.generateViewId() })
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
