/*
 * Factory supplying the repository binding. get calls the module each time, and the module creates
 * a new NoteShareRepository on every call, so this factory shares no instance by itself. A null
 * result fails with the message shown, while the static proxy returns the module's value
 * unchecked.
 */
package cn.renrador.app.module.iresource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoteShareModule_ProvideNoteShareRepsitoryFactory implements Factory<NoteShareContract.Repository> {
  private final NoteShareModule module;

  public NoteShareModule_ProvideNoteShareRepsitoryFactory(NoteShareModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NoteShareContract.Repository get() {  
    // The module always constructs a fresh object, so this null check cannot fail for the module
    // shown.
    return Preconditions.checkNotNull(
        module.provideNoteShareRepsitory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NoteShareContract.Repository> create(NoteShareModule module) {  
    return new NoteShareModule_ProvideNoteShareRepsitoryFactory(module);
  }

  /** Proxies {@link NoteShareModule#provideNoteShareRepsitory()}. */
  public static NoteShareContract.Repository proxyProvideNoteShareRepsitory(
      NoteShareModule instance) {
    return instance.provideNoteShareRepsitory();
  }
}
