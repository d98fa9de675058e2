/*
 * Binds item_clickable_row, whose root is the single TextView of the layout. bind takes the root
 * as the row title, so both fields refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>item_clickable_row</code> (res/layout/item_clickable_row.xml).
 */
public final class ItemClickableRowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /** Same view as the root. */
  @NonNull
  public final TextView rowTitle;

  private ItemClickableRowBinding(@NonNull TextView rootView, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClickableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClickableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters; attaching requires it to be non-null.
    View root = inflater.inflate(R.layout.item_clickable_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClickableRowBinding bind(@NonNull View rootView) {
    // There is no lookup or id check; a root that is not a TextView fails here with
    // ClassCastException.
    TextView rowTitle = (TextView) rootView;
    return new ItemClickableRowBinding((TextView) rootView, rowTitle);
  }
}
