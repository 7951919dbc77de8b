/*
 * Lets Dagger get the settings by calling the module's provideSettingEntity on each get(), so new
 * settings are made every time unless the component wraps this factory in a scope.
 */
package cn.renrador.app.noteboard;

import cn.renrador.model.entity.SettingEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the settings from the module.
 */
public final class BaseNoteModule_ProvideSettingEntityFactory implements Factory<SettingEntity> {
  private final BaseNoteModule module;

  public BaseNoteModule_ProvideSettingEntityFactory(BaseNoteModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SettingEntity get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideSettingEntity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingEntity> create(BaseNoteModule module) {
    return new BaseNoteModule_ProvideSettingEntityFactory(module);
  }
}
