/*
 * Binds the text row item layout, a FrameLayout root with one TextView. inflate builds the views,
 * and bind looks the TextView up and fails fast if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>item_text_row</code> (res/layout/item_text_row.xml).
 */
public final class ItemTextRowBinding implements ViewBinding {
  /**
   * Not public; callers reach the root through getRoot, typed by bind's cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>text_row</code>. */
  @NonNull
  public final TextView textRow;

  /**
   * Only bind constructs instances, so textRow is never null once the object exists.
   */
  private ItemTextRowBinding(@NonNull FrameLayout rootView, @NonNull TextView textRow) {
    this.rootView = rootView;
    this.textRow = textRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind receives the row's own root; a true attachToParent
    // then calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If text_row cannot be found under rootView, control leaves the block with id set to
    // R.id.text_row.
    missingId: {
      id = R.id.text_row;
      TextView textRow = ViewBindings.findChildViewById(rootView, id);
      if (textRow == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a FrameLayout.
      return new ItemTextRowBinding((FrameLayout) rootView, textRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
