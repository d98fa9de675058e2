package app.device

import android.content.res.Resources

/** Whether these are a tablet's resources (smallest side at least 600dp). */
fun Resources.isTablet(): Boolean = device.isTablet(this)
