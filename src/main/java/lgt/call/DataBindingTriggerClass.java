/*
 * Empty class with no members, fields or methods to call.
 */
package lgt.call;

public class DataBindingTriggerClass {
}
