/*
 * Dagger component for the note sharing screen: it takes bindings from BaseActivityComponent and
 * NoteShareModule, injects NoteShareActivity, and exposes the adapter, the grid layout manager and
 * the presenter, each scoped to one activity.
 */
package cn.renrador.app.module.iresource;

import android.support.v7.widget.GridLayoutManager;

import cn.renrador.app.anotations.PerActivity;
import cn.renrador.app.base.BaseActivityComponent;

import dagger.Component;

@PerActivity
@Component(dependencies = BaseActivityComponent.class,modules = {NoteShareModule.class})
public interface NoteShareComponent {
  void inject(NoteShareActivity activity);

  NoteShareAdapter getNoteShareAdapter();
  GridLayoutManager getGridLayoutManager();
  NoteShareContract.Presenter getNoteSharePresenter();
}
