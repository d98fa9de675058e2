/*
 * Shows a story page whose snippets are either images, timed by a StoryAnimator, or videos, played
 * by a media3 ExoPlayer, and reports how far the current snippet has played through the inherited
 * currentProgress. showSnippet chooses the image or video path. onStoryPause and onStoryResume
 * pause and restore playback, and onStoryDetached releases the player after saving its item index
 * and position. When every snippet is a video, all of them form one playlist and page changes seek
 * inside it; otherwise the playlist holds only the current video. Video is fetched through OkHttp
 * and a disk cache kept in the companion object, which all instances share.
 */
package com.taltatia.feature.stories.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.ui.PlayerView
import com.taltatia.images.view.TaltatiaImageView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.brochure7.BrochureImage
import app.brochure7.baseUrl as baseUrlOf
import stories.StoryContent.Image
import stories.StoryContent.Video
import stories.StoryData
import stories.StorySnippet
import imaging.imageModifier
import imaging.scaledUrl
import policy.ImagePolicy
import imageloader.ImageLoader
import logging.Logger
import databinding.StoryViewBinding

/**
 * inflateViewsAndSetup must run before any other member touches playerView or imageView, because
 * both are lateinit and are assigned only there.
 */
@SuppressLint("ClickableViewAccessibility")
class ExoPlayerStoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseStoryView(context, attrs), KoinComponent {

    /**
     * The PlayerView's player is null before ensurePlayer runs and again after releasePlayer, so
     * most player calls go through ?. and do nothing while it is absent.
     */
    private lateinit var playerView: PlayerView
    private lateinit var imageView: TaltatiaImageView

    /**
     * Rebuilt for each image snippet; the previous animator is cancelled first so two animators
     * never update progress at once.
     */
    private var storyAnimator: StoryAnimator? = null

    /**
     * Holds either every video in the story (all-video mode) or a single item for the current
     * snippet; an empty list makes the next loadVideoMedia rebuild it and recompute allItemsVideo.
     */
    private var mediaItems = emptyList<MediaItem>()

    private var progressJob: Job? = null

    /**
     * releasePlayer saves these two values and resumePlayerIfReady seeks back to them;
     * resetPlayback sets both to zero.
     */
    private var playbackPositionMs = 0L
    private var currentItemIndex = 0
    /**
     * Computed only when mediaItems is empty, so it stays fixed for a story until clearContent
     * empties the list.
     */
    private var allItemsVideo = false

    private val playerListener = object : Player.Listener {

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            // An AUTO transition means the player moved on to the next playlist item by itself, so
            // the snippet that just played is reported as finished.
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) pauseForFinish(false)
            Logger.debug("onMediaItemTransition(${mediaItem?.mediaId} - $reason")
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            if (playbackState == Player.STATE_ENDED) pauseForFinish(false)
            // Hides the image layered above the player once video frames are ready.
            if (playbackState == Player.STATE_READY) imageView.isGone = true
        }


        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            adjustPlayerSize(videoSize.width, videoSize.height)
        }

        override fun onTracksChanged(tracks: Tracks) {
            super.onTracksChanged(tracks)
            // The player is asked to manage audio focus only when the new tracks include audio, so
            // silent clips leave other apps' audio alone.
            if (tracks.containsType(C.TRACK_TYPE_AUDIO)) {
                requestAudioFocus()
            } else {
                releaseAudioFocus()
            }
        }
    }

    /**
     * Returns at once unless the current snippet is an image. If the image has already loaded, the
     * animator starts right away; otherwise start waits for the load callback, which also tags the
     * content.
     */
    private fun startImageStory() {
        val story = currentSnippet?.content() as? Image ?: return
        updateCurrentItemIndex()
        when {
            imageView.loaded -> storyAnimator?.start()
            else -> imageView.setOnImageLoaded {
                setCurrentContentTag(story.image.baseUrlOf())
                storyAnimator?.play()
            }
        }
    }

    /**
     * Fits the video inside the view while keeping its ratio. Example: a 1080x1920 view (0.5625)
     * with a 1920x1080 video (1.78) is limited by width, giving 1080x607. A 720x1280 video
     * (0.5625, not greater) is limited by height, giving 1080x1920.
     */
    private fun adjustPlayerSize(videoWidth: Int, videoHeight: Int) {
        val aspectRatio = videoWidth.toDouble() / videoHeight
        val screenAspectRatio = measuredWidth.toDouble() / measuredHeight

        if (aspectRatio > screenAspectRatio) {
            playerView.layoutParams.apply {
                width = measuredWidth
                height = (measuredWidth / videoWidth.toDouble() * videoHeight).toInt()
            }
        } else {
            playerView.layoutParams.apply {
                width = (measuredHeight / videoHeight.toDouble() * videoWidth).toInt()
                height = measuredHeight
            }
        }

        // The layout params are changed in place rather than set again, so a layout pass is
        // requested explicitly to apply them.
        requestLayout()
    }

    private fun createStoryAnimator() {
        storyAnimator?.cancel()
        storyAnimator = StoryAnimator(context, 5000) { progress ->
            currentProgress = progress.toDouble()
            // Progress arrives as a float; only a value of exactly 1f counts as the image having
            // finished.
            if (progress == 1f) pauseForFinish(false)
        }
    }

    private fun showImageSnippet(content: Image, startPlayback: Boolean) {
        createStoryAnimator()
        // The callback is registered before setImage so that it is already in place when the load
        // finishes.
        imageView.setOnImageLoaded {
            setCurrentContentTag(content.image.baseUrlOf())
            if (startPlayback) {
                storyAnimator?.play()
                notifyPlaybackStarted()
            }
        }
        // Images have no sound, so the player gives up audio focus and stops, leaving a hidden
        // player silent.
        releaseAudioFocus()
        playerView.player?.stop()
        imageView.setImage(content.image)
        imageView.isVisible = true
        playerView.isGone = true
    }

    private fun showVideoSnippet(
        content: Video,
        snippetId: String,
        startPlayback: Boolean,
        changePageDirection: PageDirection
    ) {

        loadVideoMedia(content, snippetId)

        // ManualNext and Previous seek inside the playlist; with a single-item playlist there is
        // no neighbour, and the media3 seek does nothing.
        when (changePageDirection) {
            PageDirection.ManualNext -> {
                playerView.player?.seekToNextMediaItem()
            }

            PageDirection.AutomaticNext -> {
                // In all-video mode the player has already advanced by itself, so only a
                // single-item playlist needs reloading.
                if (allItemsVideo == false) preparePlaylist()
            }

            // Restarts from the first playlist item at position zero and clears the saved
            // position.
            PageDirection.Reset -> {
                playerView.player?.apply {
                    playWhenReady = true
                    resetPlayback()
                    prepare()
                    seekTo(0, 0)
                }
            }

            PageDirection.Previous -> {
                playerView.player?.seekToPreviousMediaItem()
            }

            PageDirection.Init -> Unit

        }
        if (startPlayback) {
            notifyPlaybackStarted()
            startProgressTracking()
        }
        playerView.isVisible = true
    }

    private fun resetPlayback() {
        currentItemIndex = 0
        playbackPositionMs = 0L
    }

    /**
     * Null when there is no story or currentPage lies outside its snippet list.
     */
    private val currentSnippetContent
        get() = story?.snippets()?.getOrNull(currentPage)?.content()

    private fun updateCurrentItemIndex() {
        // Stores the story's index(), not a snippet position, in currentItemIndex and the position
        // tag.
        story?.let { setCurrentItemPositionTag(it.index().also { index -> currentItemIndex = index }) }
    }

    /**
     * The boolean is ExoPlayer's handleAudioFocus flag; the call is skipped if the player is not
     * an ExoPlayer.
     */
    private fun setAudioFocus(handleAudioFocus: Boolean) {
        (playerView.player as? ExoPlayer)?.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE).build(), handleAudioFocus
        )
    }

    private fun releaseAudioFocus() = setAudioFocus(false)

    private fun requestAudioFocus() = setAudioFocus(true)

    /**
     * Polls the player every delayTime and sets progress to position divided by duration; e.g.
     * 2500 ms of 10000 ms gives 0.25. A duration of 0 becomes 1 so that the division stays
     * defined. The loop ends at 1.0 or on cancellation. Without a view-tree lifecycle owner
     * nothing is launched and progressJob is null.
     */
    private fun startProgressTracking() {
        progressJob?.cancel()
        val content = currentSnippetContent as? Video ?: return
        progressJob = this@ExoPlayerStoryView.findViewTreeLifecycleOwner()
            ?.lifecycleScope
            ?.launch {
                try {
                    while (isActive) {
                        var duration = playerView.player?.duration ?: 1L
                        if (duration == 0L) duration = 1L
                        val position = playerView.player?.currentPosition?.toDouble() ?: 1.0

                        currentProgress = position / duration
                        if (currentProgress > 0.0) {
                            // A duration of C.TIME_UNSET, which is negative, makes progress
                            // negative, so the tag is set only once real progress exists.
                            setCurrentContentTag(content.video)
                        }
                        if (currentProgress >= 1.0) break
                        delay(delayTime)
                    }
                } catch (t: Throwable) {
                    // Cancellation is the normal way to stop the loop and is not logged.
                    if (t is CancellationException) return@launch
                    Logger.error(t, "Stopping thread")
                }
            }
    }

    /**
     * Acts only on a player with no items, such as one just created by ensurePlayer, in an
     * all-video story; mixed stories are reloaded by preparePlaylist.
     */
    private fun resumePlayerIfReady() {
        playerView.player?.apply {
            // Only all-video stories are restored here. The seek uses the playlist index and the
            // position saved by releasePlayer.
            if (mediaItemCount != 0 || !allItemsVideo) return@apply
            // Captured first because updateCurrentItemIndex overwrites currentItemIndex before the
            // seek.
            val savedItemIndex = currentItemIndex
            setMediaItems(mediaItems)
            updateCurrentItemIndex()
            playWhenReady = true
            prepare()
            seekTo(savedItemIndex, playbackPositionMs)
        }
    }

    /**
     * The counterpart of resumePlayerIfReady: it reloads the single-item playlist for a mixed
     * story showing a video and plays it from the start.
     */
    private fun preparePlaylist() {
        if (mediaItems.isEmpty()) return
        if (allItemsVideo) return
        if (currentSnippetContent is Image) return
        playerView.player?.apply {
            setMediaItems(mediaItems.toMutableList())
            updateCurrentItemIndex()
            playWhenReady = true
            resetPlayback()
            prepare()
            seekTo(0L)
        }
    }


    /**
     * Creates a player only when none exists, so the listener is added exactly once for each
     * player.
     */
    private fun ensurePlayer() {
        if (playerView.player != null) return

        val trackSelector = createTrackSelector()
        val mediaSourceFactory = buildMediaSourceFactory(
            context,
            get<OkHttpClient>()
        )

        playerView.player = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        playerView.player?.addListener(playerListener)
    }

    /**
     * The arguments are media3's minimum duration before raising quality, maximum duration before
     * lowering it, minimum buffer kept after discarding (all in ms), and the fraction of measured
     * bandwidth to use.
     */
    private fun createTrackSelector(): TrackSelector {
        val trackSelectionFactory = AdaptiveTrackSelection.Factory(
            300,
            500,
            500,
            0.8f
        )
        return DefaultTrackSelector(context, trackSelectionFactory)
    }

    /**
     * An empty list marks the start of a story. Example: 3 videos out of 3 snippets gives
     * all-video mode and a three-item playlist whose media IDs are the snippet ids; 2 of 3 gives
     * mixed mode.
     */
    private fun loadVideoMedia(content: Video, snippetId: String) {
        val fillingPlaylist = mediaItems.isEmpty()

        if (fillingPlaylist) {
            allItemsVideo = story?.snippets()
                ?.count { it.content() is Video } == story?.snippets()?.size

            if (allItemsVideo){
                mediaItems = buildList {
                    story?.snippets()?.forEach { snippet ->
                        (snippet.content() as? Video)?.let {
                            MediaItem.Builder().setUri(it.video).setMediaId(snippet.id())
                                .build().apply {
                                    add(this)
                                }
                        }
                    }
                }
            }
        }

        // In mixed mode the list is replaced with this snippet's video on every call.
        if (allItemsVideo == false) {
            mediaItems = listOf(MediaItem.Builder().setUri(content.video).setMediaId(snippetId).build())
        }

        ensurePlayer()

        // When the list already existed, the player may have been released and recreated since, so
        // it is reloaded through whichever path applies.
        if (fillingPlaylist.not()) {
            resumePlayerIfReady()
            preparePlaylist()
        }

        playerView.player?.play()
    }

    /**
     * Saves the item index and position before release so that resumePlayerIfReady can restore
     * them into a new player.
     */
    private fun releasePlayer() {
        playerView.player?.run {
            playbackPositionMs = currentPosition
            currentItemIndex = currentMediaItemIndex
            removeListener(playerListener)
            release()
        }
        playerView.player = null
    }

    // LIFECYCLE METHODS //
    override fun inflateViewsAndSetup() {
        // The player is inserted at child index 0 and the image at 1, so the image is drawn above
        // the video; both are constrained to fill the parent.
        playerView = StoryViewBinding.inflate(LayoutInflater.from(context)).root.apply {
            hideController()
            id = generateViewId()
            isGone = true
            this@ExoPlayerStoryView.addView(
                this,
                0,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                ).apply {
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                }
            )
        }

        imageView = TaltatiaImageView(context).apply {
            id = generateViewId()
            isGone = true
            modifier = imageModifier()
            scaleType = ImageView.ScaleType.FIT_CENTER
            this@ExoPlayerStoryView.addView(
                this,
                1,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                ).apply {
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                }
            )
        }
    }

    /**
     * Preloads full-screen scaled URLs of the story's scalable images; videos and other image
     * kinds are skipped.
     */
    override fun onSnippetsLoaded(story: StoryData) {
        story.snippets()
            .mapNotNull { it.content() as? Image }
            .mapNotNull { it.image as? BrochureImage.ScalableImage }
            .mapNotNull { it.scaledUrl(measuredWidth, ImagePolicy.FULLSCREEN) }
            .forEach { ImageLoader.instance().preload(it) }
    }

    override fun onStoryPause() {
        val page = story?.publisher()?.name
        Logger.debug("Player initialized pause for: $page")
        storyAnimator?.pause()
        progressJob?.cancel()
        progressJob = null

        playerView.player?.pause()
        // Pauses the PlayerView as well as the player.
        playerView.onPause()
    }

    /**
     * Emptying mediaItems makes the next video snippet rebuild the playlist and recompute
     * allItemsVideo.
     */
    override fun clearContent() {
        imageView.setImage(null)
        playerView.player?.stop()
        mediaItems = emptyList()
    }

    /**
     * ensurePlayer has to come before the two reload calls because onStoryDetached may have
     * released the player. Of those two, resumePlayerIfReady handles all-video stories and
     * preparePlaylist handles mixed ones; each returns early in the other's case.
     */
    override fun onStoryResume() {
        val page = story?.publisher()?.name
        Logger.debug("Player initialized resume for: $page")
        startImageStory()
        ensurePlayer()
        resumePlayerIfReady()
        preparePlaylist()

        if (currentSnippetContent is Video) {
            playerView.player?.play()
            startProgressTracking()
        }
    }


    override fun onStoryDetached() = releasePlayer()

    /**
     * Re-selecting a snippet restarts it: images get a fresh animator and videos seek back to zero
     * with progress tracking restarted.
     */
    override fun onSnippetSelected(snippet: StorySnippet) {
        when (snippet.content()) {
            is Image -> {
                createStoryAnimator()
                startImageStory()
            }

            is Video -> {
                resetPlayback()
                playerView.player?.seekTo(0L)
                playerView.player?.play()
                startProgressTracking()
            }
        }
    }

    override fun showSnippet(
        snippet: StorySnippet,
        startPlayback: Boolean,
        changePageDirection: PageDirection
    ) {
        // In all-video mode the player keeps running so that showVideoSnippet can seek within the
        // loaded playlist.
        if (allItemsVideo == false) playerView.player?.stop()
        cancelPendingWork()
        // Cleared here and set again once the new content has loaded or started playing.
        setCurrentContentTag(null)
        when (val content = snippet.content()) {
            is Image -> showImageSnippet(content, startPlayback)
            is Video -> showVideoSnippet(content, snippet.id(), startPlayback, changePageDirection)
        }
    }

    override fun cancelPendingWork() {
        progressJob?.cancel()
        progressJob = null
        storyAnimator?.cancel()
    }

    /**
     * State shared by every instance in the process, so all story views use one cache and one
     * media source factory.
     */
    companion object {

        private var httpDataSourceFactory: MediaSource.Factory? = null
        private var mediaCache: SimpleCache? = null

        /**
         * Created once and reused, because media3 lets only one SimpleCache use a given folder at
         * a time. The LRU evictor caps it at 100 MiB (104,857,600 bytes).
         */
        private fun createMediaCache(context: Context): SimpleCache =
            mediaCache ?: SimpleCache(
                File(context.cacheDir, "story_media"),
                LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
                StandaloneDatabaseProvider(context)
            ).also { mediaCache = it }

        private fun buildMediaSourceFactory(
            context: Context,
            httpClient: OkHttpClient
        ): MediaSource.Factory {
            // Built once: reads go through the cache and fall back to OkHttp through
            // DefaultDataSource, which also handles local URIs.
            return httpDataSourceFactory ?: run {
                val applicationContext = context.applicationContext
                val okHttpDataSourceFactory = OkHttpDataSource.Factory(httpClient)
                val dataSourceFactory = DefaultDataSource.Factory(
                    applicationContext,
                    okHttpDataSourceFactory
                )
                DefaultMediaSourceFactory(
                    CacheDataSource.Factory()
                        .setCache(createMediaCache(applicationContext))
                        .setUpstreamDataSourceFactory(dataSourceFactory)
                        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                ).also {
                    httpDataSourceFactory = it
                }
            }
        }

        /**
         * Runs asynchronously in the given scope. It drops the factory so the next ensurePlayer
         * builds a new one, and releases the cache so a new SimpleCache can open the folder.
         */
        fun clearCaches(scope: CoroutineScope) {
            scope.launch {
                httpDataSourceFactory = null
                mediaCache?.release()
                mediaCache = null
            }
        }

    }
}
