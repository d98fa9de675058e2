/*
 * Binds the shelf_topic_category layout, a LinearLayout root holding a button, a RecyclerView and
 * a title text view. Both inflate overloads call bind, which resolves each child by id in a fixed
 * order and only then calls the private constructor. If one is absent, bind throws an exception
 * naming it, so a returned binding never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_topic_category</code> (res/layout/shelf_topic_category.xml).
 */
public final class ShelfTopicCategoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts to LinearLayout, so the layout's root element must be that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>show_all_button</code>. */
  @NonNull
  public final MaterialButton showAllButton;

  /** Id <code>topic_list</code>. */
  @NonNull
  public final RecyclerView topicList;

  /** Id <code>topic_title</code>. */
  @NonNull
  public final TextView topicTitle;

  private ShelfTopicCategoryBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton showAllButton, @NonNull RecyclerView topicList, @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.showAllButton = showAllButton;
    this.topicList = topicList;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfTopicCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfTopicCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; attachment is done by the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.shelf_topic_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfTopicCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Order is button, list, title; with show_all_button present and topic_list absent, the break
    // leaves id at R.id.topic_list and that name is reported.
    missingId: {
      id = R.id.show_all_button;
      MaterialButton showAllButton = ViewBindings.findChildViewById(rootView, id);
      if (showAllButton == null) {
        break missingId;
      }

      id = R.id.topic_list;
      // The result is cast to RecyclerView on assignment, so a view of another class with this id
      // throws ClassCastException.
      RecyclerView topicList = ViewBindings.findChildViewById(rootView, id);
      if (topicList == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      return new ShelfTopicCategoryBinding((LinearLayout) rootView, showAllButton, topicList, topicTitle);
    }
    // Reached only via a break, so the resolved name is always that of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
