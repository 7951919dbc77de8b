/*
 * Factory that returns the activity the module holds, as the sketch view, on every get call.
 */
package cn.renrador.app.module.note;

import cn.renrador.app.module.note.SketchContract.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SketchModel_ProvideSketchViewFactory implements Factory<View> {
  private final SketchModel module;

  public SketchModel_ProvideSketchViewFactory(SketchModel module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public View get() {
    // The module returns null only if it was built with a null activity, which then fails here
    // with this message.
    return Preconditions.checkNotNull(
        module.provideSketchView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<View> create(SketchModel module) {
    return new SketchModel_ProvideSketchViewFactory(module);
  }
}
