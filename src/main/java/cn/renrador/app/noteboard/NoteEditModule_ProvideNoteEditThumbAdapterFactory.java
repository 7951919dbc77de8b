/*
 * Turns the module's adapter method into a Factory; DaggerNoteEditComponent wraps it in
 * DoubleCheck, so the module is called once per component.
 */
package cn.renrador.app.noteboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls the module on every get(); reuse comes from the component's scope.
 */
public final class NoteEditModule_ProvideNoteEditThumbAdapterFactory implements Factory<NoteEditThumbAdapter> {
  private final NoteEditModule module;

  public NoteEditModule_ProvideNoteEditThumbAdapterFactory(NoteEditModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NoteEditThumbAdapter get() {
    // A null adapter from the module throws here, before it can reach the activity's field.
    return Preconditions.checkNotNull(
        module.provideNoteEditThumbAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NoteEditThumbAdapter> create(NoteEditModule module) {
    return new NoteEditModule_ProvideNoteEditThumbAdapterFactory(module);
  }
}
