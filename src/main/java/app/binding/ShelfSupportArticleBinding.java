/*
 * Binds the shelf_support_article layout, a LinearLayout root with an image view and two text
 * views. The inflate overloads inflate and hand off to bind, which resolves the three children in
 * order before the private constructor runs. Any absent child ends bind with an exception naming
 * it, so a returned binding always carries all three views.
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
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_support_article</code> (res/layout/shelf_support_article.xml).
 */
public final class ShelfSupportArticleBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts to LinearLayout, so the layout's top element must be that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>support_image</code>. */
  @NonNull
  public final TaltatiaImageView supportImage;

  /** Id <code>support_teaser</code>. */
  @NonNull
  public final TextView supportTeaser;

  /** Id <code>support_title</code>. */
  @NonNull
  public final TextView supportTitle;

  private ShelfSupportArticleBinding(@NonNull LinearLayout rootView, @NonNull TaltatiaImageView supportImage, @NonNull TextView supportTeaser, @NonNull TextView supportTitle) {
    this.rootView = rootView;
    this.supportImage = supportImage;
    this.supportTeaser = supportTeaser;
    this.supportTitle = supportTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfSupportArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfSupportArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; the explicit addView below attaches the root and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.shelf_support_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfSupportArticleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups go image, teaser, title; e.g. with support_teaser missing, the image is found, the
    // second check breaks, and the message names support_teaser.
    missingId: {
      id = R.id.support_image;
      // The assignment casts to the custom image view class, so a view of a different type with
      // this id throws ClassCastException.
      TaltatiaImageView supportImage = ViewBindings.findChildViewById(rootView, id);
      if (supportImage == null) {
        break missingId;
      }

      id = R.id.support_teaser;
      TextView supportTeaser = ViewBindings.findChildViewById(rootView, id);
      if (supportTeaser == null) {
        break missingId;
      }

      id = R.id.support_title;
      TextView supportTitle = ViewBindings.findChildViewById(rootView, id);
      if (supportTitle == null) {
        break missingId;
      }

      return new ShelfSupportArticleBinding((LinearLayout) rootView, supportImage, supportTeaser, supportTitle);
    }
    // Resolves the id left by the failed lookup into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
