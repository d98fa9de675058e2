/*
 * Inflates or wraps the brochure screen layout and holds a typed reference to its view pager. Both
 * inflate overloads lead to bind, which finds the pager by id and throws, naming the id, when it
 * is absent.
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
import com.taltatia.kaufda.quamebex.categories.brochures.ui.BrochureViewPager;

/**
 * Generated view binding for layout <code>activity_brochure</code> (res/layout/activity_brochure.xml).
 */
public final class ActivityBrochureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>view_pager</code>. */
  @NonNull
  public final BrochureViewPager viewPager;

  private ActivityBrochureBinding(@NonNull FrameLayout rootView, @NonNull BrochureViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrochureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrochureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that root is the inflated top view rather than the parent; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_brochure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrochureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If the pager is not found, the break leaves id set to view_pager for the message below the
    // block.
    missingId: {
      id = R.id.view_pager;
      BrochureViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another top view throws ClassCastException.
      return new ActivityBrochureBinding((FrameLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
