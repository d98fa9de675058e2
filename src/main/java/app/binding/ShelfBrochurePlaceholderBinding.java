/*
 * Binds the brochure placeholder shelf layout: a LinearLayout root with three plain View children
 * for address, thumbnail and title. The flow is inflate, then bind, then the private constructor.
 * bind throws NullPointerException naming the first of the three ids it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_brochure_placeholder</code> (res/layout/shelf_brochure_placeholder.xml).
 */
public final class ShelfBrochurePlaceholderBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>address_placeholder</code>. */
  @NonNull
  public final View addressPlaceholder;

  /** Id <code>thumbnail_placeholder</code>. */
  @NonNull
  public final View thumbnailPlaceholder;

  /** Id <code>title_placeholder</code>. */
  @NonNull
  public final View titlePlaceholder;

  /**
   * Each parameter is a plain View, so bind needs no narrower type for these children; all three
   * are non-null when this runs.
   */
  private ShelfBrochurePlaceholderBinding(@NonNull LinearLayout rootView, @NonNull View addressPlaceholder, @NonNull View thumbnailPlaceholder, @NonNull View titlePlaceholder) {
    this.rootView = rootView;
    this.addressPlaceholder = addressPlaceholder;
    this.thumbnailPlaceholder = thumbnailPlaceholder;
    this.titlePlaceholder = titlePlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfBrochurePlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfBrochurePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment under this method's control; an attachToParent of true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.shelf_brochure_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfBrochurePlaceholderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order is address, thumbnail, title. Example: if the layout lacks
    // thumbnail_placeholder, address_placeholder is found, the second check breaks with id on
    // R.id.thumbnail_placeholder, and title_placeholder is never looked up.
    missingId: {
      id = R.id.address_placeholder;
      View addressPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (addressPlaceholder == null) {
        break missingId;
      }

      id = R.id.thumbnail_placeholder;
      View thumbnailPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailPlaceholder == null) {
        break missingId;
      }

      id = R.id.title_placeholder;
      View titlePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (titlePlaceholder == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; throws ClassCastException if rootView is not a
      // LinearLayout.
      return new ShelfBrochurePlaceholderBinding((LinearLayout) rootView, addressPlaceholder, thumbnailPlaceholder, titlePlaceholder);
    }
    // Turns the stored id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
