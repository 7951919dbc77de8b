/*
 * Factory that gives Dagger the grid layout manager from NoteShareModule. get calls the module
 * method on each call and fails with the given message if it returns null. create wraps a module,
 * and the static proxy calls the module method directly, with no null check.
 */
package cn.renrador.app.module.iresource;

import android.support.v7.widget.GridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoteShareModule_ProvideGridLayoutManagerFactory implements Factory<GridLayoutManager> {
  private final NoteShareModule module;

  public NoteShareModule_ProvideGridLayoutManagerFactory(NoteShareModule module) {
    // This check runs only when the JVM has assertions enabled; otherwise a null module fails
    // later inside get.
    assert module != null;
    this.module = module;
  }

  @Override
  public GridLayoutManager get() {  
    return Preconditions.checkNotNull(
        module.provideGridLayoutManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GridLayoutManager> create(NoteShareModule module) {  
    return new NoteShareModule_ProvideGridLayoutManagerFactory(module);
  }

  /** Proxies {@link NoteShareModule#provideGridLayoutManager()}. */
  public static GridLayoutManager proxyProvideGridLayoutManager(NoteShareModule instance) {
    return instance.provideGridLayoutManager();
  }
}
