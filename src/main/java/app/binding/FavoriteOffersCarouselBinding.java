/*
 * Binds the favorite_offers_carousel layout, whose root view is itself the list, so no child
 * lookup is needed. inflate creates the layout and passes it to bind, and bind fills both fields
 * with the same RecyclerView object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>favorite_offers_carousel</code> (res/layout/favorite_offers_carousel.xml).
 */
public final class FavoriteOffersCarouselBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /** Same view as the root. */
  @NonNull
  public final RecyclerView favoriteSearchOffersList;

  private FavoriteOffersCarouselBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView favoriteSearchOffersList) {
    this.rootView = rootView;
    this.favoriteSearchOffersList = favoriteSearchOffersList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteOffersCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteOffersCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters; adding to it only happens on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.favorite_offers_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteOffersCarouselBinding bind(@NonNull View rootView) {
    // There is no id check: a root of another type fails with ClassCastException, not with a
    // missing-view message.
    RecyclerView favoriteSearchOffersList = (RecyclerView) rootView;
    return new FavoriteOffersCarouselBinding((RecyclerView) rootView, favoriteSearchOffersList);
  }
}
