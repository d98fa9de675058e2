/*
 * Binds the shelf_superbanner layout, a FrameLayout root wrapping one required RecyclerView. The
 * inflate overloads inflate and then call bind, which looks up the list and builds the binding
 * only if it is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_superbanner</code> (res/layout/shelf_superbanner.xml).
 */
public final class ShelfSuperbannerBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind's cast means the layout's root element has to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>superbanner_list</code>. */
  @NonNull
  public final RecyclerView superbannerList;

  private ShelfSuperbannerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView superbannerList) {
    this.rootView = rootView;
    this.superbannerList = superbannerList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfSuperbannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to shape layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfSuperbannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, layout params come from it; the root is attached only by the explicit
    // addView, which needs that parent to be non-null.
    View root = inflater.inflate(R.layout.shelf_superbanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfSuperbannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lone lookup means a failure here can only be superbanner_list, whose name goes into the
    // exception.
    missingId: {
      id = R.id.superbanner_list;
      // The result is cast to RecyclerView on assignment, so a differently typed view with this id
      // throws ClassCastException.
      RecyclerView superbannerList = ViewBindings.findChildViewById(rootView, id);
      if (superbannerList == null) {
        break missingId;
      }

      return new ShelfSuperbannerBinding((FrameLayout) rootView, superbannerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
