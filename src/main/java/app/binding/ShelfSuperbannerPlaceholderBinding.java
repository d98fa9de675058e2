/*
 * Binds the shelf_superbanner_placeholder layout, a FrameLayout root containing one required child
 * view. Either inflate overload ends in bind, which verifies that child exists before constructing
 * the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_superbanner_placeholder</code> (res/layout/shelf_superbanner_placeholder.xml).
 */
public final class ShelfSuperbannerPlaceholderBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast requires a FrameLayout root element.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>superbanner_placeholder</code>. */
  @NonNull
  public final View superbannerPlaceholder;

  private ShelfSuperbannerPlaceholderBinding(@NonNull FrameLayout rootView, @NonNull View superbannerPlaceholder) {
    this.rootView = rootView;
    this.superbannerPlaceholder = superbannerPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfSuperbannerPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfSuperbannerPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given; attachToParent true with a null parent
    // fails at addView below.
    View root = inflater.inflate(R.layout.shelf_superbanner_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfSuperbannerPlaceholderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Only superbanner_placeholder is looked up, so any failure here reports that id.
    missingId: {
      id = R.id.superbanner_placeholder;
      View superbannerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (superbannerPlaceholder == null) {
        break missingId;
      }

      return new ShelfSuperbannerPlaceholderBinding((FrameLayout) rootView, superbannerPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
