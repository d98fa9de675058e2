/*
 * Holds the views of the unified search activity layout: its root frame and the fragment container
 * inside it. inflate builds the view tree and hands it to bind, which looks up the container by id
 * and throws when it is absent.
 */
package searchbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>unified_search_activity</code> (res/layout/unified_search_activity.xml).
 */
public final class UnifiedSearchActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>search_fragment_container</code>. */
  @NonNull
  public final FragmentContainerView searchFragmentContainer;

  private UnifiedSearchActivityBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView searchFragmentContainer) {
    this.rootView = rootView;
    this.searchFragmentContainer = searchFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnifiedSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnifiedSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and then added by hand; a parent must be given
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.unified_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnifiedSearchActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this labeled block skips the return and reaches the exception, whose message
    // names the missing id's resource.
    missingId: {
      id = R.id.search_fragment_container;
      FragmentContainerView searchFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchFragmentContainer == null) {
        break missingId;
      }

      // The cast throws if the layout's root is not a FrameLayout.
      return new UnifiedSearchActivityBinding((FrameLayout) rootView, searchFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
