package cn.renrador.app.note.note;

import cn.renrador.app.note.R;

/**
 * The board for a horizontal note: the same screen in landscape, with its tools in a column.
 */
public class NoteActivity_land extends NoteActivity {
    @Override
    protected int getContentLayout() {
        return R.layout.activity_note_land;
    }
}
