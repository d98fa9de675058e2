/*
 * Binds the activity_host layout, whose root is itself a fragment container, so no child lookup is
 * needed: inflate builds the views and bind casts the root and exposes it both as the root and as
 * fragmentContainer.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>activity_host</code> (res/layout/activity_host.xml).
 */
public final class ActivityHostBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /** Same view as the root. */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Private, so bind is the only way to create one, and bind passes the same object for both
   * arguments.
   */
  private ActivityHostBinding(@NonNull FragmentContainerView rootView, @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent shape the root's layout params
    // without attaching it; addView does the attaching below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHostBinding bind(@NonNull View rootView) {
    // A root that is not a FragmentContainerView fails this cast with a ClassCastException.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;
    return new ActivityHostBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
