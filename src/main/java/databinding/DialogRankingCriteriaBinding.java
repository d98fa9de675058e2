/*
 * Binds the dialog_ranking_criteria layout, a linear root holding a close button and a ranking
 * criteria link. inflate builds the views and hands the root to bind. bind finds both children in
 * order and throws a NullPointerException naming the first one that is absent, so a returned
 * binding always holds both.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>dialog_ranking_criteria</code> (res/layout/dialog_ranking_criteria.xml).
 */
public final class DialogRankingCriteriaBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot; bind casts the given view to LinearLayout when it
   * builds the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>close_button</code>. */
  @NonNull
  public final ImageButton closeButton;

  /** Id <code>ranking_criteria_link</code>. */
  @NonNull
  public final TextView rankingCriteriaLink;

  /**
   * Private, so instances come only from bind, after both lookups have succeeded.
   */
  private DialogRankingCriteriaBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton, @NonNull TextView rankingCriteriaLink) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.rankingCriteriaLink = rankingCriteriaLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRankingCriteriaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRankingCriteriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only sets the layout params; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ranking_criteria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRankingCriteriaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup breaks out with id still set to the missing child. For example, if
    // close_button exists but ranking_criteria_link does not, the message names
    // ranking_criteria_link.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ranking_criteria_link;
      TextView rankingCriteriaLink = ViewBindings.findChildViewById(rootView, id);
      if (rankingCriteriaLink == null) {
        break missingId;
      }

      return new DialogRankingCriteriaBinding((LinearLayout) rootView, closeButton, rankingCriteriaLink);
    }
    // getResourceName converts the id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
