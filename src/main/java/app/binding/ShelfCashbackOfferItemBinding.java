/*
 * Binds the cashback offer item layout: a LinearLayout root holding the cashbackImage view and two
 * TextViews. inflate creates the tree and hands its root to bind. bind resolves image, saving and
 * teaser in that order and builds the binding only when all three exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_cashback_offer_item</code> (res/layout/shelf_cashback_offer_item.xml).
 */
public final class ShelfCashbackOfferItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast requires the root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>cashback_image</code>. */
  @NonNull
  public final TaltatiaImageView cashbackImage;

  /** Id <code>cashback_saving</code>. */
  @NonNull
  public final TextView cashbackSaving;

  /** Id <code>cashback_teaser</code>. */
  @NonNull
  public final TextView cashbackTeaser;

  /**
   * Private; bind calls it only after the three lookups succeed.
   */
  private ShelfCashbackOfferItemBinding(@NonNull LinearLayout rootView, @NonNull TaltatiaImageView cashbackImage, @NonNull TextView cashbackSaving, @NonNull TextView cashbackTeaser) {
    this.rootView = rootView;
    this.cashbackImage = cashbackImage;
    this.cashbackSaving = cashbackSaving;
    this.cashbackTeaser = cashbackTeaser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfCashbackOfferItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfCashbackOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the item's own root; attachment happens through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.shelf_cashback_offer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfCashbackOfferItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Example: a layout missing cashback_saving finds cashback_image, breaks at the second check
    // with id holding R.id.cashback_saving, and skips cashback_teaser.
    missingId: {
      id = R.id.cashback_image;
      TaltatiaImageView cashbackImage = ViewBindings.findChildViewById(rootView, id);
      if (cashbackImage == null) {
        break missingId;
      }

      id = R.id.cashback_saving;
      TextView cashbackSaving = ViewBindings.findChildViewById(rootView, id);
      if (cashbackSaving == null) {
        break missingId;
      }

      id = R.id.cashback_teaser;
      TextView cashbackTeaser = ViewBindings.findChildViewById(rootView, id);
      if (cashbackTeaser == null) {
        break missingId;
      }

      // ClassCastException if the bound root is not a LinearLayout.
      return new ShelfCashbackOfferItemBinding((LinearLayout) rootView, cashbackImage, cashbackSaving, cashbackTeaser);
    }
    // Builds the message from the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
