/*
 * Binds the fragment_splash layout to a typed object that exposes its two ImageView children,
 * appImage and logoImage. Callers either inflate the layout fresh through one of the inflate
 * overloads or wrap an already inflated view with bind. Inflation goes through inflateInternal and
 * binding goes through the static ViewDataBinding bind, each given R.layout.fragment_splash, so
 * the concrete subclass registered for that layout supplies the located views.
 */
package lgt.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lgt.call.R;

public abstract class FragmentSplashBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appImage;

  @NonNull
  public final ImageView logoImage;

  /**
   * Protected so that only a generated subclass builds it; the two ImageViews arrive already found
   * in the view tree and are kept as final fields.
   */
  protected FragmentSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView appImage, ImageView logoImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appImage = appImage;
    this.logoImage = logoImage;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the default component makes this form behave like the deprecated four-argument
    // overload with that component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent false, the parent only lends its layout parameters and the inflated root
    // is returned unattached.
    return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, R.layout.fragment_splash, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root gets no container layout parameters and is never attached.
    return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, R.layout.fragment_splash, null, false, component);
  }

  public static FragmentSplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSplashBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base helper which binding class to build for the given view; the
    // result is cast back to this type.
    return (FragmentSplashBinding)bind(component, view, R.layout.fragment_splash);
  }
}
