/*
 * Binds the five child views of the favorite_offer_item layout, a check box, its wrapping layout,
 * an image and two text views for price and title, under a LinearLayout root. Inflating through
 * either overload ends in bind, which can also take a view inflated elsewhere. bind searches for
 * the ids one by one and stops at the first that is not found, reporting it by resource name. A
 * returned binding therefore has all five views resolved.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>favorite_offer_item</code> (res/layout/favorite_offer_item.xml).
 */
public final class FavoriteOfferItemBinding implements ViewBinding {
  /**
   * Root of the layout; the public fields all come from lookups beneath this view.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>favorite_search_offer_item_plus</code>. */
  @NonNull
  public final MaterialCheckBox favoriteSearchOfferItemPlus;

  /** Id <code>favorite_search_offer_item_plus_layout</code>. */
  @NonNull
  public final FrameLayout favoriteSearchOfferItemPlusLayout;

  /** Id <code>image_view</code>. */
  @NonNull
  public final TaltatiaImageView imageView;

  /** Id <code>price</code>. */
  @NonNull
  public final TextView price;

  /** Id <code>title</code>. */
  @NonNull
  public final TextView title;

  private FavoriteOfferItemBinding(@NonNull LinearLayout rootView, @NonNull MaterialCheckBox favoriteSearchOfferItemPlus, @NonNull FrameLayout favoriteSearchOfferItemPlusLayout, @NonNull TaltatiaImageView imageView, @NonNull TextView price, @NonNull TextView title) {
    this.rootView = rootView;
    this.favoriteSearchOfferItemPlus = favoriteSearchOfferItemPlus;
    this.favoriteSearchOfferItemPlusLayout = favoriteSearchOfferItemPlusLayout;
    this.imageView = imageView;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteOfferItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout parameters but attaches manually. A true attachToParent
    // requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.favorite_offer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteOfferItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order of the checks decides which id is reported. For example, if both price and title
    // are missing, the message names price, because it is checked first.
    missingId: {
      id = R.id.favorite_search_offer_item_plus;
      MaterialCheckBox favoriteSearchOfferItemPlus = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSearchOfferItemPlus == null) {
        break missingId;
      }

      id = R.id.favorite_search_offer_item_plus_layout;
      FrameLayout favoriteSearchOfferItemPlusLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSearchOfferItemPlusLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      TaltatiaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // price and title are both TextView, so only the id tells them apart; swapping them in the
      // layout would bind the wrong text silently.
      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed; the root has to be a LinearLayout or the cast
      // throws ClassCastException.
      return new FavoriteOfferItemBinding((LinearLayout) rootView, favoriteSearchOfferItemPlus, favoriteSearchOfferItemPlusLayout, imageView, price, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
