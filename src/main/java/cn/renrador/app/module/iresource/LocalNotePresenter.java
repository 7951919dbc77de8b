/*
 * Runs the note list's database work away from the main thread and reports the results to the
 * view. loadData pages through notes newest first, createNote adds a note, and deleteNote removes
 * notes together with the blocks and trails keyed to them. Each job is a callable run on the
 * RxJava io scheduler and observed on the Android main thread, then handed to collectSubscribes.
 * The paging cursor lastTime/lastTimeCount carries over between loadData calls, and only a full
 * load (Integer.MAX_VALUE) resets the count that appends rely on.
 */
package cn.renrador.app.module.iresource;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivityPresenter;
import cn.renrador.model.db.BlockEntityDao;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.db.NoteEntityDao;
import cn.renrador.model.db.TrailsEntityDao;
import cn.renrador.model.entity.note.BlockEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.views.module.NoteManageModule;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalNotePresenter extends BaseActivityPresenter implements LocalNoteContract.Presenter {
    /**
     * Notes per load; the screen asks for more while the count is a multiple of it.
     */
    static final int PAGE_SIZE = 20;

    private LocalNoteContract.View iView;
    private DaoSession daoSession;
    private NoteManageModule noteManageModule;

    /**
     * The view's context is read right here, so the view must already be able to return one when
     * the presenter is built. The note manager created from it is used only by createNote.
     */
    public LocalNotePresenter(LocalNoteContract.View iView, DaoSession daoSession) {
        this.iView = iView;
        this.daoSession = daoSession;
        noteManageModule = new NoteManageModule(iView.getContext(), daoSession);
    }

    /**
     * The oldest update time delivered since the last full load, and how many delivered notes
     * have it: notes updated in the same second are skipped by count, not lost at the cursor.
     */
    private int lastTime;
    private int lastTimeCount;

    @Override
    public void loadData(final int beforeUpdateTime) {
        final boolean isAdd = beforeUpdateTime != Integer.MAX_VALUE;
        // Example: the previous page ended with three notes updated at 100, so lastTime is 100 and
        // lastTimeCount is 3. loadData(100) then skips those three among the notes at or before
        // 100. Any other cursor time, or a full load, starts at offset 0.
        final int skip = isAdd && beforeUpdateTime == lastTime ? lastTimeCount : 0;
        collectSubscribes(Observable.fromCallable(new Callable<List<NoteEntity>>() {
                    @Override
                    public List<NoteEntity> call() {
                        // Ordering by NoteID after UpdateTime fixes the order of notes that share
                        // a second, so the offset skips the same notes on every query.
                        return daoSession.getNoteEntityDao().queryBuilder()
                                .where(NoteEntityDao.Properties.UpdateTime.le(beforeUpdateTime))
                                .orderDesc(NoteEntityDao.Properties.UpdateTime, NoteEntityDao.Properties.NoteID)
                                .offset(skip)
                                .limit(PAGE_SIZE)
                                .list();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<NoteEntity>>() {
                    @Override
                    public void call(List<NoteEntity> notes) {
                        // A full load drops the old run, so the first note of this page starts a
                        // fresh count.
                        if (!isAdd) {
                            lastTimeCount = 0;
                        }
                        // Walks the page to find the time of its last note and how many delivered
                        // notes share that time. A run carries over from the previous page when
                        // this page starts with lastTime. Example: the count is 3 at time 100 and
                        // this page holds 100, 100, 90; the count goes to 4, then 5, then becomes
                        // lastTime 90 with count 1. An empty page changes neither value.
                        for (NoteEntity note : notes) {
                            if (note.getUpdateTime() == lastTime && lastTimeCount > 0) {
                                lastTimeCount++;
                            } else {
                                lastTime = note.getUpdateTime();
                                lastTimeCount = 1;
                            }
                        }
                        iView.render(notes, isAdd);
                        // No notes at all: the retry view offers to create one.
                        if (!isAdd && notes.isEmpty()) {
                            iView.showRetry(iView.getContext().getString(R.string.no_note));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load stops the refresh indicator before offering a retry,
                        // whether it was a full load or an append.
                        iView.showRefresh(false);
                        iView.showRetry(iView.getContext().getString(R.string.load_fail));
                    }
                }));
    }

    @Override
    public void createNote(String noteName, boolean isHorizontal, long userId) {
        // Delegates with style 0 and isT9Style false, which takes the plain branch below, so no
        // style is recorded.
        createNote(noteName, isHorizontal, userId, 0, false);
    }

    @Override
    public void createNote(final String noteName, final boolean isHorizontal, final long userId,
                           final int noteStyle, final boolean isT9Style) {
        collectSubscribes(Observable.fromCallable(new Callable<NoteEntity>() {
                    @Override
                    public NoteEntity call() {
                        // Plain notes are created entirely by the note manager. T9-style notes are
                        // assembled here so that their key can be set before the manager stores
                        // them.
                        if (!isT9Style) {
                            return noteManageModule.createNote(noteName, isHorizontal, userId);
                        }
                        NoteEntity noteEntity = new NoteEntity();
                        // Example: style 3 gives the key "3".
                        noteEntity.setNoteKey(String.valueOf(noteStyle));
                        noteEntity.setTitle(noteName);
                        noteEntity.setIsHorizontal(isHorizontal ? 1 : 0);
                        noteEntity.setUserId(userId);
                        return noteManageModule.createNote(noteEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NoteEntity>() {
                    @Override
                    public void call(NoteEntity noteEntity) {
                        iView.onCreateNoteResult(noteEntity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A null note tells the view that creation failed; the exception itself is
                        // not passed on.
                        iView.onCreateNoteResult(null);
                    }
                }));
    }

    /**
     * Deletes the notes with their pages and trails in one transaction. The set is copied first:
     * the screen clears its selection right after this call.
     */
    @Override
    public void deleteNote(Set<NoteEntity> noteEntities) {
        // The copy is what both the background job and the result callbacks use.
        final Set<NoteEntity> notes = new HashSet<>(noteEntities);
        collectSubscribes(Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // runInTx wraps every deletion in one transaction. An exception inside it
                        // commits nothing and reaches the error action below.
                        daoSession.runInTx(new Runnable() {
                            @Override
                            public void run() {
                                for (NoteEntity note : notes) {
                                    // The note's blocks are read before anything is deleted,
                                    // because their block keys are what find the trails.
                                    List<BlockEntity> blocks = daoSession.getBlockEntityDao().queryBuilder()
                                            .where(BlockEntityDao.Properties.NoteKey.eq(note.getNoteKey())).list();
                                    for (BlockEntity block : blocks) {
                                        // One bulk delete query per block removes its trails
                                        // without loading them as entities.
                                        daoSession.getTrailsEntityDao().queryBuilder()
                                                .where(TrailsEntityDao.Properties.Block.eq(block.getBlockKey()))
                                                .buildDelete().executeDeleteWithoutDetachingEntities();
                                    }
                                    daoSession.getBlockEntityDao().deleteInTx(blocks);
                                    daoSession.getNoteEntityDao().delete(note);
                                }
                            }
                        });
                        // The value is fixed; success and failure are told apart only by which
                        // action runs.
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        // The copied set is reported, so the view learns exactly which notes were
                        // deleted, whatever its selection holds by now.
                        iView.showDeleteResult(true, notes);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the same notes are reported with false. Because of the
                        // transaction, none of them was removed.
                        iView.showDeleteResult(false, notes);
                    }
                }));
    }
}
