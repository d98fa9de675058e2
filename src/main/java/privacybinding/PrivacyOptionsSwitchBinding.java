/*
 * Gives typed access to the five child views of the privacy switch row, whose root is a
 * LinearLayout. Both inflate methods end in bind, which can also be called on a view inflated
 * elsewhere. bind looks the children up by id in a fixed order and either returns a filled binding
 * or throws, naming the first id it did not find.
 */
package privacybinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>privacy_options_switch</code> (res/layout/privacy_options_switch.xml).
 */
public final class PrivacyOptionsSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>data_processor_switch</code>. */
  @NonNull
  public final SwitchCompat dataProcessorSwitch;

  /** Id <code>data_processor_switch_divider</code>. */
  @NonNull
  public final View dataProcessorSwitchDivider;

  /** Id <code>data_processor_switch_more_link</code>. */
  @NonNull
  public final TextView dataProcessorSwitchMoreLink;

  /** Id <code>data_processor_switch_privacy_link</code>. */
  @NonNull
  public final TextView dataProcessorSwitchPrivacyLink;

  /** Id <code>data_processor_switch_text</code>. */
  @NonNull
  public final TextView dataProcessorSwitchText;

  /**
   * Private, so instances come only from bind, which has already checked that every view was
   * found.
   */
  private PrivacyOptionsSwitchBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat dataProcessorSwitch, @NonNull View dataProcessorSwitchDivider, @NonNull TextView dataProcessorSwitchMoreLink, @NonNull TextView dataProcessorSwitchPrivacyLink, @NonNull TextView dataProcessorSwitchText) {
    this.rootView = rootView;
    this.dataProcessorSwitch = dataProcessorSwitch;
    this.dataProcessorSwitchDivider = dataProcessorSwitchDivider;
    this.dataProcessorSwitchMoreLink = dataProcessorSwitchMoreLink;
    this.dataProcessorSwitchPrivacyLink = dataProcessorSwitchPrivacyLink;
    this.dataProcessorSwitchText = dataProcessorSwitchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyOptionsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's own layout params are not applied and nothing is attached;
    // the caller adds getRoot() where it needs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyOptionsSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the returned view is the layout's own root and not the
    // parent, which bind needs for its LinearLayout cast; when asked, addView attaches it
    // afterwards.
    View root = inflater.inflate(R.layout.privacy_options_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyOptionsSwitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first child that
    // was not found, and the code after the block reports that one.
    missingId: {
      id = R.id.data_processor_switch;
      SwitchCompat dataProcessorSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dataProcessorSwitch == null) {
        break missingId;
      }

      id = R.id.data_processor_switch_divider;
      View dataProcessorSwitchDivider = ViewBindings.findChildViewById(rootView, id);
      if (dataProcessorSwitchDivider == null) {
        break missingId;
      }

      id = R.id.data_processor_switch_more_link;
      TextView dataProcessorSwitchMoreLink = ViewBindings.findChildViewById(rootView, id);
      if (dataProcessorSwitchMoreLink == null) {
        break missingId;
      }

      id = R.id.data_processor_switch_privacy_link;
      TextView dataProcessorSwitchPrivacyLink = ViewBindings.findChildViewById(rootView, id);
      if (dataProcessorSwitchPrivacyLink == null) {
        break missingId;
      }

      id = R.id.data_processor_switch_text;
      TextView dataProcessorSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (dataProcessorSwitchText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PrivacyOptionsSwitchBinding((LinearLayout) rootView, dataProcessorSwitch, dataProcessorSwitchDivider, dataProcessorSwitchMoreLink, dataProcessorSwitchPrivacyLink, dataProcessorSwitchText);
    }
    // getResourceName turns the numeric id back into its resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
