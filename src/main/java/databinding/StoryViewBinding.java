/*
 * Binds the story_view layout, whose root is a PlayerView and the only view the binding holds.
 * Both inflate overloads end in bind, which casts the given view to PlayerView, so a root of any
 * other type throws ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>story_view</code> (res/layout/story_view.xml).
 */
public final class StoryViewBinding implements ViewBinding {
  @NonNull
  private final PlayerView rootView;

  private StoryViewBinding(@NonNull PlayerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards, so bind runs the same way in both
    // cases; a null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.story_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryViewBinding bind(@NonNull View rootView) {
    return new StoryViewBinding((PlayerView) rootView);
  }
}
