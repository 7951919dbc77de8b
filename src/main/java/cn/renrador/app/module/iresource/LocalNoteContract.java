package cn.renrador.app.module.iresource;

import cn.renrador.app.base.BasePresenter;
import cn.renrador.app.base.BaseView;
import cn.renrador.model.entity.note.NoteEntity;

import java.util.List;
import java.util.Set;

public interface LocalNoteContract {

    /**
     * The note list screen, driven by the presenter and the adapter.
     */
    interface View extends BaseView {
        void onItemLongClick(NoteEntity noteEntity, int position);

        void startEditMode(NoteEntity noteEntity);

        void showDeleteResult(boolean isSuccess, Set<NoteEntity> deletedNotes);

        void onCreateNoteResult(NoteEntity noteEntity);

        void showLoading(boolean isLoading);

        void showRefresh(boolean isRefreshing);

        void showRetry(String msg);

        void render(List<NoteEntity> data, boolean isAdd);
    }

    interface Presenter extends BasePresenter {
        /**
         * Loads the next notes updated at or before the given time (seconds), after those already
         * loaded; Integer.MAX_VALUE loads the list from the start.
         */
        void loadData(int beforeUpdateTime);

        void createNote(String noteName, boolean isHorizontal, long userId);

        /**
         * A note for a pen category: its key is the category, so the category finds it again.
         */
        void createNote(String noteName, boolean isHorizontal, long userId, int noteStyle, boolean isT9Style);

        void deleteNote(Set<NoteEntity> noteEntities);
    }
}
