package com.taltatia.feature.tour.tutorialscreen.essentialtips

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.taltatia.kaufda.R

/**
 * The essential tips after the tour: search, favorites and the shopping list, one tip each. Closing
 * the screen returns RESULT_OK, so the home screen goes back to the shelf.
 */
class EssentialTipsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK)
        val padding = (16 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            TIPS.forEach { (title, text) ->
                addView(TextView(context).apply { setText(title); textSize = 18f })
                addView(TextView(context).apply { setText(text); setPadding(0, 0, 0, padding) })
            }
            addView(Button(context).apply {
                setText(R.string.action_close)
                setOnClickListener {
                    setResult(RESULT_OK)
                    finish()
                }
            })
        }
        setContentView(ScrollView(this).apply { addView(content) })
    }

    private companion object {
        val TIPS = listOf(
            R.string.tourSearchTitle to R.string.tourSearchText,
            R.string.tourFavoritesTitle to R.string.tourFavoritesText,
            R.string.tourShoppingListTitle to R.string.tourShoppingListText,
        )
    }
}
