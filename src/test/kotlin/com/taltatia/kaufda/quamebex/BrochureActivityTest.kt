/*
 * Opens BrochureActivity with a brochure id under the "new_id" extra, waits until its
 * BrochureViewPager holds at least two pages and checks that a swipe to the second page is kept.
 */
package com.taltatia.kaufda.quamebex

import android.content.Intent
import android.os.Looper
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.R
import com.taltatia.kaufda.quamebex.categories.brochures.ui.BrochureViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend
import backend.awaitOnMainLooper

/**
 * The viewer opened with a brochure id loads the brochure from the backend stand-in, shows it
 * as the first page and adds the next brochure, which a swipe pages to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class BrochureActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun opensABrochureAndPagesToTheNext() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BrochureActivity::class.java).putExtra("new_id", "br-1001")
        val activity = Robolectric.buildActivity(BrochureActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<BrochureViewPager>(R.id.view_pager)!!
        // The adapter fills asynchronously, and awaitOnMainLooper keeps running the main looper
        // until the count reaches two: the opened brochure and the one after it.
        awaitOnMainLooper { (pager.adapter?.count ?: 0) >= 2 }

        assertFalse(activity.isFinishing)
        assertTrue(pager.adapter!!.count >= 2)
        // The opened brochure is page 0, and setting page 1 and idling shows that the pager
        // accepts the move to the added brochure.
        assertEquals(0, pager.currentItem)
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
    }

    companion object {
        /**
         * One TestBackend serves every test in this class.
         */
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
