/*
 * Declares the data-binding type for the fragment_permission layout. It holds twenty-two view
 * references (image views, text views, a button, constraint layouts and a scroll view) plus two
 * bindable variables: a MainViewModel and the PermissionFragment that handles clicks. The subclass
 * maps the inflated tree and passes each view into the protected constructor, which only stores
 * them; the subclass also implements the two setters. The static inflate and bind methods all
 * reach the ViewDataBinding helpers with the fragment_permission layout id, using
 * DataBindingUtil's default component when none is given.
 */
package lgt.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lgt.call.R;
import lgt.call.ui.fragment.PermissionFragment;
import lgt.call.viewmodel.MainViewModel;
import lgt.call.widget.MMButton;
import lgt.call.widget.MMImageView;
import lgt.call.widget.MMTextView;

public abstract class FragmentPermissionBinding extends ViewDataBinding {
  @NonNull
  public final MMImageView MMImageView;

  @NonNull
  public final MMImageView MMImageView2;

  @NonNull
  public final MMTextView MMTextView;

  @NonNull
  public final MMTextView MMTextView10;

  @NonNull
  public final MMTextView MMTextView2;

  @NonNull
  public final MMTextView MMTextView3;

  @NonNull
  public final MMTextView MMTextView4;

  @NonNull
  public final MMTextView MMTextView5;

  @NonNull
  public final MMTextView MMTextView6;

  @NonNull
  public final MMTextView MMTextView7;

  @NonNull
  public final MMTextView MMTextView8;

  @NonNull
  public final MMTextView MMTextView9;

  /**
   * The subclass routes clicks on this button to the fragment's getPermission.
   */
  @NonNull
  public final MMButton button;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  /**
   * The subclass routes clicks on this image to PermissionFragment.appFinish.
   */
  @NonNull
  public final MMImageView icClose;

  @NonNull
  public final ConstraintLayout requiredLayout;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Stored only by setViewModel in the subclass; no binding pass reads it.
   */
  @Bindable
  protected MainViewModel mViewModel;

  /**
   * Read when a click arrives rather than when bindings run, so the fragment set most recently is
   * the one that receives clicks. While it is null, clicks do nothing.
   */
  @Bindable
  protected PermissionFragment mFragment;

  /**
   * Each argument must be the view at the matching place in the layout. The subclass picks them
   * from its bindings array by slot number, so reordering parameters here means reordering that
   * call too.
   */
  protected FragmentPermissionBinding(Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull MMImageView MMImageView, @NonNull MMImageView MMImageView2,
      @NonNull MMTextView MMTextView, @NonNull MMTextView MMTextView10,
      @NonNull MMTextView MMTextView2, @NonNull MMTextView MMTextView3,
      @NonNull MMTextView MMTextView4, @NonNull MMTextView MMTextView5,
      @NonNull MMTextView MMTextView6, @NonNull MMTextView MMTextView7,
      @NonNull MMTextView MMTextView8, @NonNull MMTextView MMTextView9, @NonNull MMButton button,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ConstraintLayout constraintLayout6, @NonNull MMImageView icClose,
      @NonNull ConstraintLayout requiredLayout, @NonNull ScrollView scrollView2,
      @NonNull ConstraintLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.MMImageView = MMImageView;
    this.MMImageView2 = MMImageView2;
    this.MMTextView = MMTextView;
    this.MMTextView10 = MMTextView10;
    this.MMTextView2 = MMTextView2;
    this.MMTextView3 = MMTextView3;
    this.MMTextView4 = MMTextView4;
    this.MMTextView5 = MMTextView5;
    this.MMTextView6 = MMTextView6;
    this.MMTextView7 = MMTextView7;
    this.MMTextView8 = MMTextView8;
    this.MMTextView9 = MMTextView9;
    this.button = button;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout6 = constraintLayout6;
    this.icClose = icClose;
    this.requiredLayout = requiredLayout;
    this.scrollView2 = scrollView2;
    this.titleLayout = titleLayout;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The implementation also sets a dirty bit, notifies property 1 and requests a rebind, unlike
   * setViewModel, which only stores its argument.
   */
  public abstract void setFragment(@Nullable PermissionFragment fragment);

  @Nullable
  public PermissionFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need no DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPermissionBinding>inflateInternal(inflater, R.layout.fragment_permission, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated without parent layout params and left detached.
    return ViewDataBinding.<FragmentPermissionBinding>inflateInternal(inflater, R.layout.fragment_permission, null, false, component);
  }

  @NonNull
  public static FragmentPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves through the base bind using the layout id and casts the result to this type.
    return (FragmentPermissionBinding)bind(component, view, R.layout.fragment_permission);
  }
}
