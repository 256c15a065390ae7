/*
 * Declares the entry point, installed in the fragment component, whose one method injects the
 * fields of a TosBottomSheetDialogFragment.
 */
package app.bottomsheet;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TosBottomSheetDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TosBottomSheetDialogFragment_GeneratedInjector {
  void injectTosBottomSheetDialogFragment(
      TosBottomSheetDialogFragment tosBottomSheetDialogFragment);
}
