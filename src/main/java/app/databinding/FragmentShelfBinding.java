/*
 * Holds typed references to the error view, list and swipe-refresh layout of the shelf screen, all
 * found once under a FrameLayout root. Both inflate methods end in bind, which a caller can also
 * use on a view inflated elsewhere. bind either finds all three children or throws, naming the
 * first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;
import com.taltatia.kaufda.util.ErrorView;

/**
 * Generated view binding for layout <code>fragment_shelf</code> (res/layout/fragment_shelf.xml).
 */
public final class FragmentShelfBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>error_view</code>. */
  @NonNull
  public final ErrorView errorView;

  /** Id <code>shelf_list</code>. */
  @NonNull
  public final RecyclerView shelfList;

  /** Id <code>swipe_refresh</code>. */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so an instance only comes from bind, after all three views were found non-null.
   */
  private FragmentShelfBinding(@NonNull FrameLayout rootView, @NonNull ErrorView errorView, @NonNull RecyclerView shelfList, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.shelfList = shelfList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the root afterwards, because inflating with attachToRoot
    // true would return the parent, while bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShelfBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so when a break leaves this block, the code
    // below names exactly the view that was missing.
    missingId: {
      id = R.id.error_view;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.shelf_list;
      RecyclerView shelfList = ViewBindings.findChildViewById(rootView, id);
      if (shelfList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast holds only while the layout's root is a FrameLayout; any other root throws
      // ClassCastException here.
      return new FragmentShelfBinding((FrameLayout) rootView, errorView, shelfList, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
