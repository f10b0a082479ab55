/*
 * Declares the hook a component calls to fill a MainFragment's injected fields.
 */
package lgt.call.ui.fragment;

public interface MainFragment_GeneratedInjector {
  void injectMainFragment(MainFragment mainFragment);
}
