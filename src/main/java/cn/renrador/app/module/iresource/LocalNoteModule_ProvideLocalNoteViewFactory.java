/*
 * Supplies the note list's view by asking the module for it on each get(), failing on null. The
 * module returns the activity it was built with.
 */
package cn.renrador.app.module.iresource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalNoteModule_ProvideLocalNoteViewFactory
    implements Factory<LocalNoteContract.View> {
  private final LocalNoteModule module;

  public LocalNoteModule_ProvideLocalNoteViewFactory(LocalNoteModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LocalNoteContract.View get() {
    // A null view from the module fails here with this message instead of surfacing later at a
    // caller.
    return Preconditions.checkNotNull(
        module.provideLocalNoteView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalNoteContract.View> create(LocalNoteModule module) {
    return new LocalNoteModule_ProvideLocalNoteViewFactory(module);
  }

  /** Proxies {@link LocalNoteModule#provideLocalNoteView()}. */
  public static LocalNoteContract.View proxyProvideLocalNoteView(LocalNoteModule instance) {
    return instance.provideLocalNoteView();
  }
}
