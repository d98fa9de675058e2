/*
 * Binds the item_offer_gallery layout, a FrameLayout root holding one image view. Both inflate
 * overloads route the new root into bind, which looks up the image by id. It returns the binding
 * when the image is found and otherwise throws NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>item_offer_gallery</code> (res/layout/item_offer_gallery.xml).
 */
public final class ItemOfferGalleryBinding implements ViewBinding {
  /**
   * The root returned by getRoot; the image field lies inside it.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>offer_details_gallery_image</code>. */
  @NonNull
  public final TaltatiaImageView offerDetailsGalleryImage;

  private ItemOfferGalleryBinding(@NonNull FrameLayout rootView, @NonNull TaltatiaImageView offerDetailsGalleryImage) {
    this.rootView = rootView;
    this.offerDetailsGalleryImage = offerDetailsGalleryImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; a true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.item_offer_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With one lookup, the error can only name offer_details_gallery_image.
    missingId: {
      id = R.id.offer_details_gallery_image;
      TaltatiaImageView offerDetailsGalleryImage = ViewBindings.findChildViewById(rootView, id);
      if (offerDetailsGalleryImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ItemOfferGalleryBinding((FrameLayout) rootView, offerDetailsGalleryImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
