/*
 * Gives typed access to the five image views and five text views of a horizontal scroll view, so
 * callers use fields instead of repeated id lookups. inflate builds the view tree from the layout
 * and passes its root to bind. bind resolves every child id under that root and stops at the first
 * one that is absent; only when all ten are found does it construct the binding. The object holds
 * only these view references and never searches the tree again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>horizontal_thumbnails</code> (res/layout/horizontal_thumbnails.xml).
 */
public final class HorizontalThumbnailsBinding implements ViewBinding {
  /** The root view of this binding. */
  private final HorizontalScrollView root;

  /** Id <code>first_image</code>. */
  @NonNull
  public final ImageView firstImage;

  /** Id <code>second_image</code>. */
  @NonNull
  public final ImageView secondImage;

  /** Id <code>third_image</code>. */
  @NonNull
  public final ImageView thirdImage;

  /** Id <code>fourth_image</code>. */
  @NonNull
  public final ImageView fourthImage;

  /** Id <code>fifth_image</code>. */
  @NonNull
  public final ImageView fifthImage;

  /** Id <code>first_label</code>. */
  @NonNull
  public final TextView firstLabel;

  /** Id <code>second_label</code>. */
  @NonNull
  public final TextView secondLabel;

  /** Id <code>third_label</code>. */
  @NonNull
  public final TextView thirdLabel;

  /** Id <code>fourth_label</code>. */
  @NonNull
  public final TextView fourthLabel;

  /** Id <code>fifth_label</code>. */
  @NonNull
  public final TextView fifthLabel;

  /**
   * Private, so every instance goes through bind, which has already checked that each argument
   * exists; the root is passed separately because it is the scroll view itself, not a child.
   */
  private HorizontalThumbnailsBinding(@NonNull HorizontalScrollView root,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull ImageView fourthImage,
      @NonNull ImageView fifthImage, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull TextView fourthLabel, @NonNull TextView fifthLabel) {
    this.root = root;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return root;
  }

  @NonNull
  public static HorizontalThumbnailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout parameters that suit that
    // container; false stops the inflater from attaching it, and the explicit step below does that
    // instead.
    View root = inflater.inflate(R.layout.horizontal_thumbnails, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalThumbnailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null from any lookup breaks out of this labeled block, skips the return and falls through
    // to the exception below, so reaching the return means all ten views were found.
    missingId: {
      // Lookups run in this fixed order and only the first absent id is reported: if second_image
      // and fourth_label are both missing, the break fires while id holds second_image, so the
      // message names only that one.
      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.fourth_image;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.fifth_image;
      ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.fifth_label;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      // The cast of rootView runs only after every child lookup has succeeded, so a root of
      // another type fails here with a ClassCastException rather than the missing-view exception.
      return new HorizontalThumbnailsBinding((HorizontalScrollView) rootView, firstImage,
          secondImage, thirdImage, fourthImage, fifthImage, firstLabel, secondLabel, thirdLabel,
          fourthLabel, fifthLabel);
    }
    // getResourceName turns the numeric id left in id into its package:type/entry name, which
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
