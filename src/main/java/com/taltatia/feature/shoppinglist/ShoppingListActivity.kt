package com.taltatia.feature.shoppinglist

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView

/** The shopping list on its own screen, as the brochure viewer opens it. */
class ShoppingListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FragmentContainerView(this).apply { id = CONTAINER_ID }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(CONTAINER_ID, ShoppingListFragment())
                .commit()
        }
    }

    private companion object {
        // A fixed id, so that the fragment is found again after the activity is recreated.
        val CONTAINER_ID = View.generateViewId()
    }
}
