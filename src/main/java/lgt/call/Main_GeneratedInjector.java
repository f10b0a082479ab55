/*
 * One call through which a component fills a Main instance.
 */
package lgt.call;

public interface Main_GeneratedInjector {
  void injectMain(Main main);
}
