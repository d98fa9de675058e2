/*
 * Binds the shelf_tab layout, whose root element is itself the ViewPager, so no children need to
 * be looked up and bind only casts the view it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_tab</code> (res/layout/shelf_tab.xml).
 */
public final class ShelfTabBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same object as viewPager.
   */
  @NonNull
  private final ViewPager rootView;

  /** Same view as the root. */
  @NonNull
  public final ViewPager viewPager;

  private ShelfTabBinding(@NonNull ViewPager rootView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.shelf_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfTabBinding bind(@NonNull View rootView) {
    // No id lookup happens, so the missing-view exception cannot occur here; a root that is not a
    // ViewPager throws ClassCastException instead.
    ViewPager viewPager = (ViewPager) rootView;
    return new ShelfTabBinding((ViewPager) rootView, viewPager);
  }
}
