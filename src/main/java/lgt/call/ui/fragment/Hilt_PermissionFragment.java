package lgt.call.ui.fragment;

import androidx.databinding.ViewDataBinding;
import dagger.hilt.internal.UnsafeCasts;
import lgt.call.viewmodel.BaseViewModel;

/**
 * Fragment base in the shape Hilt generates for {@code @AndroidEntryPoint}: injects PermissionFragment on attach.
 */
public abstract class Hilt_PermissionFragment<VB extends ViewDataBinding, VM extends BaseViewModel> extends HiltFragment<VB, VM> {
  @Override
  protected void injectMembers() {
    ((PermissionFragment_GeneratedInjector) this.generatedComponent()).injectPermissionFragment(UnsafeCasts.<PermissionFragment>unsafeCast(this));
  }
}
