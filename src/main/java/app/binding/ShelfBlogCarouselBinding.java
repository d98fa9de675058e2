/*
 * Binds the blog carousel shelf layout: a LinearLayout root holding a RecyclerView list and a
 * TextView title. inflate produces the view tree, and bind resolves both children and builds the
 * binding. getRoot returns the root for placement in a parent.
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
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_blog_carousel</code> (res/layout/shelf_blog_carousel.xml).
 */
public final class ShelfBlogCarouselBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>blog_carousel_list</code>. */
  @NonNull
  public final RecyclerView blogCarouselList;

  /** Id <code>blog_carousel_title</code>. */
  @NonNull
  public final TextView blogCarouselTitle;

  /**
   * Only bind constructs instances, passing two views it has already checked for null.
   */
  private ShelfBlogCarouselBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView blogCarouselList, @NonNull TextView blogCarouselTitle) {
    this.rootView = rootView;
    this.blogCarouselList = blogCarouselList;
    this.blogCarouselTitle = blogCarouselTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfBlogCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfBlogCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the inflated root is what bind receives. addView then attaches
    // it when asked, and fails on a null parent.
    View root = inflater.inflate(R.layout.shelf_blog_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfBlogCarouselBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The list is looked up before the title; if both are missing, only blog_carousel_list is
    // reported, because the first break ends the search.
    missingId: {
      id = R.id.blog_carousel_list;
      RecyclerView blogCarouselList = ViewBindings.findChildViewById(rootView, id);
      if (blogCarouselList == null) {
        break missingId;
      }

      id = R.id.blog_carousel_title;
      TextView blogCarouselTitle = ViewBindings.findChildViewById(rootView, id);
      if (blogCarouselTitle == null) {
        break missingId;
      }

      // ClassCastException here if the root view is not a LinearLayout.
      return new ShelfBlogCarouselBinding((LinearLayout) rootView, blogCarouselList, blogCarouselTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
