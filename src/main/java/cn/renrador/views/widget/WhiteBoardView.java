/*
 * Lays out a centred area that holds photo views under a bitmap stroke layer, and sizes that area
 * from FrameSizeObject once the board has a size. Nothing else works until setupArea sets
 * isDrawAreaComplete: block loading, writing and snapshots all wait for it. beginBlock and
 * refreshBlock open the host's note through TrailsManageModule, and showBlock redraws one block
 * from its stored trails; stepping past the first or last block adds a new one. Pen points
 * (drawDevicePoint) and touch points (onAreaTouch) both pass through addPoint, which stores each
 * point in an open trail and draws it joined to the previous point. endStroke closes and stores
 * that trail and runs before every block change. Photos are stored as photo trails, animation and
 * idle snapshots run as posts on the main-thread handler, and dispose clears those posts.
 */
package cn.renrador.views.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.renrador.app.config.CacheConfig;
import cn.renrador.model.DevicePoint;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.note.BlockEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.PhotoEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.views.module.TrailsManageModule;
import cn.renrador.views.utils.PointAndW;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The note board: shows the current block (page) of a note, its strokes and photos, and takes new
 * strokes from touch and from pen points. Blocks and trails are kept through TrailsManageModule in
 * device units (see FrameSizeObject). The host context implements WhiteBoardInterface: it gives
 * pen, device and note settings and hears every BoardEvent.
 */
public class WhiteBoardView extends FrameLayout {

    /**
     * Events sent to the host. TRAILS_LOADING and TRAILS_COMPLETE bracket each redraw.
     * BOARD_AREA_COMPLETE follows a successful setupArea. ERROR_BOARD_PEN_VIEW means the stroke
     * bitmap could not be made, and ERROR_SCENE_TYPE means checkNoteDirection failed in setupNote.
     */
    public enum BoardEvent {
        TRAILS_LOADING,
        TRAILS_COMPLETE,
        BOARD_AREA_COMPLETE,
        ERROR_BOARD_PEN_VIEW,
        ERROR_SCENE_TYPE,
        ON_POINT,
        ON_IMAGE_EDIT,
        ON_IMAGE_DELETE,
        ON_TRAILS_CLEAN
    }

    /**
     * The board finds its host by walking the context chain in getBoardInterface, so the context
     * it was built with, or one it wraps, must implement this. Without a host, reports are
     * dropped, setupArea returns early and writing does nothing.
     */
    public interface WhiteBoardInterface {
        DeviceType getDeviceType();

        String getNoteKey();

        String getNewNoteName();

        /**
         * Stroke width in screen pixels; addPoint divides it by the frame scale to store it in
         * device units.
         */
        float getPenWeight();

        /**
         * Colour stored with each point; setPaint draws the value 0 (COLOR_ERASER) as an eraser.
         */
        int getPenColor();

        /** Eraser width in pixels; 0 when the eraser is off. */
        float getIsRubber();

        /**
         * When true and the eraser is off, drawDevicePoint scales the pen width by the point's
         * pressure.
         */
        boolean getIsPressure();

        /**
         * Chooses the frame orientation in setupArea and is passed to the trails module when a
         * note is opened.
         */
        boolean getIsHorizontal();

        long getCurrUserId();

        /** tag is the board's view tag, or the PointAndW of an ON_POINT. */
        boolean onEvent(BoardEvent event, Object tag);

        boolean onMessage(String msg, Object tag);

        /**
         * Receives "position/count" with a 1-based position, e.g. "2/5" while the second of five
         * blocks is shown.
         */
        void onPageInfoUpdated(String pageInfo);
    }

    /**
     * Called only after a block snapshot file was written, with its absolute path.
     */
    public interface SaveBitmapCallback {
        void saveSucc(String path);
    }

    /** Pen point states: the tip on the paper; anything else lifts the pen. */
    private static final byte STATE_DOWN = 0x11;
    /**
     * Pressure / 1023 gives the 0..1 factor that drawDevicePoint adds to 0.5.
     */
    private static final float MAX_PRESSURE = 1023;
    /**
     * Trail types: a stroke of points, or a photo whose single point is a PhotoEntity.
     */
    private static final int TRAIL_STROKE = 0;
    private static final int TRAIL_PHOTO = 1;
    /** Trails of this colour erase (eraser strokes). */
    private static final int COLOR_ERASER = 0;
    /**
     * Animation draws up to 4 points per frame with 16 ms between frames, so a 100-point stroke
     * takes 25 frames, about 0.4 s.
     */
    private static final int ANIM_POINTS = 4;
    private static final int ANIM_DELAY = 16;

    /**
     * Main-looper handler for the deferred setupArea, the animation steps and idle snapshots;
     * dispose removes every callback posted to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Child order inside area is photos first and penView last, so strokes are drawn over photos.
     */
    private final FrameLayout area;
    private final PenView penView;
    private final Paint paint = new Paint();
    private final GestureDetector gestureDetector;

    private WhiteBoardInterface wbi;
    private DaoSession daoSession;
    /**
     * Built lazily by getTrailsManager; setDaoSession sets it back to null so the next use builds
     * one on the new session.
     */
    private TrailsManageModule trails;
    private FrameSizeObject frameSizeObject;
    /**
     * Key of the shown block. It stays null until a block is shown, and the writing and photo
     * methods return while it is null.
     */
    private String currentBlock;
    private String dataSaveDir = CacheConfig.Dir.DIR_NAME_DATA;
    private boolean isTouchWrite;
    private boolean loadIgnorePhoto;
    private boolean isDrawAreaComplete;
    /**
     * Set when initDrawArea runs before the board has a size; onSizeChanged then runs setupArea
     * once.
     */
    private boolean waitForSize;
    /**
     * Trails to show once the area is ready; setupArea takes them and clears the field.
     */
    private List<TrailsEntity> pendingTrails;

    /**
     * Last point of the open stroke in device units, null between strokes; addPoint joins each new
     * point to it.
     */
    private PointEntity lastPoint;
    /**
     * Time of the stroke's first point; each point's time is stored as milliseconds since this.
     */
    private long strokeStart;
    /**
     * Last touch position during photo editing; dragPhoto moves the photo by the change from it.
     */
    private float dragX, dragY;
    private boolean isPhotoEdit;
    private PhotoView currEditPhoto;

    /**
     * Animation state: the trails being played, the index of the current trail and the next point
     * to draw in it.
     */
    private List<TrailsEntity> animTrails;
    private int animTrail, animPoint;

    public WhiteBoardView(Context context) {
        this(context, null);
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        area = new FrameLayout(context);
        penView = new PenView(context);
        area.addView(penView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The area starts at 0 x 0; setupArea later gives it the frame size, centred in the board.
        addView(area, new LayoutParams(0, 0, Gravity.CENTER));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // A long press on a photo starts editing only while touch writing is off, so a long press
        // during writing never grabs a photo.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                PhotoView photo = findPhoto(e.getX(), e.getY());
                if (photo != null && !isTouchWrite) {
                    editPhoto(photo);
                }
            }
        });
    }

    private WhiteBoardInterface getBoardInterface() {
        if (wbi == null) {
            Context context = getContext();
            // Unwraps ContextWrappers, such as a themed context around an Activity, until one
            // implements the interface or the chain ends.
            while (context instanceof ContextWrapper && !(context instanceof WhiteBoardInterface)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof WhiteBoardInterface) {
                // The host is cached, so the context chain is walked only until a host is found.
                wbi = (WhiteBoardInterface) context;
            }
        }
        return wbi;
    }

    /**
     * Events are dropped silently when no host is found.
     */
    private void report(BoardEvent event, Object tag) {
        if (getBoardInterface() != null) {
            wbi.onEvent(event, tag);
        }
    }

    private void report(BoardEvent event) {
        report(event, getTag());
    }

    private TrailsManageModule getTrailsManager() {
        if (trails == null) {
            trails = new TrailsManageModule(getContext(), daoSession);
        }
        return trails;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        trails = null;
    }

    public void setBoardBackgroundResource(int resId) {
        area.setBackgroundResource(resId);
    }

    public void setDataSaveDir(String dir) {
        dataSaveDir = dir;
    }

    public void setLoadIgnorePhoto(boolean ignore) {
        loadIgnorePhoto = ignore;
    }

    public void setIsTouchWrite(boolean touchWrite) {
        isTouchWrite = touchWrite;
    }

    public FrameSizeObject getFrameSizeObject() {
        return frameSizeObject;
    }

    public boolean getIsDrawAreaComplete() {
        return isDrawAreaComplete;
    }

    /*  Draw area  */

    public void initDrawArea() {
        initDrawArea(null);
    }

    /**
     * Fits the pen's area into the board once the board has its size, then reports
     * BOARD_AREA_COMPLETE and shows the given trails (if any).
     */
    public void initDrawArea(List<TrailsEntity> trailsList) {
        // Any trails passed here replace earlier pending ones; they are shown by setupArea.
        pendingTrails = trailsList;
        isDrawAreaComplete = false;
        // Sets up at once if the board is already measured; otherwise onSizeChanged does it after
        // layout.
        if (getWidth() > 0 && getHeight() > 0) {
            setupArea();
        } else {
            waitForSize = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (waitForSize && w > 0 && h > 0) {
            waitForSize = false;
            // Posted rather than run here, so the area's layout params change after the current
            // layout pass instead of inside it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setupArea();
                }
            });
        }
    }

    private void setupArea() {
        if (getBoardInterface() == null) {
            return;
        }
        // The scale is the largest that fits the whole frame into the board. For example, a
        // vertical note with the default pad on a 1080 x 1920 board: frame 16000 x 22600, scale =
        // min(1080/16000, 1920/22600) = min(0.0675, 0.085) = 0.0675, so the area is 1080 x 1526
        // pixels.
        frameSizeObject = new FrameSizeObject(wbi.getDeviceType(), wbi.getIsHorizontal(), getWidth(), getHeight());
        LayoutParams lp = (LayoutParams) area.getLayoutParams();
        lp.width = frameSizeObject.getAreaWidth();
        lp.height = frameSizeObject.getAreaHeight();
        area.setLayoutParams(lp);
        // A fresh bitmap replaces and recycles the old one, so strokes shown before are gone until
        // they are drawn again.
        if (!initPenDrawView()) {
            report(BoardEvent.ERROR_BOARD_PEN_VIEW);
            return;
        }
        isDrawAreaComplete = true;
        report(BoardEvent.BOARD_AREA_COMPLETE);
        // The list is taken and the field cleared before loading, so a later setupArea does not
        // show the same trails again.
        if (pendingTrails != null) {
            List<TrailsEntity> list = pendingTrails;
            pendingTrails = null;
            loadTrails(list);
        }
    }

    /**
     * Makes the stroke layer for the area; false when there is no area yet or no memory for it.
     */
    public boolean initPenDrawView() {
        // Fails until setupArea has made a frame with a positive area size.
        if (frameSizeObject == null || frameSizeObject.getAreaWidth() <= 0 || frameSizeObject.getAreaHeight() <= 0) {
            return false;
        }
        try {
            // ARGB_8888 takes 4 bytes per pixel, e.g. 1080 x 1526 is about 6.6 MB, hence the
            // OutOfMemoryError catch.
            penView.setBitmap(Bitmap.createBitmap(frameSizeObject.getAreaWidth(), frameSizeObject.getAreaHeight(), Bitmap.Config.ARGB_8888));
        } catch (OutOfMemoryError e) {
            return false;
        }
        return true;
    }

    /**
     * Stops the animation, drops posted callbacks, releases the trails module and frees the
     * bitmap. The board needs initDrawArea again before it can be used.
     */
    public void dispose() {
        stopAnim();
        handler.removeCallbacksAndMessages(null);
        if (trails != null) {
            trails.dispose();
        }
        penView.setBitmap(null);
        isDrawAreaComplete = false;
    }

    /*  Note and blocks  */

    /**
     * Opens the host's note (made if new) and shows its most recently written block.
     */
    public void beginBlock() {
        // Must run after the area is complete: setupNote reads wbi and frameSizeObject without
        // checking them.
        setupNote();
        showBlock(getTrailsManager().getLastBlock());
    }

    /**
     * Reads the host's note again (its blocks may have changed) and shows the same block if it is
     * still there, else the most recently written one.
     */
    public void refreshBlock() {
        if (!isDrawAreaComplete) {
            return;
        }
        // Kept before setupNote reloads the note, then checked against the new block list; an
        // index below 0 means the block is gone.
        String block = currentBlock;
        setupNote();
        if (getTrailsManager().getBlockIndex(block) < 0) {
            block = trails.getLastBlock();
        }
        showBlock(block);
    }

    private void setupNote() {
        // The open stroke and any photo being edited are stored before the module is disposed and
        // reloaded, so they are saved with the note they were made on.
        endStroke();
        startPhotoEdit(false);
        // The title, user, orientation and device type are set on the module before setup(noteKey)
        // and initBlock are called.
        getTrailsManager().dispose()
                .setTitle(wbi.getNewNoteName())
                .setUserId(wbi.getCurrUserId())
                .setIsHorizontal(wbi.getIsHorizontal())
                .setDeviceType(frameSizeObject.getDeviceType())
                .setup(wbi.getNoteKey())
                .initBlock();
        if (!trails.checkNoteDirection()) {
            report(BoardEvent.ERROR_SCENE_TYPE);
        }
    }

    /**
     * Ends the stroke, the photo edit and any animation first, because the old block's state must
     * not carry over into the new one.
     */
    private void showBlock(String block) {
        endStroke();
        startPhotoEdit(false);
        stopAnim();
        currentBlock = block;
        report(BoardEvent.TRAILS_LOADING);
        cleanScreenSelf();
        // Each block is drawn in full from its stored trails, so eraser strokes and photos come
        // back in their stored order.
        for (TrailsEntity trail : getTrailsManager().getTrails(block)) {
            drawTrail(trail, 0, pointCount(trail));
        }
        penView.invalidate();
        if (getBoardInterface() != null) {
            // The block position is 0-based, hence the +1.
            wbi.onPageInfoUpdated((trails.getBlockIndex(block) + 1) + "/" + trails.getBlockCount());
        }
        report(BoardEvent.TRAILS_COMPLETE);
    }

    /** A new block right after the current one, holding the page number. */
    private String newBlockAfter(int pageNumber) {
        // The page number is passed to appendBlock and also written to the block entity and
        // stored.
        String block = getTrailsManager().appendBlock(currentBlock, (long) pageNumber);
        BlockEntity blockEntity = trails.getblockByblockKey(block);
        blockEntity.setPageNumber((long) pageNumber);
        trails.updateBlockPage(blockEntity);
        return block;
    }

    public String getNoteKey() {
        // Before the module has a note key, this falls back to the host's key; it is null only
        // when neither has one.
        String key = trails != null ? trails.getNoteKey() : null;
        return key != null ? key : (getBoardInterface() != null ? wbi.getNoteKey() : null);
    }

    public NoteEntity getNoteEntity() {
        return getTrailsManager().getNoteEntity();
    }

    public String getNoteTitle() {
        NoteEntity note = getNoteEntity();
        return note != null ? note.getTitle() : null;
    }

    public void updateNoteIsHorizontal(boolean isHorizontal) {
        getTrailsManager().updateNoteIsHorizontal(isHorizontal);
    }

    public List<String> getBlockList() {
        return getTrailsManager().getBlockList();
    }

    public int getBlockCount() {
        return getTrailsManager().getBlockCount();
    }

    public boolean isFirstBlock() {
        // A current block missing from the list gives index -1, so isFirstBlock and isLastBlock
        // are both false for it.
        return getTrailsManager().getBlockIndex(currentBlock) == 0;
    }

    public boolean isLastBlock() {
        return getTrailsManager().getBlockIndex(currentBlock) == trails.getBlockCount() - 1;
    }

    public String firstBlock() {
        showBlock(getTrailsManager().getStartBlock());
        return currentBlock;
    }

    public String lastBlock() {
        showBlock(getTrailsManager().getEndBlock());
        return currentBlock;
    }

    /** The block before; on the first block a new one is put in front. */
    public String frontBlock() {
        // A null front block means the current block is the first one; insertBlock then puts a new
        // block before it.
        String block = getTrailsManager().getFrontBlock(currentBlock);
        if (block == null) {
            block = trails.insertBlock(currentBlock);
        }
        showBlock(block);
        return block;
    }

    /** The block after; on the last block a new one is added. */
    public String nextBlock() {
        String block = getTrailsManager().getNextBlock(currentBlock);
        if (block == null) {
            // The added block gets page 0, which getBlockKeyPageHash leaves out.
            block = newBlockAfter(0);
        }
        showBlock(block);
        return block;
    }

    /** Adds a block with this page number after the current one and shows it. */
    public String insertBlock(int pageNumber) {
        String block = newBlockAfter(pageNumber);
        showBlock(block);
        return block;
    }

    public void toBlock(String block) {
        if (block != null) {
            showBlock(block);
        }
    }

    public BlockEntity blockEnetity() {
        return getTrailsManager().getblockByblockKey(currentBlock);
    }

    public int pageNumber() {
        return getTrailsManager().getPageFromDB(currentBlock).intValue();
    }

    public void updatePager(BlockEntity blockEntity) {
        getTrailsManager().updateBlockPage(blockEntity);
    }

    /** Page number to block key, for the blocks that have a page. */
    public HashMap<Integer, String> getBlockKeyPageHash() {
        HashMap<Integer, String> pages = new HashMap<>();
        for (String block : getTrailsManager().getBlockList()) {
            int page = trails.getPageFromDB(block).intValue();
            // Blocks with page 0 or less are skipped. When two blocks share a page number, the
            // later one in the block list overwrites the earlier in the map.
            if (page > 0) {
                pages.put(page, block);
            }
        }
        return pages;
    }

    /*  Trails  */

    public List<TrailsEntity> trailsEntityList() {
        return getTrailsManager().getTrails(currentBlock);
    }

    /** The block's last trail in time order. */
    public TrailsEntity getlastTrail() {
        List<TrailsEntity> list = trailsEntityList();
        // Returns null when the block has no trails.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The block's last stored trail. */
    public TrailsEntity getlastTrailByInserTime() {
        return getTrailsManager().getLastTrails(currentBlock);
    }

    /** Undo: removes the block's last trail and draws the block again. */
    public void backTrail() {
        // Ending the stroke first stores the open trail, so undo can remove it too.
        endStroke();
        // A result of -1 means nothing was removed, and the board is left as it is.
        if (currentBlock != null && getTrailsManager().delOneBlcokTrail(currentBlock) != -1) {
            // The bitmap cannot take back one stroke, so the whole block is cleared and redrawn
            // from what is still stored.
            cleanScreenSelf();
            for (TrailsEntity trail : trails.getTrails(currentBlock)) {
                drawTrail(trail, 0, pointCount(trail));
            }
            penView.invalidate();
        }
    }

    /** Deletes the block's strokes and photos. */
    public void cleanScreen() {
        getTrailsManager().exeCommand(currentBlock, 10);
        // Clears both layers; cleanTrail clears only the stroke bitmap and leaves the photo views
        // in place.
        cleanScreenSelf();
        report(BoardEvent.ON_TRAILS_CLEAN);
    }

    /** Deletes the block's strokes. */
    public void cleanTrail() {
        getTrailsManager().exeCommand(currentBlock, 13);
        penView.clear();
        report(BoardEvent.ON_TRAILS_CLEAN);
    }

    /** Deletes the block's photos. */
    public void cleanPhoto() {
        getTrailsManager().exeCommand(currentBlock, 11);
        removePhotos();
        report(BoardEvent.ON_IMAGE_DELETE);
    }

    /** Clears what the board shows; nothing stored changes. */
    public void cleanScreenSelf() {
        // The animation is stopped first so a pending frame cannot draw onto the cleared board.
        stopAnim();
        penView.clear();
        removePhotos();
    }

    public void loadTrails(List<TrailsEntity> trailsList) {
        loadTrails(trailsList, false, false);
    }

    /** Adds one trail to what is shown, drawn point by point when animate is set. */
    public void loadTrails(TrailsEntity trail, boolean animate) {
        loadTrails(Collections.singletonList(trail), animate, true);
    }

    /**
     * Shows the trails (after clearing the board unless keep is set), at once or point by point;
     * reports TRAILS_COMPLETE when all are drawn.
     */
    public void loadTrails(List<TrailsEntity> trailsList, boolean animate, boolean keep) {
        // Before the area is ready, the list is only kept. setupArea later shows it with animate
        // and keep both off, so the board is cleared first and the trails appear at once.
        if (!isDrawAreaComplete) {
            pendingTrails = trailsList;
            return;
        }
        report(BoardEvent.TRAILS_LOADING);
        // With keep set, a running animation is stopped and what it already drew stays on the
        // board; without keep, the board is cleared.
        if (keep) {
            stopAnim();
        } else {
            cleanScreenSelf();
        }
        if (animate) {
            // Copied, so later changes to the caller's list do not affect the animation.
            animTrails = new ArrayList<>(trailsList);
            animTrail = 0;
            animPoint = 0;
            handler.post(animStep);
        } else {
            for (TrailsEntity trail : trailsList) {
                drawTrail(trail, 0, pointCount(trail));
            }
            penView.invalidate();
            report(BoardEvent.TRAILS_COMPLETE);
        }
    }

    /**
     * Each frame draws up to ANIM_POINTS points of the current trail and then posts the next
     * frame. A 10-point stroke takes frames for points 0..3, 4..7 and 8..9. Because drawTrail
     * joins point i to point i-1, the segments meet across frames.
     */
    private final Runnable animStep = new Runnable() {
        @Override
        public void run() {
            // Guards a frame that was already posted when stopAnim cleared the list.
            if (animTrails == null) {
                return;
            }
            // After the last trail, one more frame reports TRAILS_COMPLETE and ends the animation.
            if (animTrail >= animTrails.size()) {
                animTrails = null;
                report(BoardEvent.TRAILS_COMPLETE);
                return;
            }
            TrailsEntity trail = animTrails.get(animTrail);
            // Photo trails count as 0 points, so to is 0 and the call with range 0..1 adds the
            // photo once; the next frame moves on.
            int count = trail.getTrailType() == TRAIL_STROKE ? pointCount(trail) : 0;
            int to = Math.min(animPoint + ANIM_POINTS, count);
            // The minimum of 1 lets drawTrail handle a zero-point trail in one frame; for a stroke
            // its loop then draws nothing.
            drawTrail(trail, animPoint, Math.max(to, 1));
            penView.invalidate();
            if (to >= count) {
                animTrail++;
                animPoint = 0;
            } else {
                animPoint = to;
            }
            handler.postDelayed(this, ANIM_DELAY);
        }
    };

    private void stopAnim() {
        animTrails = null;
        // Removes only the animation frames; other posts, such as snapshot saves, stay queued.
        handler.removeCallbacks(animStep);
    }

    private static int pointCount(TrailsEntity trail) {
        return trail.getTrails() != null ? trail.getTrails().size() : 0;
    }

    /**
     * Draws points from..to-1 of a stroke (each joined to the one before), or puts up a photo.
     */
    private void drawTrail(TrailsEntity trail, int from, int to) {
        if (trail.getTrailType() == TRAIL_PHOTO) {
            // Photos are added only when drawing starts at point 0, so animation frames never add
            // the same photo twice. With loadIgnorePhoto set, photos are left off the board but
            // remain stored.
            if (!loadIgnorePhoto && from == 0) {
                addPhotoView(trail);
            }
            return;
        }
        List<PointEntity> points = trail.getTrails();
        Canvas canvas = penView.canvas;
        // The canvas is null before setupArea and after dispose, and then nothing is drawn.
        if (trail.getTrailType() != TRAIL_STROKE || points == null || canvas == null) {
            return;
        }
        setPaint(trail.getColor());
        for (int i = from; i < to && i < points.size(); i++) {
            PointEntity p = points.get(i);
            // The first point of a range that starts at 0 is joined to itself and drawn as a dot;
            // every later point is joined to the point before it.
            PointEntity q = i > 0 ? points.get(i - 1) : p;
            drawSegment(canvas, q, p);
        }
    }

    private void setPaint(int color) {
        paint.setColor(color);
        // CLEAR wipes the stroke bitmap's pixels along the line, so the photos beneath show
        // through instead of a colour being painted.
        paint.setXfermode(color == COLOR_ERASER ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    private void drawSegment(Canvas canvas, PointEntity from, PointEntity to) {
        FrameSizeObject f = frameSizeObject;
        // The width is the mean of the two end widths in device units times the scale, and at
        // least 1 pixel. For example, widths 20 and 30 at scale 0.0675 give 25 * 0.0675, about
        // 1.69 pixels.
        paint.setStrokeWidth(Math.max(1, (from.getWidth() + to.getWidth()) / 2 * f.getScale()));
        float x0 = f.toViewX(from.getX(), from.getY());
        float y0 = f.toViewY(from.getX(), from.getY());
        float x1 = f.toViewX(to.getX(), to.getY());
        float y1 = f.toViewY(to.getX(), to.getY());
        // Identity, not equal coordinates, picks the dot case; addPoint passes the same object for
        // a stroke's first point.
        if (from == to) {
            canvas.drawPoint(x1, y1, paint);
        } else {
            canvas.drawLine(x0, y0, x1, y1, paint);
        }
    }

    /*  Writing  */

    /**
     * A point from the pen, in device units; the stroke goes on while the tip is down.
     */
    public void drawDevicePoint(DeviceType deviceType, int x, int y, int pressure, byte state) {
        // Points that come before the area is ready, before a block is shown or without a host are
        // dropped.
        if (!isDrawAreaComplete || currentBlock == null || getBoardInterface() == null) {
            return;
        }
        if (state == STATE_DOWN) {
            // The eraser uses its own fixed width and ignores pressure.
            float width = wbi.getIsRubber() > 0 ? wbi.getIsRubber() : wbi.getPenWeight();
            if (wbi.getIsRubber() <= 0 && wbi.getIsPressure()) {
                // With pen weight 4, pressure 0 gives 2, pressure 512 gives about 4, and pressure
                // 1023 gives 6.
                width = width * (0.5f + pressure / MAX_PRESSURE);
            }
            addPoint(new DevicePoint(deviceType, x, y), width);
        } else {
            // Any state other than the tip down ends the stroke, so each lift of the pen starts a
            // new trail.
            endStroke();
        }
    }

    /** Stores the point (width in pixels) in the open trail and draws it. */
    private void addPoint(DevicePoint point, float width) {
        long now = System.currentTimeMillis();
        if (lastPoint == null) {
            // The clock restarts on each stroke's first point, so that point's time is 0.
            strokeStart = now;
        }
        // Width is stored in device units, e.g. 3 pixels at scale 0.0675 is about 44.4 units, so
        // the stroke keeps its size on any board size.
        float deviceWidth = width / frameSizeObject.getScale();
        int time = (int) (now - strokeStart);
        float speed = 0;
        // Speed is device units per millisecond. It stays 0 on the first point and when two points
        // share a millisecond, which avoids dividing by zero.
        if (lastPoint != null && time > lastPoint.getTime()) {
            speed = (float) Math.hypot(point.getOriginalX() - lastPoint.getX(), point.getOriginalY() - lastPoint.getY())
                    / (time - lastPoint.getTime());
        }
        int color = wbi.getIsRubber() > 0 ? COLOR_ERASER : wbi.getPenColor();
        // The point goes into the module's open trail for this block; endStroke later closes and
        // stores that trail.
        trails.putTrail(point, currentBlock, color, deviceWidth, speed, time);

        // A separate PointEntity is built so the segment can be drawn now and the next point can
        // join to this one.
        PointEntity p = new PointEntity();
        p.setX(point.getOriginalX());
        p.setY(point.getOriginalY());
        p.setWidth(deviceWidth);
        p.setTime(time);
        if (penView.canvas != null) {
            setPaint(color);
            drawSegment(penView.canvas, lastPoint != null ? lastPoint : p, p);
            penView.invalidate();
        }
        lastPoint = p;
    }

    /** Ends the open trail and stores it. */
    private void endStroke() {
        lastPoint = null;
        if (trails != null) {
            // endTrails gives null when no trail is open, e.g. a pen lift with no points before
            // it, and then nothing is stored.
            TrailsEntity trail = trails.endTrails();
            if (trail != null) {
                trails.putTrails(trail);
            }
        }
    }

    /**
     * Checked in this order: touches are dropped before the area is ready, photo editing takes
     * every touch, the gesture detector sees the rest, and writing happens only in touch-write
     * mode. Returning true keeps the move and up events coming after a down.
     */
    private boolean onAreaTouch(MotionEvent event) {
        if (!isDrawAreaComplete) {
            return false;
        }
        if (isPhotoEdit) {
            dragPhoto(event);
            return true;
        }
        gestureDetector.onTouchEvent(event);
        if (!isTouchWrite || currentBlock == null || getBoardInterface() == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float width = wbi.getIsRubber() > 0 ? wbi.getIsRubber() : wbi.getPenWeight();
                // A MotionEvent batches the moves since the last event; adding them keeps fast
                // strokes smooth instead of leaving long straight jumps.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addTouchPoint(event.getHistoricalX(i), event.getHistoricalY(i), width);
                }
                addTouchPoint(event.getX(), event.getY(), width);
                // The host is told once per event, with the event's width, not once per batched
                // point.
                report(BoardEvent.ON_POINT, new PointAndW(event, width));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endStroke();
                break;
        }
        return true;
    }

    private void addTouchPoint(float x, float y, float width) {
        FrameSizeObject f = frameSizeObject;
        // Screen pixels are turned back into device units. On a vertical note, view x maps to
        // device y as padHeight minus x / scale.
        addPoint(new DevicePoint(DeviceType.TOUCH, f.toDeviceX(x, y), f.toDeviceY(x, y)), width);
    }

    /*  Photos. A photo is a trail of type 1 whose extInfo is its file; its one point holds the
        frame rectangle (pixels / scale), rotation, and in speed 1 for CENTER_CROP.  */

    public int getPhotoCount() {
        int count = 0;
        // Counts the photo views now on the board, not the stored photo trails.
        for (int i = 0; i < area.getChildCount(); i++) {
            if (area.getChildAt(i) instanceof PhotoView) {
                count++;
            }
        }
        return count;
    }

    public boolean getIsPhotoEdit() {
        return isPhotoEdit;
    }

    /**
     * Puts a picture file on the current block, centred at up to half the area, and starts
     * editing it.
     */
    public void insertPhoto(String path) {
        if (!isDrawAreaComplete || currentBlock == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the picture's size; no pixels are loaded.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        // Files that cannot be read as a picture are skipped.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }
        int areaW = frameSizeObject.getAreaWidth();
        int areaH = frameSizeObject.getAreaHeight();
        // A picture is never enlarged. For example, 4000 x 3000 in a 1080 x 1526 area: fit =
        // min(540/4000, 763/3000) = 0.135, giving 540 x 405 placed at (270, 560).
        float fit = Math.min(1, Math.min(areaW / 2f / options.outWidth, areaH / 2f / options.outHeight));
        int w = Math.max(1, (int) (options.outWidth * fit));
        int h = Math.max(1, (int) (options.outHeight * fit));
        PhotoView photo = new PhotoView(getContext(), path);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        placePhoto(photo, (areaW - w) / 2, (areaH - h) / 2, w, h);
        // The photo is stored at once, then editing starts; editPhoto first ends any other edit,
        // which stores that other photo.
        savePhoto(photo);
        editPhoto(photo);
    }

    /**
     * Puts each picture on a new page (added at the end of the note), filling the area, and shows
     * the first of them.
     */
    public void insertPages(List<String> paths) {
        if (!isDrawAreaComplete || currentBlock == null || paths == null || paths.isEmpty()) {
            return;
        }
        endStroke();
        startPhotoEdit(false);
        String first = null;
        for (String path : paths) {
            // Moving currentBlock to the end block on each pass makes every new page go after the
            // last one, in the order of the paths.
            currentBlock = getTrailsManager().getEndBlock();
            String block = newBlockAfter(0);
            PhotoEntity p = new PhotoEntity();
            // Width and height are given in device units, as the area size divided by the scale.
            p.setWidth(frameSizeObject.getAreaWidth() / frameSizeObject.getScale());
            p.setHeight(frameSizeObject.getAreaHeight() / frameSizeObject.getScale());
            putPhotoTrail(block, path, p);
            if (first == null) {
                first = block;
            }
        }
        showBlock(first);
    }

    private void addPhotoView(TrailsEntity trail) {
        // Trails whose first point is not a PhotoEntity are not shown.
        if (trail.getTrails() == null || trail.getTrails().isEmpty() || !(trail.getTrails().get(0) instanceof PhotoEntity)) {
            return;
        }
        PhotoEntity p = (PhotoEntity) trail.getTrails().get(0);
        float s = frameSizeObject.getScale();
        PhotoView photo = new PhotoView(getContext(), trail.getExtInfo());
        photo.setRotation(p.getRotate());
        photo.setScaleType(p.getSpeed() == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        // Stored values are in device units; multiplying by the scale gives pixels for this board,
        // with each side at least 1.
        placePhoto(photo, (int) (p.getX() * s), (int) (p.getY() * s), Math.max(1, (int) (p.getWidth() * s)), Math.max(1, (int) (p.getHeight() * s)));
    }

    private void placePhoto(PhotoView photo, int x, int y, int w, int h) {
        LayoutParams lp = new LayoutParams(w, h);
        lp.leftMargin = x;
        lp.topMargin = y;
        // The picture is decoded close to the view's size, and the view is inserted at penView's
        // index, so it lies under the stroke layer and above the photos before it.
        photo.setImageBitmap(decodePhoto(photo.path, w, h));
        area.addView(photo, area.indexOfChild(penView), lp);
    }

    private static Bitmap decodePhoto(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles while halving the picture again would still cover the target.
        // For example, 4000 x 3000 for 540 x 405: 2 gives 2000 x 1500, 4 gives 1000 x 750, and 8
        // would give 500, below 540, so 4 is used.
        while (options.outWidth / (options.inSampleSize * 2) >= w && options.outHeight / (options.inSampleSize * 2) >= h) {
            options.inSampleSize *= 2;
        }
        return decodeFile(path, options);
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        // Any failure, such as a missing file, gives null.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores the photo as it now stands; the newest trail of a file is the one shown. */
    private void savePhoto(PhotoView photo) {
        LayoutParams lp = (LayoutParams) photo.getLayoutParams();
        float s = frameSizeObject.getScale();
        PhotoEntity p = new PhotoEntity();
        // Position and size are divided by the scale, so a photo is stored in device units like
        // strokes and keeps its place on another board size.
        p.setX(lp.leftMargin / s);
        p.setY(lp.topMargin / s);
        p.setWidth(lp.width / s);
        p.setHeight(lp.height / s);
        p.setRotate((int) photo.getRotation());
        // The crop flag goes into speed as 1 for CENTER_CROP and 0 otherwise; addPhotoView reads
        // it back.
        p.setSpeed(photo.getScaleType() == ImageView.ScaleType.CENTER_CROP ? 1 : 0);
        putPhotoTrail(currentBlock, photo.path, p);
    }

    private void putPhotoTrail(String block, String path, PhotoEntity p) {
        TrailsEntity trail = new TrailsEntity();
        trail.setUserId(wbi.getCurrUserId());
        trail.setBlock(block);
        trail.setTrailType(TRAIL_PHOTO);
        trail.setStartTime(System.currentTimeMillis());
        trail.setEndTime(trail.getStartTime());
        trail.setExtInfo(path);
        // The single point of the photo trail is the PhotoEntity.
        trail.setTrails(Arrays.asList((PointEntity) p));
        getTrailsManager().putTrails(trail);
    }

    private void editPhoto(PhotoView photo) {
        startPhotoEdit(false);
        currEditPhoto = photo;
        isPhotoEdit = true;
        // The tint and padding mark the photo being edited; startPhotoEdit(false) removes both.
        photo.setBackgroundColor(0x663F51B5);
        photo.setPadding(6, 6, 6, 6);
        report(BoardEvent.ON_IMAGE_EDIT);
    }

    /** false ends the edit and stores the photo being edited. */
    public void startPhotoEdit(boolean edit) {
        if (!edit && currEditPhoto != null) {
            savePhoto(currEditPhoto);
            currEditPhoto.setBackgroundColor(Color.TRANSPARENT);
            currEditPhoto.setPadding(0, 0, 0, 0);
            currEditPhoto = null;
        }
        // Editing stays on only while there is a photo to edit, so startPhotoEdit(true) with no
        // photo leaves it off.
        isPhotoEdit = edit && currEditPhoto != null;
    }

    public void setPhotoScaleType(ImageView.ScaleType scaleType) {
        if (currEditPhoto != null) {
            currEditPhoto.setScaleType(scaleType);
        }
    }

    public void currPhotoRotate90() {
        if (currEditPhoto != null) {
            // The rotation stays at 0, 90, 180 or 270 and is stored when the edit ends.
            currEditPhoto.setRotation((currEditPhoto.getRotation() + 90) % 360);
        }
    }

    public void delCurrEditPhoto() {
        if (currEditPhoto != null) {
            // Removes this file's photo trails from the current block, then the view.
            getTrailsManager().delPhotoTrails(currentBlock, currEditPhoto.path);
            area.removeView(currEditPhoto);
            currEditPhoto = null;
            isPhotoEdit = false;
            report(BoardEvent.ON_IMAGE_DELETE);
        }
    }

    private void removePhotos() {
        // Walking backwards keeps removals from shifting children not yet checked.
        for (int i = area.getChildCount() - 1; i >= 0; i--) {
            if (area.getChildAt(i) instanceof PhotoView) {
                area.removeViewAt(i);
            }
        }
        currEditPhoto = null;
        isPhotoEdit = false;
    }

    private PhotoView findPhoto(float x, float y) {
        // Searched from the top child down, so the photo drawn on top wins when photos overlap.
        for (int i = area.getChildCount() - 1; i >= 0; i--) {
            View child = area.getChildAt(i);
            // Touches come from penView, which fills the area, so event coordinates match the
            // children's bounds.
            if (child instanceof PhotoView && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return (PhotoView) child;
            }
        }
        return null;
    }

    private void dragPhoto(MotionEvent event) {
        // Only moves shift the photo, by the change since the last event; a down event only
        // records the start position.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && currEditPhoto != null) {
            LayoutParams lp = (LayoutParams) currEditPhoto.getLayoutParams();
            lp.leftMargin += (int) (event.getX() - dragX);
            lp.topMargin += (int) (event.getY() - dragY);
            currEditPhoto.setLayoutParams(lp);
        }
        dragX = event.getX();
        dragY = event.getY();
    }

    /*  Snapshots  */

    public void saveBlockSnapshot(SaveBitmapCallback callback) {
        saveBlockSnapshot(false, callback);
    }

    /**
     * Saves the current block as &lt;data dir&gt;&lt;note key&gt;/&lt;block&gt;.jpg, now or (now false)
     * once the board is idle, if the block is still shown then.
     */
    public void saveBlockSnapshot(boolean now, final SaveBitmapCallback callback) {
        // The block and key are captured now, so a save run later is skipped if another block is
        // shown by then.
        final String block = currentBlock;
        final String noteKey = getNoteKey();
        if (!isDrawAreaComplete || block == null || noteKey == null) {
            return;
        }
        Runnable save = new Runnable() {
            @Override
            public void run() {
                if (isDrawAreaComplete && block.equals(currentBlock)) {
                    // The folder name is dataSaveDir and the note key joined with no separator, so
                    // dataSaveDir must end with one.
                    String path = saveArea(new File(dataSaveDir + noteKey, block + ".jpg"));
                    if (path != null && callback != null) {
                        callback.saveSucc(path);
                    }
                }
            }
        };
        if (now) {
            save.run();
        } else {
            // Posted, so the save runs after the work already queued on the main thread, such as
            // animation frames.
            handler.post(save);
        }
    }

    /** Saves what the board shows as a picture in the data folder and returns its path. */
    public String saveSnapshot() {
        if (!isDrawAreaComplete) {
            return null;
        }
        return saveArea(new File(dataSaveDir, UUID.randomUUID().toString() + ".jpg"));
    }

    /** Takes a picture of the board and tells the host where it is. */
    public void photographStart() {
        String path = saveSnapshot();
        if (path != null && getBoardInterface() != null) {
            wbi.onMessage(path, getTag());
        }
    }

    private String saveArea(File file) {
        Bitmap bitmap = Bitmap.createBitmap(frameSizeObject.getAreaWidth(), frameSizeObject.getAreaHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha, so a white base is painted first; transparent areas and erased pixels
        // then come out white.
        canvas.drawColor(Color.WHITE);
        area.draw(canvas);
        // Folders are made as needed; an existing file with the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled in every case, whether the write worked or failed.
            bitmap.recycle();
        }
    }

    /** The stroke layer: a bitmap the size of the area; it takes the touches on the area. */
    private class PenView extends View {
        private Bitmap bitmap;
        private Canvas canvas;

        PenView(Context context) {
            super(context);
        }

        void setBitmap(Bitmap bitmap) {
            // The old bitmap is recycled when replaced, so nothing must keep drawing with a canvas
            // taken from it.
            if (this.bitmap != null) {
                this.bitmap.recycle();
            }
            this.bitmap = bitmap;
            canvas = bitmap != null ? new Canvas(bitmap) : null;
            invalidate();
        }

        void clear() {
            if (bitmap != null) {
                // Cleared to transparent rather than a colour, so the photos below stay visible.
                bitmap.eraseColor(Color.TRANSPARENT);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // All touches on the area reach the board through this view, which lies on top of the
            // photos.
            return onAreaTouch(event);
        }
    }

    /** A photo on the board and the file it shows. */
    private static class PhotoView extends ImageView {
        /**
         * The path is stored as the photo trail's extInfo and is the key delCurrEditPhoto uses to
         * remove its trails.
         */
        final String path;

        PhotoView(Context context, String path) {
            super(context);
            this.path = path;
        }
    }
}
