/*
 * Collects the three views of the favorite_brochure_offer_item layout, an image, a check box and
 * the layout around the check box, under a FrameLayout root. The inflate overloads inflate the
 * layout and pass the root to bind. bind can also be called directly on an already inflated view.
 * bind checks the ids in declaration order, and a missing one ends the search with a
 * NullPointerException that carries that id's resource name, so a binding is only built when every
 * field can be filled.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>favorite_brochure_offer_item</code> (res/layout/favorite_brochure_offer_item.xml).
 */
public final class FavoriteBrochureOfferItemBinding implements ViewBinding {
  /**
   * The root view; attach this to the screen, since getRoot hands it back unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>favorite_brochure_offer_item_image</code>. */
  @NonNull
  public final TaltatiaImageView favoriteBrochureOfferItemImage;

  /** Id <code>favorite_brochure_offer_item_plus</code>. */
  @NonNull
  public final MaterialCheckBox favoriteBrochureOfferItemPlus;

  /** Id <code>favorite_brochure_offer_item_plus_layout</code>. */
  @NonNull
  public final FrameLayout favoriteBrochureOfferItemPlusLayout;

  private FavoriteBrochureOfferItemBinding(@NonNull FrameLayout rootView, @NonNull TaltatiaImageView favoriteBrochureOfferItemImage, @NonNull MaterialCheckBox favoriteBrochureOfferItemPlus, @NonNull FrameLayout favoriteBrochureOfferItemPlusLayout) {
    this.rootView = rootView;
    this.favoriteBrochureOfferItemImage = favoriteBrochureOfferItemImage;
    this.favoriteBrochureOfferItemPlus = favoriteBrochureOfferItemPlus;
    this.favoriteBrochureOfferItemPlusLayout = favoriteBrochureOfferItemPlusLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteBrochureOfferItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteBrochureOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout parameters only; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.favorite_brochure_offer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteBrochureOfferItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run image, check box, then check box layout; the first null stops the search and
    // leaves its id behind for the error message.
    missingId: {
      id = R.id.favorite_brochure_offer_item_image;
      TaltatiaImageView favoriteBrochureOfferItemImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBrochureOfferItemImage == null) {
        break missingId;
      }

      id = R.id.favorite_brochure_offer_item_plus;
      MaterialCheckBox favoriteBrochureOfferItemPlus = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBrochureOfferItemPlus == null) {
        break missingId;
      }

      // The check box and its surrounding layout have separate ids, and both must be present for
      // the binding to exist.
      id = R.id.favorite_brochure_offer_item_plus_layout;
      FrameLayout favoriteBrochureOfferItemPlusLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBrochureOfferItemPlusLayout == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; the root must be a FrameLayout or the cast
      // throws ClassCastException.
      return new FavoriteBrochureOfferItemBinding((FrameLayout) rootView, favoriteBrochureOfferItemImage, favoriteBrochureOfferItemPlus, favoriteBrochureOfferItemPlusLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
