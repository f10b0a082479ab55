/*
 * Declares the hook a component calls to fill a SplashFragment's injected fields.
 */
package lgt.call.ui.fragment;

public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment(SplashFragment splashFragment);
}
