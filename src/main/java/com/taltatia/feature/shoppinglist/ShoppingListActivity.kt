package com.taltatia.feature.shoppinglist

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The shopping list on its own screen, as the brochure viewer opens it. */
class ShoppingListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager has put the fragment back by itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ShoppingListFragment())
                .commit()
        }
    }
}
