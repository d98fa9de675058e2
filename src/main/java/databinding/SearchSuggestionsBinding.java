/*
 * Binds the search_suggestions layout, a linear root holding a RecyclerView list and a ComposeView
 * search field. inflate builds the views and hands the root to bind. bind looks up the list first,
 * then the field, and throws a NullPointerException naming the first one that is absent, so a
 * returned binding holds both.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>search_suggestions</code> (res/layout/search_suggestions.xml).
 */
public final class SearchSuggestionsBinding implements ViewBinding {
  /**
   * The root returned by getRoot; bind casts the given view to LinearLayout only after both
   * children have been found.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>recycler_view</code>. */
  @NonNull
  public final RecyclerView recyclerView;

  /** Id <code>search_field</code>. */
  @NonNull
  public final ComposeView searchField;

  /**
   * Private, so every instance comes from bind with both children already found.
   */
  private SearchSuggestionsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull ComposeView searchField) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchField = searchField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, only to get layout params; attachToParent true
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.search_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If recycler_view is missing, id stays at R.id.recycler_view and search_field is never looked
    // up, so the message names recycler_view.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_field;
      ComposeView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      return new SearchSuggestionsBinding((LinearLayout) rootView, recyclerView, searchField);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
