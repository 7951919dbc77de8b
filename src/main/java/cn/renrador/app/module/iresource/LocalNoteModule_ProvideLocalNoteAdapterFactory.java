/*
 * Builds the note list's adapter on demand. Each get() fetches the view from its provider, passes
 * it to the module's adapter method and rejects a null result. create wires the factory to a
 * module and a view provider, while the static proxy calls the module method directly with no
 * providers involved.
 */
package cn.renrador.app.module.iresource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalNoteModule_ProvideLocalNoteAdapterFactory
    implements Factory<LocalNoteAdapter> {
  private final LocalNoteModule module;

  private final Provider<LocalNoteContract.View> viewProvider;

  public LocalNoteModule_ProvideLocalNoteAdapterFactory(
      LocalNoteModule module, Provider<LocalNoteContract.View> viewProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public LocalNoteAdapter get() {
    // checkNotNull throws a NullPointerException carrying this message when the module method
    // returns null.
    return Preconditions.checkNotNull(
        module.provideLocalNoteAdapter(viewProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalNoteAdapter> create(
      LocalNoteModule module, Provider<LocalNoteContract.View> viewProvider) {
    return new LocalNoteModule_ProvideLocalNoteAdapterFactory(module, viewProvider);
  }

  /** Proxies {@link LocalNoteModule#provideLocalNoteAdapter(LocalNoteContract.View)}. */
  public static LocalNoteAdapter proxyProvideLocalNoteAdapter(
      LocalNoteModule instance, LocalNoteContract.View view) {
    // The proxy passes the given view straight through, with no null check on the result.
    return instance.provideLocalNoteAdapter(view);
  }
}
