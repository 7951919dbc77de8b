package cn.renrador.views.module;

import android.content.Context;

import cn.renrador.model.db.DaoSession;
import cn.renrador.model.db.NoteEntityDao;
import cn.renrador.model.entity.note.NoteEntity;

/**
 * Creates notes and finds them by key.
 */
public class NoteManageModule {
    private NoteEntityDao mNoteEntityDao;

    public NoteManageModule(Context context, DaoSession session) {
        mNoteEntityDao = session.getNoteEntityDao();
    }

    /**
     * Returns the note already stored under this key, if any, instead of storing another.
     */
    public NoteEntity createNote(NoteEntity noteEntity) {
        NoteEntity stored = getNoteEntity(noteEntity.getNoteKey());
        if (stored != null) {
            return stored;
        }
        mNoteEntityDao.insert(noteEntity);
        return noteEntity;
    }

    /**
     * A new note under a fresh key, written by touch until a pen claims it.
     */
    public NoteEntity createNote(String title, boolean isHorizontal, long userId) {
        NoteEntity noteEntity = new NoteEntity();
        noteEntity.setNoteKey(NoteEntity.newNoteKey());
        noteEntity.setTitle(title);
        noteEntity.setIsHorizontal(isHorizontal ? 1 : 0);
        noteEntity.setUserId(userId);
        return createNote(noteEntity);
    }

    /**
     * Returns null when no note has this key.
     */
    public NoteEntity getNoteEntity(String noteKey) {
        return mNoteEntityDao.queryBuilder()
                .where(NoteEntityDao.Properties.NoteKey.eq(noteKey)).limit(1).unique();
    }
}
