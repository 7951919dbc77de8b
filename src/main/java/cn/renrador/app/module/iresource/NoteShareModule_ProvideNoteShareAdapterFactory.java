/*
 * Factory supplying NoteShareAdapter from NoteShareModule. get calls the module on every call and
 * does not cache the result itself. A null result raises an error with the given message; the
 * proxy passes the result through unchecked.
 */
package cn.renrador.app.module.iresource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoteShareModule_ProvideNoteShareAdapterFactory implements Factory<NoteShareAdapter> {
  private final NoteShareModule module;

  public NoteShareModule_ProvideNoteShareAdapterFactory(NoteShareModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NoteShareAdapter get() {  
    return Preconditions.checkNotNull(
        module.provideNoteShareAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NoteShareAdapter> create(NoteShareModule module) {  
    return new NoteShareModule_ProvideNoteShareAdapterFactory(module);
  }

  /** Proxies {@link NoteShareModule#provideNoteShareAdapter()}. */
  public static NoteShareAdapter proxyProvideNoteShareAdapter(NoteShareModule instance) {
    return instance.provideNoteShareAdapter();
  }
}
