/*
 * Produces the grid layout manager by calling LocalPhotoModule.provideGridLayoutManager on every
 * get call, with no caching, and turns a null result into a NullPointerException.
 */
package cn.renrador.app.module.iresource;

import android.support.v7.widget.GridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalPhotoModule_ProvideGridLayoutManagerFactory implements Factory<GridLayoutManager> {
  private final LocalPhotoModule module;

  public LocalPhotoModule_ProvideGridLayoutManagerFactory(LocalPhotoModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails later, on get.
    assert module != null;
    this.module = module;
  }

  @Override
  public GridLayoutManager get() {
    return Preconditions.checkNotNull(
        module.provideGridLayoutManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GridLayoutManager> create(LocalPhotoModule module) {
    return new LocalPhotoModule_ProvideGridLayoutManagerFactory(module);
  }
}
