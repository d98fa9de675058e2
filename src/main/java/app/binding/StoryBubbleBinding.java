/*
 * Gives typed access to a ConstraintLayout root, the StoryBubbleView inside it and a title
 * TextView; the root is exposed both as getRoot and as a field. inflate builds the tree and passes
 * the root to bind, which looks up the two child ids in turn and throws, naming the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltatia.feature.stories.widget.StoryBubbleView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>story_bubble</code> (res/layout/story_bubble.xml).
 */
public final class StoryBubbleBinding implements ViewBinding {
  /** The root view of this binding. */
  private final ConstraintLayout root;

  /** Id <code>bubble</code>. */
  @NonNull
  public final StoryBubbleView bubbleView;

  /** Same view as the root. */
  @NonNull
  public final ConstraintLayout bubbleLayout;

  /** Id <code>bubble_title</code>. */
  @NonNull
  public final TextView bubbleTitle;

  /**
   * root and bubbleLayout receive the same object, so the layout is reachable through either one.
   */
  private StoryBubbleBinding(@NonNull ConstraintLayout root,
      @NonNull StoryBubbleView bubbleView, @NonNull ConstraintLayout bubbleLayout,
      @NonNull TextView bubbleTitle) {
    this.root = root;
    this.bubbleView = bubbleView;
    this.bubbleLayout = bubbleLayout;
    this.bubbleTitle = bubbleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StoryBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters for the root; attaching happens below, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.story_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryBubbleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out of this block to the exception, so the return runs only if both
    // children exist.
    missingId: {
      id = R.id.bubble;
      StoryBubbleView bubbleView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleView == null) {
        break missingId;
      }

      // The root is cast before bubble_title is looked up, so a root that is not a
      // ConstraintLayout throws ClassCastException here even if the title is also missing.
      ConstraintLayout bubbleLayout = (ConstraintLayout) rootView;

      id = R.id.bubble_title;
      TextView bubbleTitle = ViewBindings.findChildViewById(rootView, id);
      if (bubbleTitle == null) {
        break missingId;
      }

      return new StoryBubbleBinding((ConstraintLayout) rootView, bubbleView,
          bubbleLayout, bubbleTitle);
    }
    // The id of the failed lookup becomes its package:type/entry name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
