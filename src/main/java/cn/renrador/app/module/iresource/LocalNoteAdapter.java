/*
 * Keeps the notes it is given in data, in the order given, and derives items from them: a header
 * string each time the day changes between consecutive notes, then each note wrapped with its
 * header. Every change to data goes through buildItems, which rebuilds items and refreshes the
 * whole list, so adapter positions index items, not data. The selection is a separate set that is
 * kept across rebuilds except for notes dropped through removeData.
 */
package cn.renrador.app.module.iresource;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.renrador.app.R;
import cn.renrador.model.entity.note.NoteEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Notes under a header for each day they were last updated (today's header reads "today"), as
 * list rows or grid cells. In edit mode a click toggles a note's selection.
 */
public class LocalNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; anything that is not a note, including a position
     * past the end, counts as a section.
     */
    static final int TYPE_NOTE = 0;
    static final int TYPE_SECTION = 1;

    /**
     * A note with the header of the day it belongs to.
     */
    public static class NoteEntityWrap {
        private final NoteEntity note;
        private final String section;

        NoteEntityWrap(NoteEntity note, String section) {
            this.note = note;
            this.section = section;
        }

        public NoteEntity getNote() {
            return note;
        }

        public String getSection() {
            return section;
        }
    }

    private final LocalNoteContract.View iView;
    private final View.OnClickListener clickListener;
    private final List<NoteEntity> data = new ArrayList<>();
    /**
     * Headers (String) and notes (NoteEntityWrap) in display order.
     */
    private final List<Object> items = new ArrayList<>();
    private final Set<NoteEntity> selectedNotes = new HashSet<>();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private boolean isGridLayout;
    /**
     * Edit mode; code outside can read it, but only setMode refreshes the rows when it changes.
     */
    public boolean mMode;

    public LocalNoteAdapter(LocalNoteContract.View view, View.OnClickListener clickListener) {
        this.iView = view;
        this.clickListener = clickListener;
    }

    /**
     * Does not refresh the list; note holders get the grid or list layout that this flag names at
     * the moment they are created.
     */
    public void setGridLayout(boolean isGridLayout) {
        this.isGridLayout = isGridLayout;
    }

    public void setMode(boolean mode) {
        mMode = mode;
        notifyDataSetChanged();
    }

    public List<NoteEntity> getData() {
        return data;
    }

    public Set<NoteEntity> getSelectedNotes() {
        return selectedNotes;
    }

    /**
     * True selects every loaded note, false clears the selection.
     */
    public void selectToggle(boolean selectAll) {
        // Clearing first makes the result exactly all notes or none, whatever was selected before.
        selectedNotes.clear();
        if (selectAll) {
            selectedNotes.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setDatas(List<NoteEntity> notes) {
        // Replaces the notes but keeps the selection, so callers that want a fresh selection must
        // clear it themselves.
        data.clear();
        addDatas(notes);
    }

    public void addDatas(List<NoteEntity> notes) {
        data.addAll(notes);
        buildItems();
    }

    /**
     * Drops the notes from both the list and the selection, then rebuilds, so a day left with no
     * notes loses its header.
     */
    public void removeData(Set<NoteEntity> notes) {
        data.removeAll(notes);
        selectedNotes.removeAll(notes);
        buildItems();
    }

    /**
     * The header or note at a position; null past the end.
     */
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Compares against the last index of items, headers included; with no items that index is -1.
     */
    public boolean isScrolledBottom(int position) {
        return position == items.size() - 1;
    }

    /**
     * Groups only neighbouring notes: notes on days A, A, B give header A, note, note, header B,
     * note, while A, B, A gives three headers. The today label is fixed when this runs, so it
     * stays on the same day until the next rebuild.
     */
    private void buildItems() {
        items.clear();
        String today = dayFormat.format(new Date());
        String lastDay = null;
        String section = null;
        for (NoteEntity note : data) {
            // Update times are treated as seconds; 1000L keeps the multiplication in long
            // arithmetic, so 86400 becomes 86400000 milliseconds.
            String day = dayFormat.format(new Date(note.getUpdateTime() * 1000L));
            if (!day.equals(lastDay)) {
                lastDay = day;
                // Each note carries the header text it falls under, either the today string or the
                // formatted day.
                section = day.equals(today) ? iView.getContext().getString(R.string.today) : day;
                items.add(section);
            }
            items.add(new NoteEntityWrap(note, section));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The grid's span lookup asks about positions around the first visible one, which may
        // lie outside the list.
        return getItem(position) instanceof NoteEntityWrap ? TYPE_NOTE : TYPE_SECTION;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_SECTION) {
            return new SectionHolder(inflater.inflate(R.layout.item_local_note_section, parent, false));
        }
        // viewType only tells a header from a note; the list or grid layout is chosen here from
        // the current flag.
        return new NoteHolder(inflater.inflate(isGridLayout ? R.layout.item_local_note_grid
                : R.layout.item_local_note_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Object item = items.get(position);
        if (holder instanceof SectionHolder) {
            ((SectionHolder) holder).tv_section.setText((String) item);
            return;
        }
        final NoteHolder noteHolder = (NoteHolder) holder;
        final NoteEntityWrap wrap = (NoteEntityWrap) item;
        noteHolder.tv_title.setText(wrap.getNote().getTitle());
        noteHolder.tv_time.setText(timeFormat.format(new Date(wrap.getNote().getUpdateTime() * 1000L)));
        noteHolder.cb_select.setVisibility(mMode ? View.VISIBLE : View.GONE);
        noteHolder.cb_select.setChecked(selectedNotes.contains(wrap.getNote()));
        // The tag lets the shared click listener find which note was clicked.
        noteHolder.itemView.setTag(wrap);
        noteHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the note was not selected, and the note is then added,
                // so one click flips its state.
                if (mMode) {
                    if (!selectedNotes.remove(wrap.getNote())) {
                        selectedNotes.add(wrap.getNote());
                    }
                    noteHolder.cb_select.setChecked(selectedNotes.contains(wrap.getNote()));
                }
                // Runs both in and out of edit mode, after the selection change, so the listener
                // sees the updated set.
                clickListener.onClick(v);
            }
        });
        noteHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getAdapterPosition may be RecyclerView.NO_POSITION if the adapter changed since
                // binding; returning true keeps the long press from also firing a click.
                iView.onItemLongClick(wrap.getNote(), noteHolder.getAdapterPosition());
                return true;
            }
        });
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        TextView tv_section;

        SectionHolder(View itemView) {
            super(itemView);
            tv_section = (TextView) itemView.findViewById(R.id.tv_item_section);
        }
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_time;
        CheckBox cb_select;

        NoteHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            // Clicks go to the row, which toggles the selection.
            cb_select.setClickable(false);
        }
    }
}
