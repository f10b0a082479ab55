/*
 * Fixed ids 0 to 2 for binding variables; DataBinderMapperImpl maps them back to names.
 */
package lgt.call;

public class BR {
  public static final int _all = 0;

  public static final int fragment = 1;

  public static final int viewModel = 2;
}
