/*
 * Typed view holder for the simple_dilaog layout. It exposes the two MMButton buttons, the title
 * and content MMTextView, and the ConstraintLayout root, plus a bindable CommonDialogFragment
 * variable. Instances come from the inflate overloads or bind, each of which hands
 * R.layout.simple_dilaog to a ViewDataBinding helper. The subclass implements setFragment, which
 * stores the fragment in mFragment and schedules a rebind, while getFragment reads that field
 * directly.
 */
package lgt.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lgt.call.R;
import lgt.call.ui.dialog.CommonDialogFragment;
import lgt.call.widget.MMButton;
import lgt.call.widget.MMTextView;

public abstract class SimpleDilaogBinding extends ViewDataBinding {
  @NonNull
  public final MMButton dialogButtonLeft;

  @NonNull
  public final MMButton dialogButtonRight;

  @NonNull
  public final MMTextView dialogContent;

  @NonNull
  public final MMTextView dialogTitle;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Null until setFragment is called; the subclass's button callbacks read it at click time and
   * skip the call while it is null.
   */
  @Bindable
  protected CommonDialogFragment mFragment;

  /**
   * The subclass supplies these views from its mapBindings array, and the argument order here must
   * match that call: content comes before title.
   */
  protected SimpleDilaogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MMButton dialogButtonLeft, MMButton dialogButtonRight, MMTextView dialogContent,
      MMTextView dialogTitle, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogButtonLeft = dialogButtonLeft;
    this.dialogButtonRight = dialogButtonRight;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.rootLayout = rootLayout;
  }

  /**
   * Abstract so the implementation can mark the variable dirty, notify observers and request a
   * rebind, as well as store it.
   */
  public abstract void setFragment(@Nullable CommonDialogFragment fragment);

  @Nullable
  public CommonDialogFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static SimpleDilaogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleDilaogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent false, the parent only lends layout parameters and the returned root
    // stays unattached.
    return ViewDataBinding.<SimpleDilaogBinding>inflateInternal(inflater, R.layout.simple_dilaog, parent, attachToParent, component);
  }

  @NonNull
  public static SimpleDilaogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleDilaogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is inflated without container layout parameters.
    return ViewDataBinding.<SimpleDilaogBinding>inflateInternal(inflater, R.layout.simple_dilaog, null, false, component);
  }

  public static SimpleDilaogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleDilaogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base helper pick the binding class for this view before the cast.
    return (SimpleDilaogBinding)bind(component, view, R.layout.simple_dilaog);
  }
}
