/*
 * Factory supplying the contract View binding, which the module fills with its activity. get
 * delegates on each call and rejects a null result with the message shown. The static proxy
 * delegates without that check.
 */
package cn.renrador.app.module.iresource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoteShareModule_ProvideNoteShareActFactory implements Factory<NoteShareContract.View> {
  private final NoteShareModule module;

  public NoteShareModule_ProvideNoteShareActFactory(NoteShareModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NoteShareContract.View get() {  
    // The module returns a field set in its constructor, so this fails only if that activity was
    // null.
    return Preconditions.checkNotNull(
        module.provideNoteShareAct(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NoteShareContract.View> create(NoteShareModule module) {  
    return new NoteShareModule_ProvideNoteShareActFactory(module);
  }

  /** Proxies {@link NoteShareModule#provideNoteShareAct()}. */
  public static NoteShareContract.View proxyProvideNoteShareAct(NoteShareModule instance) {
    return instance.provideNoteShareAct();
  }
}
