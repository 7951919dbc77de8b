package cn.renrador.app.module.iresource;

import cn.renrador.model.entity.note.NoteEntity;

/**
 * The note list's operations on one note; the list shows them itself from a long press
 * (LocalNoteActivity.creatContextMenu), so only the host's callback is left here.
 */
public class LocalNoteDialog {

    interface DialogCallback {
        void startEditMode(NoteEntity noteEntity);
    }
}
