/*
 * Caches the six child views of the premium carousel layout under its LinearLayout root: a
 * FavoriteButtonView, two FrameLayouts, a BrochureInfoView, a RecyclerView and a TextView. Both
 * inflate overloads end in bind, which looks up the children in a fixed order and stops at the
 * first one missing. A binding object therefore exists only when all six were found. The fields
 * are final and set once, so a binding stays tied to the view tree it was created from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.feature.brochures.ui.BrochureInfoView;
import com.taltatia.feature.favorites.ui.FavoriteButtonView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>premium_carousel</code> (res/layout/premium_carousel.xml).
 */
public final class PremiumCarouselBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is a LinearLayout because bind casts to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>favorite_view</code>. */
  @NonNull
  public final FavoriteButtonView favoriteView;

  /** Id <code>frame_layout_cover_wrapper</code>. */
  @NonNull
  public final FrameLayout frameLayoutCoverWrapper;

  /** Id <code>location_view</code>. */
  @NonNull
  public final BrochureInfoView locationView;

  /** Id <code>premium_experience_address</code>. */
  @NonNull
  public final FrameLayout premiumExperienceAddress;

  /** Id <code>recycler_view</code>. */
  @NonNull
  public final RecyclerView recyclerView;

  /** Id <code>title_view</code>. */
  @NonNull
  public final TextView titleView;

  /**
   * All six views arrive non-null from bind, which is the only caller of this private constructor.
   */
  private PremiumCarouselBinding(@NonNull LinearLayout rootView, @NonNull FavoriteButtonView favoriteView, @NonNull FrameLayout frameLayoutCoverWrapper, @NonNull BrochureInfoView locationView, @NonNull FrameLayout premiumExperienceAddress, @NonNull RecyclerView recyclerView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.favoriteView = favoriteView;
    this.frameLayoutCoverWrapper = frameLayoutCoverWrapper;
    this.locationView = locationView;
    this.premiumExperienceAddress = premiumExperienceAddress;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed as attachToRoot so that the inflater returns the inflated root
    // itself; with true, inflate would return parent instead. Attachment, when requested, is done
    // by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.premium_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumCarouselBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in the order favorite_view, frame_layout_cover_wrapper, location_view,
    // premium_experience_address, recycler_view, title_view. Example: with location_view and
    // title_view both missing, the first two succeed, the third breaks out with id set to
    // R.id.location_view, and title_view is never checked.
    missingId: {
      id = R.id.favorite_view;
      FavoriteButtonView favoriteView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteView == null) {
        break missingId;
      }

      id = R.id.frame_layout_cover_wrapper;
      FrameLayout frameLayoutCoverWrapper = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCoverWrapper == null) {
        break missingId;
      }

      id = R.id.location_view;
      BrochureInfoView locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.premium_experience_address;
      FrameLayout premiumExperienceAddress = ViewBindings.findChildViewById(rootView, id);
      if (premiumExperienceAddress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after six successful lookups; throws ClassCastException if rootView is not a
      // LinearLayout.
      return new PremiumCarouselBinding((LinearLayout) rootView, favoriteView, frameLayoutCoverWrapper, locationView, premiumExperienceAddress, recyclerView, titleView);
    }
    // id still holds the value of the failed lookup, which getResourceName expands into a readable
    // name for the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
