/*
 * Wraps ApplicationModule.provideFileUpLoader as a Provider of FileUploadManager. The module
 * constructs a new uploader on each call, so the single shared instance comes from the component's
 * DoubleCheck.
 */
package cn.renrador.app;

import cn.renrador.app.http.FileUploadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for FileUploadManager. Each get() calls the module again.
 */
public final class ApplicationModule_ProvideFileUpLoaderFactory implements Factory<FileUploadManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideFileUpLoaderFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FileUploadManager get() {
    // Throws NullPointerException with this message if the module ever returns null.
    return Preconditions.checkNotNull(
        module.provideFileUpLoader(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileUploadManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideFileUpLoaderFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideFileUpLoader()}. */
  public static FileUploadManager proxyProvideFileUpLoader(ApplicationModule instance) {
    // Each call returns a new uploader.
    return instance.provideFileUpLoader();
  }
}
