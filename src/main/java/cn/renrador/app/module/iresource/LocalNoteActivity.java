/*
 * Shows the locally stored notes in a list, or in a three-column grid with full-width section
 * rows, and keeps a pinned section header in step with scrolling. Data flows one way: loadData
 * asks the presenter for a page, and the presenter calls back render, which fills the adapter.
 * Scrolling to the bottom requests the next page, keyed by the last note's update time. A long
 * press opens a small action dialog, and an ActionMode drives multi-select deletion. The fields
 * isGridLayoutManager, actionMode, mSelectTag and pPwAlertDialog hold the state that the menu,
 * scroll and dialog callbacks share.
 */
package cn.renrador.app.module.iresource;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renrador.app.R;
import cn.renrador.app.anotations.LinearLayoutManagerVertical;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.base.BasePenServiceActivity;
import cn.renrador.app.module.about.AboutActivity;
import cn.renrador.app.module.device.DeviceInfoActivity;
import cn.renrador.app.module.device.DeviceManageActivity;
import cn.renrador.app.utils.MTAReportUtil;
import cn.renrador.app.widget.PPwAlertDialog;
import cn.renrador.app.widget.ProgressLayout;
import cn.renrador.app.widget.VerticalSwipeRefreshLayout;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.pen.model.RobotDevice;
import cn.renrador.utils.log.CLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Acts as the presenter's view, the ActionMode callback for selection and the receiver of results
 * from the create, rename and item dialogs, besides handling pen-service events from its base
 * class.
 */
public class LocalNoteActivity extends BasePenServiceActivity implements View.OnClickListener, LocalNoteContract.View, ActionMode.Callback, CreateNoteDialog.CreateNoteCallback, LocalNoteDialog.DialogCallback, RenameNoteDialog.EditNoteNameCallback {
    @BindView(R.id.swipRefresh)
    VerticalSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView rlv;
    @BindView(R.id.section)
    View section;
    @BindView(R.id.tv_section)
    TextView tv_section;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.btn_retry)
    Button btn_retry;
    @BindView(R.id.progress_view)
    ProgressLayout progressLayout;

    @Inject
    SharedPreferences sp;
    @Inject
    DaoSession dao;
    @Inject
    LocalNoteAdapter adapter;
    @Inject
    @LinearLayoutManagerVertical
    LinearLayoutManager linearManager;
    /**
     * Not injected; onCreate builds it with three spans, so it exists only after onCreate.
     */
    GridLayoutManager gridManager;
    @Inject
    LocalNoteContract.Presenter presenter;
    /**
     * True when the grid layout is active; persisted under "local_note_layout_type" so the choice
     * survives restarts.
     */
    private boolean isGridLayoutManager;
    /**
     * Select-all toggle state; it picks the title of the action_all item and is reset to false
     * whenever the action mode ends.
     */
    private boolean mSelectTag = false;
    /**
     * Non-null only while selection mode is running; scroll and click handlers read it to decide
     * whether to move the fab or open a note.
     */
    protected ActionMode actionMode;
    /**
     * Holds only the batch passed to the latest render call, so after an appended page it is not
     * the whole list.
     */
    public List<NoteEntity> categoryNotes;

    /**
     * Starts this screen from any Context with a plain intent that carries no extras.
     */
    public static void launch(Context ctx) {
        Intent intent = new Intent(ctx, LocalNoteActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Keeps the most recent confirmation dialog so that onDestroy can dismiss it.
     */
    private PPwAlertDialog pPwAlertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_note);
        getSupportActionBar().setElevation(0);
        // Binding must follow setContentView because the bound views come from that layout, and
        // every view field below depends on it.
        ButterKnife.bind(this);

        appColor = ContextCompat.getColor(this, R.color.app_bg_color);
        gridManager = new GridLayoutManager(this, 3);
        // Section rows must fill a whole grid row; RecyclerviewSpan gives them all three columns.
        gridManager.setSpanSizeLookup(new RecyclerviewSpan());
        // Restores the saved layout before the adapter is attached, so the first bind already uses
        // the right item layout.
        isGridLayoutManager = sp.getBoolean("local_note_layout_type", false);
        adapter.setGridLayout(isGridLayoutManager);
        rlv.setLayoutManager(isGridLayoutManager ? gridManager : linearManager);
        rlv.setAdapter(adapter);
        // Two listeners share the scroll events: ScrollListener loads the next page,
        // SectionListener moves the pinned header and the fab.
        rlv.addOnScrollListener(new ScrollListener());
        rlv.addOnScrollListener(new SectionListener());

        // The header background follows the layout: white in grid mode, appColor in list mode.
        tv_section.setBackgroundColor(isGridLayoutManager ? Color.WHITE : appColor);
        tv_section.setText(R.string.today);

        // The retry button is reused as a create-note button and starts hidden; onClick routes it
        // to the create dialog.
        btn_retry.setVisibility(View.GONE);
        btn_retry.setText(R.string.action_create_note);
        btn_retry.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);// 下拉刷新的颜色
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads from the first page; loadData maps 0 to
                // Integer.MAX_VALUE.
                loadData(0);
            }
        });

        // The fab starts hidden and reappears when showLoading(false) runs or the user scrolls up.
        fab.hide();
    }

    /**
     * The context dialog opens only when the adapter is not in selection mode; during selection a
     * long press just keeps pull-to-refresh disabled.
     */
    @Override
    public void onItemLongClick(final NoteEntity noteEntity, int position) {
        if (!adapter.mMode){
          creatContextMenu(noteEntity, position);
            swipeRefreshLayout.setEnabled(true);
        }else {
            swipeRefreshLayout.setEnabled(false);
        }

    }

    /**
     * Builds a dialog with three actions, and each one dismisses the dialog before it acts. Rename
     * opens RenameNoteDialog, whose result comes back through renameCallback. Choose enters
     * selection mode with this note already selected. Delete wraps the note in a one-element set
     * and sends it through the same confirmation as delNote.
     */
    public void creatContextMenu(final NoteEntity noteEntity, int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.long_press_dialog_layout, null);
        final PPwAlertDialog pPwAlertDialog = new PPwAlertDialog(this, R.style.dialog_custom);
        view.findViewById(R.id.rename_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pPwAlertDialog.dismiss();
                MTAReportUtil.getInstance(LocalNoteActivity.this).reportKeystring("click_rename",null);
                RenameNoteDialog.getInstance(noteEntity).show(getSupportFragmentManager(), RenameNoteDialog.class.getName());
            }
        });
        view.findViewById(R.id.choose_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalNoteActivity.this.startEditMode(noteEntity);
                pPwAlertDialog.dismiss();
            }
        });
        view.findViewById(R.id.del_one_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pPwAlertDialog.dismiss();
                MTAReportUtil.getInstance(LocalNoteActivity.this).reportKeystring("click_swipe_delete",null);
                final HashSet<NoteEntity> noteEntities = new HashSet<>();
                noteEntities.add(noteEntity);
                delNote(noteEntities);
            }
        });
        pPwAlertDialog.setContentView(view);
        pPwAlertDialog.setCancelable(true);
        pPwAlertDialog.show();

    }

    /**
     * Asks for confirmation first; only the positive button calls presenter.deleteNote, and the
     * outcome arrives later in showDeleteResult. Cancel just dismisses the dialog.
     */
    public void delNote(final HashSet<NoteEntity> noteEntities) {
        pPwAlertDialog = new PPwAlertDialog.Builder(this)
                .setTitle(R.string.title)
                .setMessage(R.string.delete_tips)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.deleteNote(noteEntities);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        pPwAlertDialog.show();
    }


    /**
     * A pageIndex of 0 means the first page and is sent as Integer.MAX_VALUE; any other value,
     * such as the last note's update time, passes unchanged. An empty list makes
     * getLastItemDataUpdateTime return 0, so that path also reloads the first page.
     */
    private void loadData(int pageIndex) {
        presenter.loadData(pageIndex == 0 ? Integer.MAX_VALUE : pageIndex);
    }


    /**
     * Shows the progress view and reloads the first page every time the screen comes to the
     * foreground, including the first time after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        progressLayout.showProgress(true);
        loadData(0);
    }

    /**
     * Writes the renamed entity straight through the DAO rather than the presenter, then reloads
     * page one so the list shows the new name.
     */
    @Override
    public void renameCallback(NoteEntity note) {
        dao.getNoteEntityDao().update(note);
        loadData(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter first, then dismisses any confirmation dialog still showing so it
        // does not outlive the window.
        presenter.destory();
        if (pPwAlertDialog != null) {
            pPwAlertDialog.dismiss();
            pPwAlertDialog = null;
        }

    }

    @Override
    protected boolean shouldKickToLogin() {
        return false;
    }

    /**
     * The component built here supplies sp, dao, adapter, linearManager and presenter, and
     * LocalNoteModule receives this activity. onCreate reads sp and adapter, so injection must
     * already have run by then.
     */
    @Override
    protected void inject(BaseActivityComponent baseActivityComponent) {
        DaggerLocalNoteComponent
                .builder()
                .baseActivityComponent(baseActivityComponent)
                .localNoteModule(new LocalNoteModule(this))
                .build()
                .inject(this);
    }

    /**
     * Makes the pinned header act like a sticky section title, pushed up by the next section row
     * as that row reaches the top.
     */
    private class SectionListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // 停下的状态
                    break;

                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // 拖动状态
                    break;

                case RecyclerView.SCROLL_STATE_SETTLING:
                    // 手指放开但是因为惯性还在继续滑动
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The two layouts need different ways to find where the next section starts.
            if (isGridLayoutManager) {
                gridScroll(recyclerView);
            } else {
                linearScroll(recyclerView);
            }

            // Outside selection mode, scrolling down (dy > 0) hides the fab and scrolling up shows
            // it; during selection the fab stays hidden.
            if (actionMode == null) {
                if (dy > 0 && fab.isShown()) {
                    fab.hide();
                } else if (dy < 0 && !fab.isShown()) {
                    fab.show();
                }
            }
        }

        /**
         * Compares the section of the first visible item with the section of the item after it.
         * When they differ, child 1 is where the new section begins, and the header is pushed up
         * by the amount that child overlaps it. For example, with a header 60 px tall and the
         * child's top at 40, distance is -max(60-40, 0) = -20. With the top at 70, distance is 0.
         */
        private void linearScroll(RecyclerView recyclerView) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            String currentSection = getSection(adapter.getItem(firstVisiblePosition));
            String nextSection = getSection(adapter.getItem(firstVisiblePosition + 1));

            int distance = 0;
            if (!TextUtils.equals(nextSection, currentSection)) {
                View nextView = recyclerView.getChildAt(1);
                int top = nextView.getTop();
                distance = -Math.max(section.getHeight() - top, 0);
            } else {
                distance = 0;
            }
            Log.e("section_debug", "distance=" + distance + "***currentSection=" + currentSection + "***nextSection=" + nextSection);
            updateSection(distance, currentSection, nextSection);
        }

        /**
         * If the first visible item is a full-width row, the next section starts right after it.
         * Otherwise the next three positions are searched for a full-width row, with 1 as the
         * default offset. Example: a note at position 5, notes at 6 and 7 and a header at 8 give
         * nextSectionViewIndex 3, and getChildAt(3) is taken as that header's view.
         */
        private void gridScroll(RecyclerView recyclerView) {
            GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int firstVisiblePosition = gridManager.findFirstVisibleItemPosition();
            String currentSection = getSection(adapter.getItem(firstVisiblePosition));
            String nextSection = "";
            int nextSectionViewIndex = 1;

            if (gridManager.getSpanSizeLookup().getSpanSize(firstVisiblePosition) == SECTION_COLUMNSPAN) {
                nextSection = getSection(adapter.getItem(firstVisiblePosition + nextSectionViewIndex));
            } else {
                for (int i = 1; i <= 3; i++) {
                    if (gridManager.getSpanSizeLookup().getSpanSize(firstVisiblePosition + i) == SECTION_COLUMNSPAN) {
                        nextSectionViewIndex = i;
                        break;
                    }
                }
                nextSection = getSection(adapter.getItem(firstVisiblePosition + nextSectionViewIndex));
            }

            int distance = 0;
            if (!TextUtils.equals(nextSection, currentSection)) {
                View nextView = recyclerView.getChildAt(nextSectionViewIndex);
                int top = nextView.getTop();
                distance = -Math.max(section.getHeight() - top, 0);
            } else {
                distance = 0;
            }
            updateSection(distance, currentSection, nextSection);
        }

        /**
         * Moves the header by distance and switches the label once less than 5 px of it stays
         * visible. Example: height 60 and distance -56 leave 4 px, so the next section's title is
         * shown; at -50, 10 px remain and the current title stays.
         */
        private void updateSection(int distance, String currentSection, String nextSection) {
            section.setTranslationY(distance);
            if (section.getHeight() - Math.abs(distance) < 5) {
                tv_section.setText(nextSection);
            } else {
                tv_section.setText(currentSection);
            }
        }

        /**
         * Adapter items are either NoteEntityWrap, whose section is read, or plain String section
         * labels, which are cast directly; any other item type would throw ClassCastException.
         */
        private String getSection(Object item) {
            return item instanceof LocalNoteAdapter.NoteEntityWrap ?
                    ((LocalNoteAdapter.NoteEntityWrap) item).getSection() : (String) item;
        }
    }

    /**
     * Loads the next page only after scrolling has stopped, not on every scroll frame.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    //判断是否滑到了底部？
                    if (shouldLoadMore()) {
                        loadData(getLastItemDataUpdateTime());
                    }
                    break;

                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // 拖动状态
                    break;

                case RecyclerView.SCROLL_STATE_SETTLING:
                    // 手指放开但是因为惯性还在继续滑动
                    break;
            }
        }

        /**
         * Reads the update time of the last loaded note to use as the next page key. On an empty
         * list get(-1) throws; the exception is printed and 0 is returned, which loadData treats
         * as the first page.
         */
        private int getLastItemDataUpdateTime() {
          List<NoteEntity> noteEntities = adapter.getData();
            int size = noteEntities.size();
            int time = 0;
            try {
                time = adapter.getData().get(size-1).getUpdateTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return time;
        }

        /**
         * A multiple of PAGE_SIZE is taken to mean more data may follow. With a page size of 20,
         * 40 loaded notes allow a load and 35 do not; 0 also passes the modulus check. The cast
         * also works in grid mode, since GridLayoutManager extends LinearLayoutManager.
         */
        private boolean shouldLoadMore() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rlv.getLayoutManager();
            int position = layoutManager.findLastCompletelyVisibleItemPosition();//最后一个完全可见的item
            int size = adapter.getData().size();
            return (size % LocalNotePresenter.PAGE_SIZE == 0) && adapter.isScrolledBottom(position);
        }
    }

    /**
     * Header background color used in list mode; set in onCreate from app_bg_color.
     */
    int appColor;
    /**
     * Matches the grid's span count of 3, so a row with this span fills the row; gridScroll uses
     * it to recognise section rows.
     */
    private final int SECTION_COLUMNSPAN = 3;

    /**
     * Only TYPE_NOTE items take a single column; every other view type takes the full width.
     */
    private class RecyclerviewSpan extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            int type = adapter.getItemViewType(position);
            switch (type) {
                case LocalNoteAdapter.TYPE_NOTE:
                    return 1;
                default:
                    return SECTION_COLUMNSPAN;
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * A null note, as sent from the menu, starts selection with nothing preselected. Starting the
     * ActionMode runs onCreateActionMode, and pull-to-refresh is disabled until
     * onDestroyActionMode turns it back on.
     */
    @Override
    public void startEditMode(NoteEntity noteEntity) {
        if (noteEntity != null) {
            adapter.getSelectedNotes().add(noteEntity);
        }
        fab.hide();
        actionMode = startActionMode(this);
        adapter.setMode(true);
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Removes deletedNotes from the adapter whether or not the delete succeeded and reports the
     * event only on success. Then it rebuilds the menu, whose edit item depends on the data size,
     * and reloads the first page.
     */
    @Override
    public void showDeleteResult(boolean isSuccess, Set<NoteEntity> deletedNotes) {
        showMsg(isSuccess ? getString(R.string.success_del_note, deletedNotes.size()) : getString(R.string.delete_fail));
        adapter.removeData(deletedNotes);
        invalidateOptionsMenu();
        if (isSuccess) {
            MTAReportUtil.getInstance(this).reportKeystring("click_list_view_delete_all", null);
        }
        loadData(0);
    }

    private void showMsg(String msg) {
        Snackbar.make(findViewById(R.id.activity_main), msg, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Runs again after every invalidateOptionsMenu call, so the layout toggle's icon and title and
     * the header color follow isGridLayoutManager. The edit item shows only when the adapter holds
     * data.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_layout).setIcon(isGridLayoutManager ? R.drawable.icon_more_list : R.drawable.icon_more_picture);
        menu.findItem(R.id.action_layout).setTitle(isGridLayoutManager ? R.string.menu_layout_type : R.string.suoluotu);
        tv_section.setBackgroundColor(isGridLayoutManager ? Color.WHITE : appColor);
        menu.findItem(R.id.action_edit).setVisible(adapter.getData().size() > 0);
        return true;
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.note_main_note_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                startEditMode(null);
                break;
            // A connected pen opens DeviceInfoActivity with the device as an extra; no device, or
            // no bound service, opens DeviceManageActivity. A RemoteException from the binder is
            // printed and nothing opens, but the analytics event is still reported.
            case R.id.action_device: {
                if (robotServiceBinder != null) {
                    RobotDevice device = null;
                    try {
                        device = robotServiceBinder.getConnectedDevice();
                        if (device != null) { // there is a robot device and go to deviceInfo
                            Intent intent = new Intent(this, DeviceInfoActivity.class);
                            intent.putExtra("device", device);
                            startActivity(intent);
                        }else { // there isn't a robot device connected
                            DeviceManageActivity.launch(this);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {// the pen service is not bound
                    DeviceManageActivity.launch(this);
                }
                MTAReportUtil.getInstance(this).reportKeystring("click_setting_equipment", null);
                break;
            }
            case R.id.action_layout:
                // Flips the layout, tells the adapter, swaps the manager and attaches the adapter
                // again so its items are rebuilt for the new layout. The choice is saved, and the
                // menu is invalidated to refresh its icon and the header color. Analytics gets "0"
                // for grid and "1" for list.
                isGridLayoutManager = !isGridLayoutManager;
                adapter.setGridLayout(isGridLayoutManager);
                rlv.setLayoutManager(isGridLayoutManager ? gridManager : linearManager);
                MTAReportUtil.getInstance(this).reportKeystring("click_thumbnail", isGridLayoutManager?"0":"1");
                rlv.setAdapter(adapter);
                sp.edit().putBoolean("local_note_layout_type", isGridLayoutManager).apply();
                invalidateOptionsMenu();
                break;
            case R.id.action_setting:
                Intent intent1 = new Intent(this, AboutActivity.class);
                intent1.putExtra("INTENT_KEY",getString(R.string.about_my_app));
                startActivity(intent1);
                break;
            default:
                break;
        }
        // Every case falls through to the superclass result, including the handled ones.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Stores the mode here as well, since startActionMode's return value is also assigned to
        // actionMode.
        getMenuInflater().inflate(R.menu.local_note_edit_mode, menu);
        actionMode = mode;

        return true;
    }

    /**
     * Re-run on each mode.invalidate: the title shows the selected count, delete is visible only
     * when at least one note is selected, and the select-all item reads cancel while mSelectTag is
     * true.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        int count = adapter.getSelectedNotes().size();

        String selected = getString(R.string.selected_count, count);
        mode.setTitle(selected);
        menu.findItem(R.id.action_delete).setVisible(count > 0);
        menu.findItem(R.id.action_all).setTitle(mSelectTag ? R.string.cancel : R.string.select_all);

        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_all:// 选定list选择框
                // Flips select-all, applies it to the adapter and invalidates the mode so the
                // count and titles refresh.
                mSelectTag = !mSelectTag;
                adapter.selectToggle(mSelectTag);
                mode.invalidate();
                break;
            case R.id.action_delete:// 删除
                // Confirming passes the adapter's selected set to the presenter and then ends the
                // action mode, which runs onDestroyActionMode and resets selection. The null
                // negative listener just closes the dialog.
                final Set<NoteEntity> selectedNotes = adapter.getSelectedNotes();
                pPwAlertDialog = new PPwAlertDialog.Builder(this)
                        .setMessage(getString(R.string.title_delete_items,
                                selectedNotes.size()))
                        .setTitle(R.string.title_dia_notice)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                presenter.deleteNote(selectedNotes);
                                actionMode.finish();
                                dialogInterface.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                pPwAlertDialog.show();
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Undoes everything startEditMode set up: it clears the mode reference and select-all, leaves
     * selection mode in the adapter and restores pull-to-refresh and the fab.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        mSelectTag = false;
        adapter.selectToggle(mSelectTag);
        adapter.setMode(false);
        swipeRefreshLayout.setEnabled(true);
        fab.show();
    }

    /**
     * The fab and the retry button open the create dialog. Any other view counts as a note item:
     * in selection mode it only refreshes the action mode, otherwise it opens the note from the
     * NoteEntityWrap stored in its tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
            case R.id.btn_retry:// 新建笔记
                CreateNoteDialog.newInstance().show(getSupportFragmentManager(), CreateNoteDialog.class.getName());
                break;
            default:
                if (actionMode != null) {
                    actionMode.invalidate();
                } else {
                    NoteEntity noteEntity = ((LocalNoteAdapter.NoteEntityWrap) v.getTag()).getNote();
                    toNoteActivity(noteEntity);
                }
                break;
        }
    }

    /**
     * A null result from note creation shows an error instead of opening the note.
     */
    @Override
    public void onCreateNoteResult(NoteEntity noteEntity) {
        if (noteEntity != null) {
            toNoteActivity(noteEntity);
        } else {
            showMsg(getString(R.string.note_add_error));
        }
    }

    @Override
    public void createNote(String noteName, boolean isHorizontal) {
        if (!TextUtils.isEmpty(noteName)) {
            presenter.createNote(noteName, isHorizontal, userInfo.getUserID());
        }
    }

    /**
     * Same rule as the two-argument version, with the style and the T9 flag passed through to the
     * presenter.
     */
    public void createNote(String noteName, boolean isHorizontal, int noteStyle, boolean isT9Style) {
        if (!TextUtils.isEmpty(noteName)) {
            presenter.createNote(noteName, isHorizontal, userInfo.getUserID(),noteStyle,isT9Style);
        }
    }

    /**
     * The fab is kept opposite to the progress view: hidden while loading, shown when loading
     * ends.
     */
    @Override
    public void showLoading(boolean isLoading) {
        progressLayout.showProgress(isLoading);
        if (isLoading) {
            fab.hide();
        } else {
            fab.show();
        }
    }

    @Override
    public void showRefresh(boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void showRetry(String msg) {
        progressLayout.showRetry(msg);
    }

    /**
     * Clears both loading indicators, then appends data for a next page or replaces the list for
     * page one. While select-all is on, the action mode is invalidated so its count matches the
     * new data.
     */
    @Override
    public void render(List<NoteEntity> data, boolean isAdd) {
        showRefresh(false);
        showLoading(false);
        if (isAdd) {
            adapter.addDatas(data);
        } else {
            adapter.setDatas(data);
        }

        invalidateOptionsMenu();

        if (mSelectTag) {
            actionMode.invalidate();
        }
      categoryNotes = data;
    }

    /**
     * Empty here; both overloads are protected, so a subclass can supply the navigation to a note.
     */
    protected void toNoteActivity(NoteEntity noteEntity) {
    }

    protected void toNoteActivity(NoteEntity noteEntity,int page) {
    }


    /**
     * Only logs the pen connection state and address; the list is not affected.
     */
    @Override
    public void onStateChanged(int state, String addr) {
        CLog.d("the stat is :"+state +" the address is :"+addr);
    }

    /**
     * This and the pen-service callbacks after it have empty bodies, so their events are ignored
     * on this screen.
     */
    @Override
    public void onPenServiceError(String msg) {

    }

    @Override
    public void onPageNumberOnly(int pageNumber) {

    }

    @Override
    public void onSupportPenPressureCheck(boolean flag) {

    }

    @Override
    public void onCheckPressurePen() {

    }

    @Override
    public void onCheckPressureFinish(int code) {

    }

    @Override
    public void onUpdateModuleFinished() {

    }

    /**
     * Neither password argument is read or stored here.
     */
    @Override
    public void setSyncPassWordWithOldPassWord(String pwd, String n_pwd) {

    }

    @Override
    public void onSetSyncPassWordWithOldPasswordCallback(int code) {

    }

    @Override
    public void opneReportedData() {

    }

    @Override
    public void closeReportedData() {

    }

    @Override
    public void cleanDeviceDataWithType(int type) {

    }

    @Override
    public void startSyncNoteWithPassWord(String passWord) {

    }

    @Override
    public void opneReportedDataCallBack(int code) {

    }

    @Override
    public void closeReportedDataCallBack(int code) {

    }

    @Override
    public void cleanDeviceDataWithTypeCallBack(int code) {

    }

    @Override
    public void startSyncNoteWithPassWordCallBack(int code) {

    }

    @Override
    public void requetMemorySizeCallBack(int size) {

    }
}
