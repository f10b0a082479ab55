/*
 * Declares the hook a component calls to fill a PermissionFragment's injected fields.
 */
package lgt.call.ui.fragment;

public interface PermissionFragment_GeneratedInjector {
  void injectPermissionFragment(PermissionFragment permissionFragment);
}
