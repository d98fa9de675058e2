/*
 * Hosts fragments for navigation: it turns off system-window fitting, inflates the host layout and
 * then calls continueNavigation, reporting ResIds.fragmentContainer to BaseActivity as the
 * container id.
 */
package com.taltatia.navigation.ui

import android.os.Bundle
import androidx.core.view.WindowCompat
import com.taltatia.feature.common.activity.BaseActivity
import databinding.ActivityHostBinding
import resources.ResIds

class FragmentHostActivity : BaseActivity() {

    override fun getFragmentContainerId(): Int = ResIds.fragmentContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        // Let the content draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        super.onCreate(savedInstanceState)
        setContentView(ActivityHostBinding.inflate(layoutInflater).root)
        continueNavigation()
    }
}
