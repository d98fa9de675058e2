package com.taltatia.feature.stories.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.taltatia.kaufda.R
import stories.StoryData
import stories.StorySnippet

/**
 * Plays one story, snippet after snippet, and draws a progress bar per snippet over it. A tap on
 * the left third goes back, a tap elsewhere goes forward, press and hold pauses until released.
 * Subclasses show the snippets; this class keeps the story, the current page and its progress,
 * and tells the [listener] what happens.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class BaseStoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Told what happens in the story. All calls come on the main thread.
     */
    interface Listener {
        /** A snippet began playing. */
        fun onSnippetStarted(story: StoryData, snippet: StorySnippet) {}

        /** A snippet played to its end. */
        fun onSnippetFinished(story: StoryData, snippet: StorySnippet) {}

        /** The user tapped forward on [snippet]. */
        fun onNext(story: StoryData, snippet: StorySnippet) {}

        /** The user tapped back on [snippet]. */
        fun onBack(story: StoryData, snippet: StorySnippet) {}

        /** The user pressed and held [snippet]. */
        fun onHold(story: StoryData, snippet: StorySnippet) {}

        /** The last snippet finished or was skipped. */
        fun onStoryFinished(story: StoryData) {}
    }

    var listener: Listener? = null

    var story: StoryData? = null
        private set

    /** Index of the shown snippet in the story. */
    var currentPage = 0
        private set

    protected val currentSnippet: StorySnippet?
        get() = story?.snippets()?.getOrNull(currentPage)

    /**
     * Progress of the shown snippet, 0 to 1. It may be written from any thread.
     */
    @Volatile
    var currentProgress = 0.0
        protected set(value) {
            field = value
            postInvalidateOnAnimation()
        }

    /** Time between two progress readings of a video, in ms. */
    protected val delayTime = 50L

    private var holding = false

    private val density = resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(102, 255, 255, 255) }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (e.x < width / 3f) previous() else next()
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val story = story ?: return
            val snippet = currentSnippet ?: return
            holding = true
            onStoryPause()
            listener?.onHold(story, snippet)
        }
    })

    init {
        setWillNotDraw(false)
        inflateViewsAndSetup()
        setOnTouchListener { _, event ->
            val handled = gestureDetector.onTouchEvent(event)
            if (holding && (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL)) {
                holding = false
                onStoryResume()
            }
            handled
        }
    }

    /** Adds the views that show the snippets. Runs once, while the view is constructed. */
    protected abstract fun inflateViewsAndSetup()

    /** A new story was bound; nothing of it is shown yet. */
    protected abstract fun onSnippetsLoaded(story: StoryData)

    protected abstract fun onStoryPause()

    protected abstract fun onStoryResume()

    /** Drops what the previous story showed. */
    protected abstract fun clearContent()

    protected abstract fun onStoryDetached()

    /** Plays [snippet] again from its start. */
    protected abstract fun onSnippetSelected(snippet: StorySnippet)

    protected abstract fun showSnippet(snippet: StorySnippet, startPlayback: Boolean, changePageDirection: PageDirection)

    /** Stops timers and progress readings of the shown snippet. */
    protected abstract fun cancelPendingWork()

    /**
     * Shows [story] from its first snippet; it plays at once when [startPlayback].
     */
    fun bindStory(story: StoryData, startPlayback: Boolean) {
        cancelPendingWork()
        clearContent()
        this.story = story
        currentPage = 0
        currentProgress = 0.0
        onSnippetsLoaded(story)
        currentSnippet?.let { showSnippet(it, startPlayback, PageDirection.Init) }
    }

    /** Plays the shown snippet from its start, as when the story became visible. */
    fun start() {
        val snippet = currentSnippet ?: return
        currentProgress = 0.0
        onSnippetSelected(snippet)
        notifyPlaybackStarted()
    }

    fun pause() = onStoryPause()

    fun resume() = onStoryResume()

    /** Skips to the next snippet, or ends the story on its last one. */
    fun next() {
        val story = story ?: return
        currentSnippet?.let { listener?.onNext(story, it) }
        pauseForFinish(true)
    }

    /** Goes to the previous snippet; on the first one, plays it again from its start. */
    fun previous() {
        val story = story ?: return
        val snippet = currentSnippet ?: return
        listener?.onBack(story, snippet)
        if (currentPage == 0) {
            reset()
            return
        }
        currentPage--
        currentProgress = 0.0
        currentSnippet?.let { showSnippet(it, true, PageDirection.Previous) }
    }

    /** Plays the story again from its first snippet. */
    fun reset() {
        currentPage = 0
        currentProgress = 0.0
        currentSnippet?.let { showSnippet(it, true, PageDirection.Reset) }
    }

    /**
     * The shown snippet is over: it played to its end, or the user skipped it ([byUser]). The next
     * snippet plays; after the last one the story is finished.
     */
    protected fun pauseForFinish(byUser: Boolean) {
        val story = story ?: return
        val snippet = currentSnippet ?: return
        if (!byUser) listener?.onSnippetFinished(story, snippet)
        if (currentPage < story.snippets().lastIndex) {
            currentPage++
            currentProgress = 0.0
            currentSnippet?.let {
                showSnippet(it, true, if (byUser) PageDirection.ManualNext else PageDirection.AutomaticNext)
            }
        } else {
            currentProgress = 1.0
            cancelPendingWork()
            onStoryPause()
            listener?.onStoryFinished(story)
        }
    }

    /** Tells the [listener], on the main thread, that the shown snippet began playing. */
    protected fun notifyPlaybackStarted() {
        val story = story ?: return
        val snippet = currentSnippet ?: return
        post { listener?.onSnippetStarted(story, snippet) }
    }

    /** Tags the view with the address of the content on screen; null while none is. */
    protected fun setCurrentContentTag(tag: String?) {
        post { setTag(R.id.story_content_tag, tag) }
    }

    /** Tags the view with the index of the snippet on screen. */
    protected fun setCurrentItemPositionTag(position: Int) {
        setTag(R.id.story_item_position_tag, position)
    }

    /** Index of the shown snippet in this story. */
    protected fun StoryData.index(): Int = currentPage.coerceIn(0, (snippets().size - 1).coerceAtLeast(0))

    override fun onDetachedFromWindow() {
        cancelPendingWork()
        onStoryDetached()
        super.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val count = story?.snippets()?.size ?: return
        if (count == 0) return
        // One bar per snippet along the top: played ones full, the shown one up to its progress.
        val margin = 8 * density
        val gap = 4 * density
        val height = 2 * density
        val barWidth = (width - 2 * margin - gap * (count - 1)) / count
        for (index in 0 until count) {
            val left = margin + index * (barWidth + gap)
            canvas.drawRect(left, margin, left + barWidth, margin + height, trackPaint)
            val filled = when {
                index < currentPage -> 1f
                index == currentPage -> currentProgress.toFloat().coerceIn(0f, 1f)
                else -> 0f
            }
            if (filled > 0f) canvas.drawRect(left, margin, left + barWidth * filled, margin + height, barPaint)
        }
    }
}
