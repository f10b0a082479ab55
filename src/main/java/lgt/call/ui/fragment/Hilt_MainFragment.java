package lgt.call.ui.fragment;

import androidx.databinding.ViewDataBinding;
import dagger.hilt.internal.UnsafeCasts;
import lgt.call.viewmodel.BaseViewModel;

/**
 * Fragment base in the shape Hilt generates for {@code @AndroidEntryPoint}: injects MainFragment on attach.
 */
public abstract class Hilt_MainFragment<VB extends ViewDataBinding, VM extends BaseViewModel> extends HiltFragment<VB, VM> {
  @Override
  protected void injectMembers() {
    ((MainFragment_GeneratedInjector) this.generatedComponent()).injectMainFragment(UnsafeCasts.<MainFragment>unsafeCast(this));
  }
}
