/*
 * Empty final class; it declares no members at all.
 */
package lgt.call;

public final class MMApplication_ComponentTreeDeps {
}
