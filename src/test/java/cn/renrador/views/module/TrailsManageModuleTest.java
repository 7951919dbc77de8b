/*
 * Runs TrailsManageModule and NoteManageModule against the database file "model.db" under
 * Robolectric. Most tests write through one module and then read back through a second module on a
 * new session, so what is checked is what reached the database, not what the first module holds in
 * memory. They cover block chain order and page numbers, storing trails per block, splitting and
 * merging blocks by end time, page maps for pen notes, background saves on dispose, and creating
 * and parceling notes. Each test uses its own note key.
 */
package cn.renrador.views.module;

import android.app.Application;
import android.graphics.Color;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.db.DaoMaster;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.PhotoEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrailsManageModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new session on its own connection to the same database file. */
    private DaoSession newSession() {
        return new DaoMaster(new DaoMaster.DevOpenHelper(app, "model.db").getWritableDatabase()).newSession();
    }

    @Test
    public void blocksStayLinkedInOrder() {
        // For a new note key, setup followed by initBlock() creates a single block, which
        // getLastBlock then returns.
        TrailsManageModule m = new TrailsManageModule(app, newSession()).setTitle("n").setup("k1").initBlock();
        assertEquals(1, m.getBlockCount());
        String first = m.getLastBlock();

        // Passing keys replaces the chain, so the block made just above is gone later on.
        m.initBlock(new String[]{"a", "b", "c"});
        assertEquals(Arrays.asList("a", "b", "c"), m.getBlockList());
        // Trace of a, b, c: inserting h puts it before a, appending x (page 5) puts it after b,
        // and deleting a leaves h, b, x, c.
        m.insertBlock("a", "h", 0);
        m.appendBlock("b", "x", 5L, null, null);
        m.delBlock("a");
        assertEquals(Arrays.asList("h", "b", "x", "c"), m.getBlockList());
        assertEquals("b", m.getFrontBlock("x"));
        assertNull(m.getNextBlock("c"));
        assertNull(m.getblockByblockKey(first));

        // A second module on a fresh session rebuilds the same chain from storage. Blocks given
        // without a page read back as page 0.
        TrailsManageModule r = new TrailsManageModule(app, newSession()).setup("k1").initBlock();
        assertEquals(m.getBlockList(), r.getBlockList());
        assertEquals(Long.valueOf(5), r.getPageFromDB("x"));
        assertEquals(Long.valueOf(0), r.getPageFromDB("b"));
    }

    @Test
    public void trailsReadBackPerBlockFromANewSession() {
        // the app's own path: no session handed in, the module opens its database itself
        final TrailsManageModule m = new TrailsManageModule(app).setUserId(7).setup("k2").initBlock();
        // The stroke returned by endTrails is stored through this listener: it calls putTrails and
        // hands the entity back.
        m.setOnReportTrailsListener(new TrailsManageModule.OnReportTrailsListener() {
            @Override
            public TrailsEntity sendTrails(TrailsEntity t) {
                m.putTrails(t);
                return t;
            }
        });
        String b = m.getLastBlock();
        // Both points go to one block. The second has width 3 and time 5, and those are the values
        // checked on read-back.
        m.putTrail(new DevicePoint(DeviceType.T7, 10, 20), b, Color.RED, 2f, 1f, 0);
        m.putTrail(new DevicePoint(DeviceType.T7, 30, 40), b, Color.RED, 3f, 1f, 5);
        TrailsEntity stroke = m.endTrails();
        // The same file is put twice, and only the later entry (x 5, height 60, rotate 180) comes
        // back. The background photo is not among getTrails, but getLastTrails returns it.
        m.putPhoto(b, 1, 2, 100, 50, 90, "p.jpg");
        m.putPhoto(b, 5, 6, 120, 60, 180, "p.jpg");
        m.putBgPhoto(b, "bg.jpg");

        TrailsManageModule r = new TrailsManageModule(app).setup("k2").initBlock();
        assertEquals(b, r.getLastBlock());
        List<TrailsEntity> back = r.getTrails(b);
        // the stroke and only the latest entry of the photo
        assertEquals(2, back.size());
        // same-millisecond end times may come in either order
        TrailsEntity s = back.get(back.get(0).getTrailType() == 0 ? 0 : 1);
        assertEquals(stroke.getTrailID(), s.getTrailID());
        // The extra info is built from device type T7 and the user id set with setUserId(7).
        assertEquals("T7_7", s.getExtInfo());
        assertEquals(Color.RED, s.getColor());
        assertEquals(2, s.getTrails().size());
        PointEntity p = s.getTrails().get(1);
        assertEquals(30f, p.getX(), 0);
        assertEquals(40f, p.getY(), 0);
        assertEquals(3f, p.getWidth(), 0);
        assertEquals(5, p.getTime());
        // XOR with 1 turns index 0 into 1 and 1 into 0, which picks the entry that is not the
        // stroke.
        PhotoEntity photo = (PhotoEntity) back.get(back.indexOf(s) ^ 1).getTrails().get(0);
        assertEquals(5f, photo.getX(), 0);
        assertEquals(60f, photo.getHeight(), 0);
        assertEquals(180, photo.getRotate());
        assertEquals("bg.jpg", r.getLastTrails(b).getExtInfo());

        // Deleting by file name returns an entry of type 21 and leaves only the stroke.
        TrailsEntity del = r.delPhotoTrails(b, "p.jpg");
        assertEquals(21, del.getTrailType());
        assertEquals(1, r.getTrails(b).size());
        r.exeCommand(b, 10);
        assertNull(r.getLastTrails(b));
    }

    /**
     * Builds a trail with only a block, an end time and one default point. The divide and merge
     * calls split trails by that end time.
     */
    private static TrailsEntity trail(String block, long end) {
        TrailsEntity t = new TrailsEntity();
        t.setBlock(block);
        t.setEndTime(end);
        t.addTrail(new PointEntity());
        return t;
    }

    @Test
    public void divideAndMergeMoveTrailsByEndTime() {
        TrailsManageModule m = new TrailsManageModule(app, newSession()).setup("k3").initBlock();
        String b = m.getLastBlock();
        m.putTrails(Arrays.asList(trail(b, 100), trail(b, 200), trail(b, 300)));

        // Trails end at 100, 200 and 300. Dividing at 150 moves 200 and 300 into a new block after
        // b. In this call and both merges, the returned list has as many items as trails left in
        // the source block: 1 here.
        assertEquals(1, m.divideBlock(b, 150).size());
        String next = m.getNextBlock(b);
        assertEquals(2, m.getBlockCount());
        assertEquals(2, m.getTrails(next).size());

        // Merging up to 250 moves 200 into b and leaves 300 behind. Merging up to 1000 moves 300
        // too, which empties next.
        assertEquals(1, m.mergeBlock(b, next, 250).size());
        assertEquals(2, m.getTrails(b).size());
        // nothing left in the source block: it is removed from the chain
        assertEquals(0, m.mergeBlock(b, next, 1000).size());
        assertEquals(Arrays.asList(b), m.getBlockList());
        List<TrailsEntity> all = m.getTrails(b);
        assertEquals(3, all.size());

        // undo takes off the latest one
        assertEquals((long) all.get(2).getTrailID(), m.delOneBlcokTrail(b));
        assertEquals(200, m.getTrails(b).get(1).getEndTime());
    }

    @Test
    public void blocksWithoutAPageNumberAreLeftOutOfThePageMaps() {
        // For this T9A pen note the start block is stored under page 3.
        TrailsManageModule m = new TrailsManageModule(app, newSession()).setDeviceType(DeviceType.T9A).setup("k4")
                .setPageNumber(3).initBlock();
        String paged = m.getStartBlock();
        m.appendBlocks(1);   // stored with no page number
        assertEquals(1, m.getBlockAndPageHm().size());
        assertEquals(paged, m.getBlockAndPageHm("k4").get(3));
        // the pen note opened again: its blocks are linked by page number
        TrailsManageModule r = new TrailsManageModule(app, newSession()).setDeviceType(DeviceType.T9A).setup("k4").initBlock();
        // Reopening the pen note builds the chain only from blocks that have a page number.
        assertEquals(Arrays.asList(paged), r.getBlockList());

        // a new note asked for its last block before initBlock gets one
        String first = new TrailsManageModule(app, newSession()).setup("k5").getLastBlock();
        // Lookup by key finds a block of note k5 from the k4 module, so getLastBlock stored that
        // block even without initBlock.
        assertNotNull(r.getblockByblockKey(first));
    }

    @Test
    public void disposeStillWritesTheQueuedSaves() throws Exception {
        TrailsManageModule m = new TrailsManageModule(app, newSession()).setup("k6").initBlock();
        String b = m.getLastBlock();
        // Turns on saving on a background thread.
        m.asyncSave(true);
        synchronized (m) {   // the saving thread waits for the module while the saves queue up
            for (int i = 1; i <= 3; i++) m.putTrails(Arrays.asList(trail(b, i)));
            m.dispose();
        }
        // Reading trails does not need initBlock.
        TrailsManageModule r = new TrailsManageModule(app, newSession()).setup("k6");
        // Polls for up to 100 × 20 ms = 2 s until the three rows appear.
        for (int i = 0; i < 100 && r.getTrails(b).size() < 3; i++) Thread.sleep(20);
        assertEquals(3, r.getTrails(b).size());
    }

    @Test
    public void noteManageModuleCreatesAndFindsNotes() {
        DaoSession session = newSession();
        NoteManageModule notes = new NoteManageModule(app, session);
        // Read back, this note has isHorizontal 1, user id 3 and device type TOUCH.
        NoteEntity created = notes.createNote("title", true, 3);
        assertTrue(created.getNoteID() > 0);
        assertNull(notes.getNoteEntity("none"));

        NoteEntity found = new NoteManageModule(app, newSession()).getNoteEntity(created.getNoteKey());
        assertEquals("title", found.getTitle());
        assertEquals(1, found.getIsHorizontal());
        assertEquals(3, found.getUserId());
        assertEquals(DeviceType.TOUCH, DeviceType.toDeviceType(found.getDeviceType()));

        // a pen category note made by hand is the one the trail module then opens
        NoteEntity t9 = new NoteEntity();
        t9.setNoteKey("12");
        t9.setDeviceType(DeviceType.T9A.getValue());
        // Storing the note sets its id, which the trail module's note is compared with below.
        notes.createNote(t9);
        TrailsManageModule m = new TrailsManageModule(app, session).setDeviceType(DeviceType.T9A).setup("12");
        assertEquals(t9.getNoteID(), m.getNoteEntity().getNoteID());
        assertTrue(m.checkNoteDeviceType());

        // the note goes through intents
        Parcel parcel = Parcel.obtain();
        found.writeToParcel(parcel, 0);
        // Rewinds the parcel so it is read from the first byte written.
        parcel.setDataPosition(0);
        NoteEntity copy = NoteEntity.CREATOR.createFromParcel(parcel);
        assertEquals(found.getNoteID(), copy.getNoteID());
        assertEquals(found.getNoteKey(), copy.getNoteKey());
        assertEquals(found.getUserId(), copy.getUserId());
    }
}
