/*
 * Builds the note list's presenter on demand from two providers, one for the view and one for the
 * database session. Each get() asks both providers afresh, hands the results to the module's
 * presenter method and refuses a null presenter. create wires the factory, and the static proxy
 * skips the providers so a caller can supply both values itself.
 */
package cn.renrador.app.module.iresource;

import cn.renrador.model.db.DaoSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalNoteModule_ProvideLocalNotePresenterFactory
    implements Factory<LocalNoteContract.Presenter> {
  private final LocalNoteModule module;

  private final Provider<LocalNoteContract.View> viewProvider;

  private final Provider<DaoSession> daoSessionProvider;

  public LocalNoteModule_ProvideLocalNotePresenterFactory(
      LocalNoteModule module,
      Provider<LocalNoteContract.View> viewProvider,
      Provider<DaoSession> daoSessionProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public LocalNoteContract.Presenter get() {
    // Both providers are asked on every call, view first and then session. The scopes behind them
    // decide whether repeated calls receive the same view and session.
    return Preconditions.checkNotNull(
        module.provideLocalNotePresenter(viewProvider.get(), daoSessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalNoteContract.Presenter> create(
      LocalNoteModule module,
      Provider<LocalNoteContract.View> viewProvider,
      Provider<DaoSession> daoSessionProvider) {
    return new LocalNoteModule_ProvideLocalNotePresenterFactory(module, viewProvider, daoSessionProvider);
  }

  /** Proxies {@link LocalNoteModule#provideLocalNotePresenter(LocalNoteContract.View, DaoSession)}. */
  public static LocalNoteContract.Presenter proxyProvideLocalNotePresenter(
      LocalNoteModule instance, LocalNoteContract.View view, DaoSession daoSession) {
    // Calls the module directly with a view and session the caller already holds, returning
    // whatever the module gives.
    return instance.provideLocalNotePresenter(view, daoSession);
  }
}
