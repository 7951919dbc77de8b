/*
 * Factory that builds the presenter by pulling the view and the repository from their providers
 * and handing them to NoteShareModule. Each get call asks both providers again, so what it
 * receives depends on how those providers are scoped. The module's result is checked for null.
 * create builds a factory from the same three inputs. The proxy takes arguments that are already
 * built and skips both the providers and the null check.
 */
package cn.renrador.app.module.iresource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NoteShareModule_ProvideNoteSharePresenterFactory implements Factory<NoteShareContract.Presenter> {
  private final NoteShareModule module;
  /**
   * Link to the View binding, resolved only when get runs, not at construction.
   */
  private final Provider<NoteShareContract.View> actProvider;
  /**
   * Link to the Repository binding, also resolved lazily in get.
   */
  private final Provider<NoteShareContract.Repository> repositoryProvider;

  public NoteShareModule_ProvideNoteSharePresenterFactory(
      NoteShareModule module,
      Provider<NoteShareContract.View> actProvider,
      Provider<NoteShareContract.Repository> repositoryProvider) {  
    // These asserts check the three inputs only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert actProvider != null;
    this.actProvider = actProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NoteShareContract.Presenter get() {  
    return Preconditions.checkNotNull(
        module.provideNoteSharePresenter(actProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NoteShareContract.Presenter> create(
      NoteShareModule module,
      Provider<NoteShareContract.View> actProvider,
      Provider<NoteShareContract.Repository> repositoryProvider) {  
    return new NoteShareModule_ProvideNoteSharePresenterFactory(module, actProvider, repositoryProvider);
  }

  /** Proxies {@link NoteShareModule#provideNoteSharePresenter(NoteShareContract.View,NoteShareContract.Repository)}. */
  public static NoteShareContract.Presenter proxyProvideNoteSharePresenter(
      NoteShareModule instance, NoteShareContract.View act, NoteShareContract.Repository repository) {
    return instance.provideNoteSharePresenter(act, repository);
  }
}
