/*
 * Declares one call that receives an MMApplication to fill its fields.
 */
package lgt.call;

public interface MMApplication_GeneratedInjector {
  void injectMMApplication(MMApplication mmApplication);
}
