/*
 * Binds the show_all layout, a FrameLayout root holding one required MaterialButton. The inflate
 * overloads inflate the layout and call bind, which checks for the button and builds the binding
 * only when it is found.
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
import com.google.android.material.button.MaterialButton;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>show_all</code> (res/layout/show_all.xml).
 */
public final class ShowAllBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts to FrameLayout, so the layout's root element must be that
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>button_show_all_brochures</code>. */
  @NonNull
  public final MaterialButton buttonShowAllBrochures;

  private ShowAllBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton buttonShowAllBrochures) {
    this.rootView = rootView;
    this.buttonShowAllBrochures = buttonShowAllBrochures;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment waits for the explicit addView, which
    // fails if parent is null and attachToParent is true.
    View root = inflater.inflate(R.layout.show_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowAllBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A single lookup, so any failure names button_show_all_brochures.
    missingId: {
      id = R.id.button_show_all_brochures;
      // The assignment casts to MaterialButton, so a view with this id but another class throws
      // ClassCastException rather than the missing-view exception.
      MaterialButton buttonShowAllBrochures = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowAllBrochures == null) {
        break missingId;
      }

      return new ShowAllBinding((FrameLayout) rootView, buttonShowAllBrochures);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
