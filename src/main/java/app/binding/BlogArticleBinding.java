/*
 * Inflates or wraps a blog article layout and holds typed references to its image, image container
 * and read-more title, plus the root itself as container. Both inflate overloads lead to bind,
 * which looks up the three ids in order and throws naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.feature.common.ui.ReadMoreTextView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>blog_article</code> (res/layout/blog_article.xml).
 */
public final class BlogArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>blog_image</code>. */
  @NonNull
  public final ImageView blogImage;

  /** Same view as the root. */
  @NonNull
  public final LinearLayout container;

  /** Id <code>image_container</code>. */
  @NonNull
  public final FrameLayout imageContainer;

  /** Id <code>title</code>. */
  @NonNull
  public final ReadMoreTextView title;

  private BlogArticleBinding(@NonNull LinearLayout rootView, @NonNull ImageView blogImage, @NonNull LinearLayout container, @NonNull FrameLayout imageContainer, @NonNull ReadMoreTextView title) {
    this.rootView = rootView;
    this.blogImage = blogImage;
    this.container = container;
    this.imageContainer = imageContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlogArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlogArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that root is the layout's top view, which bind casts; with attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.blog_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlogArticleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out with id still holding the view that was missing, so the message
    // after the block names it.
    missingId: {
      id = R.id.blog_image;
      ImageView blogImage = ViewBindings.findChildViewById(rootView, id);
      if (blogImage == null) {
        break missingId;
      }

      // container needs no lookup: it is the root itself, so it cannot be missing and id is not
      // changed for it.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.title;
      ReadMoreTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another top view throws ClassCastException at the earlier
      // container cast.
      return new BlogArticleBinding((LinearLayout) rootView, blogImage, container, imageContainer, title);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
