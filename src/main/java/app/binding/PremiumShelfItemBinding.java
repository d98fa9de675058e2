/*
 * Holds the five child views of the premium shelf item layout under a LinearLayout root, including
 * a FavoriteButtonView, a BrochureInfoView and a nested RecyclerView. inflate delegates to bind,
 * which builds the binding only after every child id resolves. Otherwise bind throws an exception
 * naming the first missing id.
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
 * Generated view binding for layout <code>premium_shelf_item</code> (res/layout/premium_shelf_item.xml).
 */
public final class PremiumShelfItemBinding implements ViewBinding {
  /**
   * Private, and read only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>favorite</code>. */
  @NonNull
  public final FavoriteButtonView favorite;

  /** Id <code>info</code>. */
  @NonNull
  public final BrochureInfoView info;

  /** Id <code>inner_list</code>. */
  @NonNull
  public final RecyclerView innerList;

  /** Id <code>premium_experience_address</code>. */
  @NonNull
  public final FrameLayout premiumExperienceAddress;

  /** Id <code>publisher_name</code>. */
  @NonNull
  public final TextView publisherName;

  /**
   * Private: instances come only from bind, so none of the five public fields can be null.
   */
  private PremiumShelfItemBinding(@NonNull LinearLayout rootView, @NonNull FavoriteButtonView favorite, @NonNull BrochureInfoView info, @NonNull RecyclerView innerList, @NonNull FrameLayout premiumExperienceAddress, @NonNull TextView publisherName) {
    this.rootView = rootView;
    this.favorite = favorite;
    this.info = info;
    this.innerList = innerList;
    this.premiumExperienceAddress = premiumExperienceAddress;
    this.publisherName = publisherName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumShelfItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumShelfItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view equal to the inflated root. A true attachToParent then
    // adds it with addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.premium_shelf_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumShelfItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Views are checked in the order favorite, info, inner_list, premium_experience_address,
    // publisher_name. If only publisher_name is missing, four lookups succeed and the fifth breaks
    // out with id equal to R.id.publisher_name.
    missingId: {
      id = R.id.favorite;
      FavoriteButtonView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.info;
      BrochureInfoView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.inner_list;
      RecyclerView innerList = ViewBindings.findChildViewById(rootView, id);
      if (innerList == null) {
        break missingId;
      }

      id = R.id.premium_experience_address;
      FrameLayout premiumExperienceAddress = ViewBindings.findChildViewById(rootView, id);
      if (premiumExperienceAddress == null) {
        break missingId;
      }

      id = R.id.publisher_name;
      TextView publisherName = ViewBindings.findChildViewById(rootView, id);
      if (publisherName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for a root of another type.
      return new PremiumShelfItemBinding((LinearLayout) rootView, favorite, info, innerList, premiumExperienceAddress, publisherName);
    }
    // The label missingId and this local share a name without clashing, because labels and
    // variables live in separate namespaces in Java.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
