/*
 * Supplies the trails manager by handing the module a DAO session taken from the given provider.
 * In DaggerNoteEditComponent that provider reads the parent component's session, and DoubleCheck
 * limits this to one call per component.
 */
package cn.renrador.app.noteboard;

import cn.renrador.model.db.DaoSession;
import cn.renrador.views.module.TrailsManageModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Resolves the DAO session through its provider on every get(), then passes it to the module.
 */
public final class NoteEditModule_ProvideTrailsManageModuleFactory implements Factory<TrailsManageModule> {
  private final NoteEditModule module;
  /**
   * Kept as a provider, not a session, so the session is looked up only when a manager is actually
   * built.
   */
  private final Provider<DaoSession> daoSessionProvider;

  public NoteEditModule_ProvideTrailsManageModuleFactory(
      NoteEditModule module, Provider<DaoSession> daoSessionProvider) {
    assert module != null;
    this.module = module;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public TrailsManageModule get() {
    // If the parent returns null, the DAO provider throws before the module is called.
    return Preconditions.checkNotNull(
        module.provideTrailsManageModule(daoSessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrailsManageModule> create(
      NoteEditModule module, Provider<DaoSession> daoSessionProvider) {
    return new NoteEditModule_ProvideTrailsManageModuleFactory(module, daoSessionProvider);
  }
}
