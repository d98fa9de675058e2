/*
 * Holds the root FrameLayout of the stories layout and its ViewPager2. Both inflate overloads
 * inflate the layout and hand its root to bind, which looks up the pager child and fails with a
 * NullPointerException naming the missing id.
 */
package app.stories.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>stories</code> (res/layout/stories.xml).
 */
public final class StoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>view_pager</code>. */
  @NonNull
  public final ViewPager2 viewPager;

  private StoriesBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the call returns the layout's root and not the parent,
    // while the parent still supplies the layout params; the root is then added by hand.
    View root = inflater.inflate(R.layout.stories, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent set to true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this block skips the return and goes on to the error below.
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes that the layout's root is a FrameLayout; any other root throws a
      // ClassCastException.
      return new StoriesBinding((FrameLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
