/*
 * Binds the category_header layout, a LinearLayout root with a favorite button view and a title
 * text view, into one object with non-null typed fields. The one-argument inflate delegates to the
 * three-argument form, and that form hands the inflated root to bind. bind searches for both
 * children and either returns a complete binding or throws naming the missing id.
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
import com.taltatia.feature.favorites.ui.FavoriteButtonView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>category_header</code> (res/layout/category_header.xml).
 */
public final class CategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>favorite_button</code>. */
  @NonNull
  public final FavoriteButtonView favoriteButton;

  /** Id <code>title</code>. */
  @NonNull
  public final TextView title;

  private CategoryHeaderBinding(@NonNull LinearLayout rootView, @NonNull FavoriteButtonView favoriteButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; a true attachToParent with a null parent
    // fails on the addView call.
    View root = inflater.inflate(R.layout.category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // favorite_button is checked before title, so when both are missing the error names
      // favorite_button.
      id = R.id.favorite_button;
      FavoriteButtonView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root of another type than LinearLayout throws
      // ClassCastException.
      return new CategoryHeaderBinding((LinearLayout) rootView, favoriteButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
