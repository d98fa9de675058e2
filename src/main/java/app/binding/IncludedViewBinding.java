/*
 * Binds the included_view layout, a LinearLayout root with a single maintenance text view.
 * Inflating goes through bind, which either finds that one child or throws naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>included_view</code> (res/layout/included_view.xml).
 */
public final class IncludedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>maintenance_text</code>. */
  @NonNull
  public final TextView maintenanceText;

  private IncludedViewBinding(@NonNull LinearLayout rootView, @NonNull TextView maintenanceText) {
    this.rootView = rootView;
    this.maintenanceText = maintenanceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent; the inflater itself never attaches the view.
    View root = inflater.inflate(R.layout.included_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With only one lookup, a failure can only ever report maintenance_text.
    missingId: {
      id = R.id.maintenance_text;
      TextView maintenanceText = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new IncludedViewBinding((LinearLayout) rootView, maintenanceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
