/*
 * Draws a wobbling oval stroke inside its own bounds. On a draw with an empty path it generates a
 * loop of 1.2 turns, reports the points to the listener and, when animation is enabled, reveals
 * the loop over several frames before drawing it whole. Otherwise it draws the path at once.
 * setPath replays a stored point list and marks it custom, so a size change in onMeasure keeps it,
 * whereas a generated path is reset and regenerated on the next draw. clearPath empties the path
 * to force a new one.
 */
package com.taltatia.kaufda.quamebex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.taltatia.kaufda.R
import java.lang.Math.toRadians
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

class ClippingCircleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private var path = Path()
    private var visiblePath: Path? = null
    private var pathMeasure: PathMeasure? = null

    private var animationEnabled = true
    /**
     * A 300 ms pause before the first segment of a contour starts to grow.
     */
    private val animationDelay = (1000 * 0.3).toLong()
    private val animationDuration = 1000L
    private var lastFrameTime: Long = 0
    private var animating = false
    private var contourIndex = 0
    /**
     * Distance already revealed along the current contour, and 0 at the start of each contour.
     */
    private var progress: Float = 0f

    private var lastWidth = 0F
    private var lastHeight = 0F

    var onCirclePathGeneratedListener: OnCirclePathGeneratedListener? = null

    /**
     * True only after setPath, and it stops onMeasure from discarding the replayed path on resize.
     */
    private var hasCustomPath = false

    var strokeColor: Int = 0
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    var strokeWidth: Float = 0f
        set(value) {
            field = value
            paint.strokeWidth = value
            invalidate()
        }

    init {
        isClickable = false
        paint.color = ContextCompat.getColor(getContext(), R.color.bro_green)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 18f
        paint.isAntiAlias = true
    }

    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
        invalidate()
    }

    private fun generatePath(width: Float, height: Float, rounds: Float) {
        // animating is set only here and cleared by drawAnimatedPath when the last contour is
        // done.
        animating = animationEnabled
        // Dropping the measure makes drawAnimatedPath rebuild it from the new path.
        pathMeasure = null
        path.reset()

        val randomGenerator = Random
        // Wobble bound: a random share of 2% of the width plus 2% of the height, so 200 by 100
        // gives a size in [2, 6).
        val size = (randomGenerator.nextDouble() * (width * 0.02) + height * 0.02)
        var particleX = randomGenerator.nextDouble() * size * 0.75 // Start anywhere within the 'radius'
        var particleY = randomGenerator.nextDouble() * size * 0.75 // Start anywhere within the 'radius'
        val speedFactor = randomGenerator.nextDouble()
        val centerX = (width / 2).toDouble()
        val centerY = (height / 2).toDouble()
        // Both steps are zero or negative at the start, from 0.44% of half the width and 0.33% of
        // half the height, and they flip sign whenever the particle leaves [-size, size].
        var deltaX = (speedFactor - 1) * (0.0044 * centerX)
        var deltaY = (randomGenerator.nextDouble() - 1) * (0.0033 * centerY)
        // The base radius on each axis is pulled in from the center by the stroke width plus 1.5
        // sizes, and the particle offset, doubled, is then added to it.
        val margin = paint.strokeWidth + size * 1.5
        val offsetX = centerX - margin
        val offsetY = centerY - margin
        val angleStep = 4.0
        val sizeX = 2.0
        val sizeY = 2.0
        val ang = randomGenerator.nextDouble() * 360
        val degrees = (360 * rounds).toDouble()
        // With rounds 1.2 this is 432 degrees / 4 = 108 points, or 216 floats, and the loop visits
        // degrees 0 to 428 and so fills the array exactly.
        val numPoints = ceil((degrees / angleStep)).toInt()
        val pathCoordinates = FloatArray(2 * numPoints)
        var i = 0
        var degree = 0.0
        while (degree < degrees) {
            particleX += deltaX
            particleY += deltaY
            if (particleX < -size || particleX > size) {
                deltaX = -deltaX
            }
            if (particleY < -size || particleY > size) {
                deltaY = -deltaY
            }
            val newX = offsetX + particleX * sizeX
            val newY = offsetY + sizeY * particleY
            val pointX = centerX + newX * cos(toRadians(degree) + ang)
            val pointY = centerY + newY * sin(toRadians(degree) + ang)
            if (path.isEmpty) {
                path.moveTo(pointX.toFloat(), pointY.toFloat())
            }
            path.lineTo(pointX.toFloat(), pointY.toFloat())
            pathCoordinates[i++] = pointX.toFloat()
            pathCoordinates[i++] = pointY.toFloat()
            degree += angleStep
        }
        // The listener receives this array itself, so ClippedOffersAdapter stores a copy.
        onCirclePathGeneratedListener?.onPathGenerated(pathCoordinates)
    }

    private fun drawAnimatedPath(canvas: Canvas) {
        // The first call only sets up the measure and an empty visible path and draws nothing, and
        // invalidate below schedules the next frame.
        if (pathMeasure == null) {
            pathMeasure = PathMeasure(path, false)
            pathMeasure?.nextContour()
            visiblePath = Path()
            visiblePath?.rLineTo(0f, 0f)
            lastFrameTime = System.currentTimeMillis()
            contourIndex = 0
            progress = 0f
        } else {
            val now = System.currentTimeMillis()
            // The start delay is subtracted only while the contour is still at 0, so nothing grows
            // until it has passed.
            val delta = now - lastFrameTime - if (progress == 0f) animationDelay else 0L
            if (delta > 0) {
                var progress = this.progress + delta.toFloat() / animationDuration
                val startWithMoveTo = this.progress == 0f
                val pathLength = pathMeasure?.length ?: 0f
                // Each advancing frame adds a tenth of the contour length plus the elapsed ms /
                // 1000, so a 1000 px contour passes its end after about ten such frames.
                progress += pathLength * 0.1f
                // Appends the new stretch to visiblePath, and only a contour's first stretch
                // starts with a moveTo.
                pathMeasure?.let { visiblePath?.let { visiblePath -> it.getSegment(this.progress, progress, visiblePath, startWithMoveTo) } }

                this.progress = progress
                lastFrameTime = now
                // Past the end, move to the next contour, and when none is left, stop animating,
                // draw the full path and return without invalidate so the frames stop.
                if (progress > pathMeasure?.length ?: 0f) {
                    this.progress = 0f
                    ++contourIndex
                    val success = pathMeasure?.nextContour()
                    if (pathMeasure == null || success == false) {
                        animating = false
                        canvas.drawPath(path, paint)
                        return
                    }
                }
            }

            visiblePath?.let { visiblePath -> canvas.drawPath(visiblePath, paint) }
        }
        // Requests the next frame, which keeps the reveal going.
        invalidate()
    }

    fun clearPath() {
        this.path.reset()
        hasCustomPath = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Generates lazily: at first draw, after clearPath, or after a resize reset a generated
        // path.
        if (path.isEmpty) {
            generatePath(width.toFloat(), height.toFloat(), 1.2f)
        }

        if (animationEnabled && animating) {
            drawAnimatedPath(canvas)
        } else {
            canvas.drawPath(path, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val previousWidth = lastWidth
        val previousHeight = lastHeight

        lastWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        lastHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()

        // Only a real size change resets a generated path, and a custom path from setPath is kept.
        if (previousWidth != lastWidth || previousHeight != lastHeight) {
            if (!hasCustomPath) {
                path.reset()
            }
            requestLayout()
        }
    }

    fun setPath(coordinates: FloatArray) {
        path.reset()
        // Needs at least one x,y pair, and a trailing odd value is ignored since the loop runs to
        // size / 2 points.
        path.moveTo(coordinates[0], coordinates[1])

        for (i in 1 until coordinates.size / 2) {
            path.lineTo(coordinates[i * 2], coordinates[i * 2 + 1])
        }

        hasCustomPath = true
        invalidate()
    }

    interface OnCirclePathGeneratedListener {
        fun onPathGenerated(coordinates: FloatArray)
    }
}
