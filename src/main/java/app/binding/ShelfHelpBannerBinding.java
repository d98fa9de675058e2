/*
 * Wraps the inflated shelf_help_banner layout so callers reach its card root and four child views
 * through typed fields instead of repeated lookups. Both inflate overloads end in bind, which
 * resolves each child by id and only then calls the private constructor, so a binding exists only
 * once all four views were found. The fields are final and set once; the binding holds references
 * and keeps no view state of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_help_banner</code> (res/layout/shelf_help_banner.xml).
 */
public final class ShelfHelpBannerBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to MaterialCardView, so a layout whose top
   * element is another type fails with ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  /** Id <code>help_button</code>. */
  @NonNull
  public final MaterialButton helpButton;

  /** Id <code>help_close</code>. */
  @NonNull
  public final ImageButton helpClose;

  /** Id <code>help_text</code>. */
  @NonNull
  public final TextView helpText;

  /** Id <code>help_title</code>. */
  @NonNull
  public final TextView helpTitle;

  private ShelfHelpBannerBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton helpButton, @NonNull ImageButton helpClose, @NonNull TextView helpText, @NonNull TextView helpTitle) {
    this.rootView = rootView;
    this.helpButton = helpButton;
    this.helpClose = helpClose;
    this.helpText = helpText;
    this.helpTitle = helpTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfHelpBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a container
    // until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfHelpBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, while attaching is
    // done by hand below; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.shelf_help_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfHelpBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order and stop at the first view that is absent; id still holds that
    // view's id, so the exception names exactly that view, e.g. help_close when the button exists
    // but the close control does not.
    missingId: {
      id = R.id.help_button;
      MaterialButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.help_close;
      ImageButton helpClose = ViewBindings.findChildViewById(rootView, id);
      if (helpClose == null) {
        break missingId;
      }

      id = R.id.help_text;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.help_title;
      TextView helpTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpTitle == null) {
        break missingId;
      }

      return new ShelfHelpBannerBinding((MaterialCardView) rootView, helpButton, helpClose, helpText, helpTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id always refers to the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
