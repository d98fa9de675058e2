package backend

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, as answers from the backend stand-in come in, or [millis] pass. */
fun awaitOnMainLooper(millis: Long = 30_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

/** A tap on the window at the middle of what shows of [view], as a finger's, each touch run on the main looper. */
fun tapOnWindow(view: View) {
    val area = Rect().also { view.getGlobalVisibleRect(it) }
    val time = SystemClock.uptimeMillis()
    for ((action, at) in listOf(MotionEvent.ACTION_DOWN to time, MotionEvent.ACTION_UP to time + 50)) {
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, at, action, area.exactCenterX(), area.exactCenterY(), 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The texts in [view] and all views below it. */
fun texts(view: View): List<TextView> =
    if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull(view as? TextView)

/**
 * Robolectric's native graphics take their JNI class references on first use, which must be on the
 * main thread: decode one image file here as Coil does later on its worker threads.
 */
fun setUpNativeGraphics() {
    val file = File.createTempFile("start", ".png").apply { deleteOnExit() }
    file.outputStream().use { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    ImageDecoder.decodeBitmap(ImageDecoder.createSource(file))
}

/** The window of [view] as drawn (native graphics). */
fun drawnWindow(view: View): Bitmap = view.rootView.let { root ->
    Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
}
