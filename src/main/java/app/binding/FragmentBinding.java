/*
 * Groups the six child views of the fragment layout under a FrameLayout root. These are a scroll
 * view, two infinite-scroll indicator views, a progress bar, a pager web view and the frame that
 * contains the web view. Both inflate overloads lead to bind, which can also be used on a view
 * inflated elsewhere. bind looks up every id in a fixed order and gives up at the first missing
 * one, throwing NullPointerException with that id's resource name. A returned binding therefore
 * holds all six views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;
import com.taltatia.kaufda.dynamic_viewer.DycoInfiniteScrollIndicatorView;
import com.taltatia.kaufda.dynamic_viewer.DycoScrollView;
import com.taltatia.kaufda.ui.webview.PagerWebView;

/**
 * Generated view binding for layout <code>fragment</code> (res/layout/fragment.xml).
 */
public final class FragmentBinding implements ViewBinding {
  /**
   * The root returned by getRoot; callers place this view, and the six fields point to views
   * inside it.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>dyco_scroll_view</code>. */
  @NonNull
  public final DycoScrollView dycoScrollView;

  /** Id <code>first_infinite_view_scroll_view</code>. */
  @NonNull
  public final DycoInfiniteScrollIndicatorView firstInfiniteViewScrollView;

  /** Id <code>loading_progress</code>. */
  @NonNull
  public final ProgressBar loadingProgress;

  /** Id <code>pager_web_view</code>. */
  @NonNull
  public final PagerWebView pagerWebView;

  /** Id <code>second_infinite_view_scroll_view</code>. */
  @NonNull
  public final DycoInfiniteScrollIndicatorView secondInfiniteViewScrollView;

  /** Id <code>web_view_container</code>. */
  @NonNull
  public final FrameLayout webViewContainer;

  private FragmentBinding(@NonNull FrameLayout rootView, @NonNull DycoScrollView dycoScrollView, @NonNull DycoInfiniteScrollIndicatorView firstInfiniteViewScrollView, @NonNull ProgressBar loadingProgress, @NonNull PagerWebView pagerWebView, @NonNull DycoInfiniteScrollIndicatorView secondInfiniteViewScrollView, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.dycoScrollView = dycoScrollView;
    this.firstInfiniteViewScrollView = firstInfiniteViewScrollView;
    this.loadingProgress = loadingProgress;
    this.pagerWebView = pagerWebView;
    this.secondInfiniteViewScrollView = secondInfiniteViewScrollView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout parameters; attaching happens through addView and
    // fails on a null parent.
    View root = inflater.inflate(R.layout.fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is saved before its lookup, so after a break the variable holds the view that was
    // not found. For example, if only web_view_container is missing, the first five checks pass
    // and the error names it.
    missingId: {
      id = R.id.dyco_scroll_view;
      DycoScrollView dycoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (dycoScrollView == null) {
        break missingId;
      }

      // The first and second indicator views share one type and differ only by id, so each must
      // carry its own id in the layout.
      id = R.id.first_infinite_view_scroll_view;
      DycoInfiniteScrollIndicatorView firstInfiniteViewScrollView = ViewBindings.findChildViewById(rootView, id);
      if (firstInfiniteViewScrollView == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.pager_web_view;
      PagerWebView pagerWebView = ViewBindings.findChildViewById(rootView, id);
      if (pagerWebView == null) {
        break missingId;
      }

      id = R.id.second_infinite_view_scroll_view;
      DycoInfiniteScrollIndicatorView secondInfiniteViewScrollView = ViewBindings.findChildViewById(rootView, id);
      if (secondInfiniteViewScrollView == null) {
        break missingId;
      }

      // The container is checked last, so its absence is reported only when the five views before
      // it are present.
      id = R.id.web_view_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // All six lookups succeeded; a root that is not a FrameLayout throws ClassCastException
      // here.
      return new FragmentBinding((FrameLayout) rootView, dycoScrollView, firstInfiniteViewScrollView, loadingProgress, pagerWebView, secondInfiniteViewScrollView, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
