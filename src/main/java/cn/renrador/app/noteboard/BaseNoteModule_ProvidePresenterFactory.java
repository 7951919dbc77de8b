/*
 * Lets Dagger get the board presenter by calling the module's provide method on each get(); any
 * reuse comes from a scoped wrapper around this factory, not from the factory itself.
 */
package cn.renrador.app.noteboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the presenter from the module.
 */
public final class BaseNoteModule_ProvidePresenterFactory implements Factory<BaseNoteContract.Presenter> {
  private final BaseNoteModule module;

  public BaseNoteModule_ProvidePresenterFactory(BaseNoteModule module) {
    // Asserts run only when enabled, so a null module otherwise fails later, at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseNoteContract.Presenter get() {
    // A null return throws rather than being injected.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point for the component; it keeps the module it is given.
   */
  public static Factory<BaseNoteContract.Presenter> create(BaseNoteModule module) {
    return new BaseNoteModule_ProvidePresenterFactory(module);
  }
}
