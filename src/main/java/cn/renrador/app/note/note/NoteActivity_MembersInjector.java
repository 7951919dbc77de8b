/*
 * Dagger members injector for NoteActivity that holds four providers and, in injectMembers, writes
 * their values into the activity through the base classes' injectors. The DAO session provider is
 * used twice, once for the pen-service base field and once for the note base field.
 */
package cn.renrador.app.note.note;

import cn.renrador.app.base.BaseActivity_MembersInjector;
import cn.renrador.app.base.BasePenServiceActivity_MembersInjector;
import cn.renrador.app.noteboard.BaseNoteActivity_MembersInjector;
import cn.renrador.app.noteboard.BaseNoteContract;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.model.db.DaoSession;
import cn.renrador.pen.RenraDorService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteActivity_MembersInjector implements MembersInjector<NoteActivity> {
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<BaseNoteContract.Presenter> mNotePresenterProvider;
  private final Provider<RenraDorService> renraDorServiceProvider;

  /**
   * The asserts reject null providers only when the JVM runs with assertions enabled.
   */
  public NoteActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<BaseNoteContract.Presenter> mNotePresenterProvider,
      Provider<RenraDorService> renraDorServiceProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert mNotePresenterProvider != null;
    this.mNotePresenterProvider = mNotePresenterProvider;
    assert renraDorServiceProvider != null;
    this.renraDorServiceProvider = renraDorServiceProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<NoteActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<BaseNoteContract.Presenter> mNotePresenterProvider,
      Provider<RenraDorService> renraDorServiceProvider) {
    return new NoteActivity_MembersInjector(
        userRepositoryProvider, daoSessionProvider, mNotePresenterProvider, renraDorServiceProvider);
  }

  @Override
  public void injectMembers(NoteActivity instance) {
    // A null activity fails fast with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider);
    BasePenServiceActivity_MembersInjector.injectDaoSession(instance, daoSessionProvider);
    BaseNoteActivity_MembersInjector.injectMNotePresenter(instance, mNotePresenterProvider);
    BaseNoteActivity_MembersInjector.injectRenraDorService(instance, renraDorServiceProvider);
    // Feeds the same DAO session provider into BaseNoteActivity's own field as well.
    BaseNoteActivity_MembersInjector.injectDaoSession(instance, daoSessionProvider);
  }
}
