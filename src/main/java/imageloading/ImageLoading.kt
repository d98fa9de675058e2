package imageloading

import app.brochure7.BrochureImage
import com.taltatia.images.view.TaltatiaImageView
import imageloader.FileNameStrategy
import imageloader.ImageLoader
import java.security.MessageDigest

/**
 * Names a cached image file after the SHA-1 of its url, so one url always maps to one file name
 * that is safe in a file system.
 */
object UrlHashFileNameStrategy : FileNameStrategy {
    override fun map(from: String): String =
        MessageDigest.getInstance("SHA-1").digest(from.toByteArray())
            .joinToString("") { "%02x".format(it) }
}

/**
 * Loads [image] into [into], looking for a cached file named by [UrlHashFileNameStrategy] first.
 */
fun ImageLoader.load(image: BrochureImage, into: TaltatiaImageView, hardware: Boolean) =
    load(UrlHashFileNameStrategy, image, into, hardware)
