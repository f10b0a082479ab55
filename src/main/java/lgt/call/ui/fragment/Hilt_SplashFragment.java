package lgt.call.ui.fragment;

import androidx.databinding.ViewDataBinding;
import dagger.hilt.internal.UnsafeCasts;
import lgt.call.viewmodel.BaseViewModel;

/**
 * Fragment base in the shape Hilt generates for {@code @AndroidEntryPoint}: injects SplashFragment on attach.
 */
public abstract class Hilt_SplashFragment<VB extends ViewDataBinding, VM extends BaseViewModel> extends HiltFragment<VB, VM> {
  @Override
  protected void injectMembers() {
    ((SplashFragment_GeneratedInjector) this.generatedComponent()).injectSplashFragment(UnsafeCasts.<SplashFragment>unsafeCast(this));
  }
}
