/*
 * Declares one entry point that fills a DebugMenuFragment's injected fields.
 */
package app.fragment.debugmenu;

public interface DebugMenuFragment_GeneratedInjector {
  void injectDebugMenuFragment(DebugMenuFragment debugMenuFragment);
}
