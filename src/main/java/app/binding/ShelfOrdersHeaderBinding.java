/*
 * Binds the shelf_orders_header layout: a FrameLayout root holding one required text view. The
 * inflate overloads delegate to bind, which checks the single child and then builds the binding,
 * so ordersTitle is never null on a returned instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_orders_header</code> (res/layout/shelf_orders_header.xml).
 */
public final class ShelfOrdersHeaderBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind's cast requires the layout's root element to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>orders_title</code>. */
  @NonNull
  public final TextView ordersTitle;

  private ShelfOrdersHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView ordersTitle) {
    this.rootView = rootView;
    this.ordersTitle = ordersTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfOrdersHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfOrdersHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; adding the root to it happens below when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.shelf_orders_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfOrdersHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With a single lookup, the break can only come from orders_title being absent, so the
    // exception always names that id.
    missingId: {
      id = R.id.orders_title;
      TextView ordersTitle = ViewBindings.findChildViewById(rootView, id);
      if (ordersTitle == null) {
        break missingId;
      }

      return new ShelfOrdersHeaderBinding((FrameLayout) rootView, ordersTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
