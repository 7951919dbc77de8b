/*
 * Factory that asks the module for a new presenter on every get call, passing in a view from the
 * view provider. It does no caching itself; any reuse per activity comes from whatever wraps this
 * factory.
 */
package cn.renrador.app.module.note;

import cn.renrador.app.module.note.SketchContract.Presenter;
import cn.renrador.app.module.note.SketchContract.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SketchModel_ProvideSketchPresenterFactory implements Factory<Presenter> {
  private final SketchModel module;

  private final Provider<View> vProvider;

  public SketchModel_ProvideSketchPresenterFactory(
      SketchModel module, Provider<View> vProvider) {
    assert module != null;
    this.module = module;
    assert vProvider != null;
    this.vProvider = vProvider;
  }

  @Override
  public Presenter get() {
    // A null from the module becomes a NullPointerException with this message here, rather than a
    // null presenter further on.
    return Preconditions.checkNotNull(
        module.provideSketchPresenter(vProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Presenter> create(
      SketchModel module, Provider<View> vProvider) {
    return new SketchModel_ProvideSketchPresenterFactory(module, vProvider);
  }
}
