/*
 * Binds the pager item layout: a FrameLayout root holding a placeholder view, a RecyclerView and a
 * CirclePageIndicator. Inflation goes through bind, which resolves all three children before
 * creating the binding. Callers therefore get either a complete set of non-null views or an
 * exception naming the first one missing.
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
import com.taltatia.feature.common.viewpagerindicator.CirclePageIndicator;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>item_pager</code> (res/layout/item_pager.xml).
 */
public final class ItemPagerBinding implements ViewBinding {
  /**
   * Private root, returned as a FrameLayout by getRoot; bind's cast fixes that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>empty_placeholder</code>. */
  @NonNull
  public final View emptyPlaceholder;

  /** Id <code>pager</code>. */
  @NonNull
  public final RecyclerView pager;

  /** Id <code>pager_indicator</code>. */
  @NonNull
  public final CirclePageIndicator pagerIndicator;

  /**
   * Called only from bind, after all three lookups have succeeded.
   */
  private ItemPagerBinding(@NonNull FrameLayout rootView, @NonNull View emptyPlaceholder, @NonNull RecyclerView pager, @NonNull CirclePageIndicator pagerIndicator) {
    this.rootView = rootView;
    this.emptyPlaceholder = emptyPlaceholder;
    this.pager = pager;
    this.pagerIndicator = pagerIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that layout params are built for it; attaching is done
    // separately below and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order placeholder, pager, indicator, and id is overwritten before each
    // one. The first null breaks out and leaves id on that view, so if both pager and
    // pager_indicator are missing, only pager is reported.
    missingId: {
      id = R.id.empty_placeholder;
      View emptyPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholder == null) {
        break missingId;
      }

      id = R.id.pager;
      RecyclerView pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      CirclePageIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a FrameLayout.
      return new ItemPagerBinding((FrameLayout) rootView, emptyPlaceholder, pager, pagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
