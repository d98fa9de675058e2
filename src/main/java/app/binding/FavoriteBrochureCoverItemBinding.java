/*
 * Wraps the favorite_brochure_cover_item layout: a FrameLayout root holding a ComposeView and an
 * image view. Callers can inflate it through either inflate overload or pass an existing view to
 * bind, and both paths meet in bind. bind resolves the two child ids in order and throws with the
 * resource name of the first one it cannot find. Because of this, the fields are never null once
 * the object exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>favorite_brochure_cover_item</code> (res/layout/favorite_brochure_cover_item.xml).
 */
public final class FavoriteBrochureCoverItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; the two public view fields are descendants of this view.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>brochure_item_unread_indicator</code>. */
  @NonNull
  public final ComposeView brochureItemUnreadIndicator;

  /** Id <code>favorite_brochure_cover_item_image</code>. */
  @NonNull
  public final TaltatiaImageView favoriteBrochureCoverItemImage;

  private FavoriteBrochureCoverItemBinding(@NonNull FrameLayout rootView, @NonNull ComposeView brochureItemUnreadIndicator, @NonNull TaltatiaImageView favoriteBrochureCoverItemImage) {
    this.rootView = rootView;
    this.brochureItemUnreadIndicator = brochureItemUnreadIndicator;
    this.favoriteBrochureCoverItemImage = favoriteBrochureCoverItemImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteBrochureCoverItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no container, so layout parameters from a parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteBrochureCoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent but never lets the inflater attach; attaching happens through
    // addView below only when asked, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.favorite_brochure_cover_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteBrochureCoverItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup so that, after a break, it names the view that was missing.
    missingId: {
      id = R.id.brochure_item_unread_indicator;
      ComposeView brochureItemUnreadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (brochureItemUnreadIndicator == null) {
        break missingId;
      }

      id = R.id.favorite_brochure_cover_item_image;
      TaltatiaImageView favoriteBrochureCoverItemImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBrochureCoverItemImage == null) {
        break missingId;
      }

      // Both views were found; the cast fails with ClassCastException if the root is not a
      // FrameLayout.
      return new FavoriteBrochureCoverItemBinding((FrameLayout) rootView, brochureItemUnreadIndicator, favoriteBrochureCoverItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
