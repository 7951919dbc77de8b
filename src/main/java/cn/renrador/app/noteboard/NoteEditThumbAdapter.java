/*
 * Keeps an ordered list of pages keyed by block string and draws each one as a ThumbView of its
 * pen strokes. Lookups by block are linear scans that return the first match, and every change to
 * the list or the flags notifies RecyclerView so the affected items rebind. The current-page frame
 * shows only outside edit mode and the selection tint only inside it, and a tap hands the item's
 * live adapter position and its page to the view.
 */
package cn.renrador.app.noteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.renrador.app.R;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of page thumbnails for the note edit screen. It marks the current page (play
 * mode) and keeps the pages' selection flags (edit mode); clicks go to the view.
 */
public class NoteEditThumbAdapter extends RecyclerView.Adapter<NoteEditThumbAdapter.ThumbHolder> {

    /** A page: its block key, its trails and whether it is selected. */
    public static class ThumbEntity {
        /**
         * Shared with the caller, not copied; updateItem replaces it.
         */
        private List<TrailsEntity> trails;
        /**
         * Key for every lookup; blocks are compared with TextUtils.equals, so null matches null.
         */
        private String block;
        /**
         * Kept outside edit mode too but drawn only in it; clearSelectedData resets it on all
         * pages.
         */
        private boolean selected;

        public ThumbEntity(List<TrailsEntity> trails, String block) {
            this.trails = trails;
            this.block = block;
        }

        public String getBlock() {
            return block;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /** Gap of space dp before each item, and after the last of the itemCount items. */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private final int itemCount;

        public SpaceItemDecoration(int space, Context context, int itemCount) {
            // Converted from dp to pixels once; for example 10 dp at density 2.0 gives 20 px, so
            // items get 20 px on the left and 10 px at top and bottom.
            this.space = (int) (space * context.getResources().getDisplayMetrics().density);
            this.itemCount = itemCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.top = space / 2;
            outRect.bottom = space / 2;
            // itemCount is fixed when the decoration is made, so the right gap goes to that
            // position whatever the list holds later.
            if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                outRect.right = space;
            }
        }
    }

    private final NoteEditContract.View iView;
    private final List<ThumbEntity> datas = new ArrayList<>();
    /**
     * Block of the page shown as current; it need not be in the list.
     */
    private String currentBlock;
    /**
     * Switches the thumbnails between showing the current-page frame and showing the selection
     * tint.
     */
    private boolean isEdit;
    /**
     * Sets the item shape, 80x60 dp when true and 60x80 dp when false; it is read only when view
     * holders are created, so it must be set before the list is laid out.
     */
    private boolean isHorizontalNote;

    public NoteEditThumbAdapter(NoteEditContract.View view) {
        iView = view;
    }

    public void setIsHorizontalNote(boolean isHorizontalNote) {
        this.isHorizontalNote = isHorizontalNote;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Full rebind, because every item's frame or tint depends on this flag.
        notifyDataSetChanged();
    }

    public void addData(ThumbEntity entity) {
        addData(entity, datas.size());
    }

    public void addData(ThumbEntity entity, int position) {
        // position must lie in 0..size, or List.add throws IndexOutOfBoundsException.
        datas.add(position, entity);
        notifyItemInserted(position);
    }

    /** Removes the page (and so its selection). */
    public void removeItem(String block) {
        // Removes only the first page with this block; an unknown block does nothing.
        int position = indexOf(block);
        if (position >= 0) {
            datas.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Gives the page its new trails; returns its position, or -1. */
    public int updateItem(String block, List<TrailsEntity> trails) {
        int position = indexOf(block);
        if (position >= 0) {
            // Replaces the list reference, then rebinds just that item, which redraws its
            // thumbnail.
            datas.get(position).trails = trails;
            notifyItemChanged(position);
        }
        return position;
    }

    /** Marks block as the current page and unmarks oldBlock. */
    public void updateCurrentItem(String currentBlock, int currentPosition, String oldBlock, int oldPosition) {
        // The positions go unused; a full rebind moves the frame from the old page to the new one.
        this.currentBlock = currentBlock;
        notifyDataSetChanged();
    }

    public void selectedBlock(String block) {
        // Adds to the selection without clearing the others; unknown blocks are ignored.
        int position = indexOf(block);
        if (position >= 0) {
            datas.get(position).setSelected(true);
            notifyItemChanged(position);
        }
    }

    public void clearSelectedData() {
        for (ThumbEntity entity : datas) {
            entity.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /** The selected pages in list order; a new list on every call. */
    public List<ThumbEntity> getSeletedData() {
        List<ThumbEntity> selected = new ArrayList<>();
        for (ThumbEntity entity : datas) {
            if (entity.isSelected()) {
                selected.add(entity);
            }
        }
        return selected;
    }

    /** The page after block in the list, or null. */
    public String getNextBlock(String block) {
        int position = indexOf(block);
        // Example: with pages A, B, C, the next of B is C, the next of C is null, and the next of
        // an unlisted block is null.
        return position >= 0 && position + 1 < datas.size() ? datas.get(position + 1).getBlock() : null;
    }

    /** 1-based position of the page, 0 when it is not listed. */
    public int getBlockPosition(String block) {
        // Example: the first page gives 1, and an unlisted block gives -1 + 1 = 0.
        return indexOf(block) + 1;
    }

    private int indexOf(String block) {
        for (int i = 0; i < datas.size(); i++) {
            if (TextUtils.equals(datas.get(i).getBlock(), block)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are in dp scaled by density; at density 3.0 the long side is 240 px and the short
        // side 180 px.
        float density = parent.getResources().getDisplayMetrics().density;
        int longSide = (int) (80 * density);
        int shortSide = (int) (60 * density);
        ThumbView view = new ThumbView(parent.getContext());
        view.setLayoutParams(isHorizontalNote
                ? new RecyclerView.LayoutParams(longSide, shortSide)
                : new RecyclerView.LayoutParams(shortSide, longSide));
        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(final ThumbHolder holder, int position) {
        final ThumbEntity entity = datas.get(position);
        // Example: in edit mode the current page gets no frame, and it is tinted only if it is
        // selected.
        holder.thumb.bind(entity.trails, isHorizontalNote, TextUtils.equals(entity.getBlock(), currentBlock) && !isEdit,
                isEdit && entity.isSelected());
        // A new listener on every bind captures this entity; getAdapterPosition is read at click
        // time, so it reflects inserts and removals since binding and may be NO_POSITION (-1)
        // during a removal.
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iView.setClickItem(holder.getAdapterPosition(), entity);
            }
        });
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        final ThumbView thumb;

        ThumbHolder(ThumbView itemView) {
            super(itemView);
            thumb = itemView;
        }
    }

    /**
     * Draws a page's strokes scaled into the item, framed in the primary colour when current and
     * tinted with a check dot when selected.
     */
    static class ThumbView extends View {
        /**
         * One paint for every step; its style, colour, alpha and width are set before each drawing
         * step.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int markColor;
        private final int selectColor;
        private List<TrailsEntity> trails;
        private boolean horizontal;
        private boolean current;
        private boolean selected;

        ThumbView(Context context) {
            super(context);
            markColor = ContextCompat.getColor(context, R.color.colorPrimary);
            selectColor = ContextCompat.getColor(context, R.color.colorAccent);
        }

        /**
         * Stores the state and schedules a redraw; nothing is drawn until onDraw.
         */
        void bind(List<TrailsEntity> trails, boolean horizontal, boolean current, boolean selected) {
            this.trails = trails;
            this.horizontal = horizontal;
            this.current = current;
            this.selected = selected;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Drawn in order: white background, strokes, selection overlay, then the frame, so the
            // frame is never covered.
            canvas.drawRect(0, 0, w, h, paint);
            drawStrokes(canvas, w, h);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(selectColor);
                // Alpha 60 of 255 gives a tint about a quarter opaque over the strokes.
                paint.setAlpha(60);
                canvas.drawRect(0, 0, w, h, paint);
                paint.setAlpha(255);
                // The dot's radius is an eighth of the shorter side, centred 1.5 radii from the
                // top-right corner; for a 240x180 item r is 22.5 and the centre is (206.25,
                // 33.75).
                float r = Math.min(w, h) / 8f;
                canvas.drawCircle(w - r * 1.5f, r * 1.5f, r, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            // Width 4 for a current or selected page, 1 otherwise; the frame is inset 1 px from
            // the edges.
            paint.setStrokeWidth(current || selected ? 4 : 1);
            // For the frame colour, current wins over selected; otherwise light grey.
            paint.setColor(current ? markColor : selected ? selectColor : Color.LTGRAY);
            canvas.drawRect(1, 1, w - 1, h - 1, paint);
        }

        /** Device point to page direction: a vertical note holds the pad turned a quarter. */
        private float px(PointEntity p) {
            // Example: the device point (x=10, y=5) on a vertical note maps to the page point (-5,
            // 10).
            return horizontal ? p.getX() : -p.getY();
        }

        private float py(PointEntity p) {
            return horizontal ? p.getY() : p.getX();
        }

        /** Fits the strokes' bounds into the item, keeping their proportions. */
        private void drawStrokes(Canvas canvas, int w, int h) {
            if (trails == null) {
                return;
            }
            RectF bounds = null;
            for (TrailsEntity trail : trails) {
                // Only trails of type 0 with a non-zero colour and a point list count, both here
                // and when drawing, so skipped trails do not stretch the fit.
                if (trail.getTrailType() != 0 || trail.getColor() == 0 || trail.getTrails() == null) {
                    continue;
                }
                for (PointEntity p : trail.getTrails()) {
                    if (bounds == null) {
                        // The first point seeds the bounds; union then grows them.
                        bounds = new RectF(px(p), py(p), px(p), py(p));
                    } else {
                        bounds.union(px(p), py(p));
                    }
                }
            }
            // With no usable points the item stays a white page with no strokes.
            if (bounds == null) {
                return;
            }
            float pad = 6;
            // The scale fits the bounds into the item less 6 px of padding per side; max(..., 1)
            // avoids dividing by zero for a single point or a straight line. Example: bounds of
            // 1000x500 in a 240x180 item give min(228/1000, 168/500) = 0.228.
            float scale = Math.min((w - 2 * pad) / Math.max(bounds.width(), 1),
                    (h - 2 * pad) / Math.max(bounds.height(), 1));
            // The offsets centre the scaled bounds; in the example dx = (240 - 228)/2 - left*0.228
            // = 6 - left*0.228 and dy = (180 - 114)/2 - top*0.228 = 33 - top*0.228.
            float dx = (w - bounds.width() * scale) / 2 - bounds.left * scale;
            float dy = (h - bounds.height() * scale) / 2 - bounds.top * scale;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            for (TrailsEntity trail : trails) {
                List<PointEntity> points = trail.getTrails();
                if (trail.getTrailType() != 0 || trail.getColor() == 0 || points == null) {
                    continue;
                }
                paint.setColor(trail.getColor());
                for (int i = 0; i < points.size(); i++) {
                    PointEntity p = points.get(i);
                    // The first point is joined to itself, so a trail with one point still gets a
                    // zero-length line; each later point joins the one before it.
                    PointEntity q = i > 0 ? points.get(i - 1) : p;
                    canvas.drawLine(px(q) * scale + dx, py(q) * scale + dy, px(p) * scale + dx, py(p) * scale + dy, paint);
                }
            }
        }
    }
}
