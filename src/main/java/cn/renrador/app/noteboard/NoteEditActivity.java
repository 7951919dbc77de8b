/*
 * Shows a handwritten note's pages (blocks) as a horizontal strip of thumbnails and replays the
 * strokes of the current block on a WhiteBoardView, with the seekbar counting strokes drawn. In
 * play mode a block can be replayed or split at the seekbar position. In edit mode blocks are
 * selected, then merged or deleted. Playback is a chain: each stroke the board finishes drawing is
 * reported through onEvent as TRAILS_COMPLETE, which advances the seekbar and draws the next
 * stroke, then moves on to the next block. The flags isLoading, isPause and isEdit, together with
 * currentBlock, currentTrails and currentPosition, are shared by every handler and decide which
 * actions are allowed, and each structural change posts a sticky BlockChangedMessage.
 */
package cn.renrador.app.noteboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renrador.app.R;
import cn.renrador.app.anotations.LinearLayoutManagerHorizontal;
import cn.renrador.app.base.BaseActivity;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.config.CacheConfig;
import cn.renrador.app.message.BlockChangedMessage;
import cn.renrador.app.utils.MTAReportUtil;
import cn.renrador.app.utils.PPWriteToast;
import cn.renrador.app.utils.Utils;
import cn.renrador.app.utils.guideutil.GuideHelper;
import cn.renrador.app.widget.ProgressLayout;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.utils.log.CLog;
import cn.renrador.views.module.TrailsManageModule;
import cn.renrador.views.widget.WhiteBoardView;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class NoteEditActivity extends BaseActivity implements NoteEditContract.View,WhiteBoardView.WhiteBoardInterface,SeekBar.OnSeekBarChangeListener{
    @BindView(R.id.progress_view)
    ProgressLayout progressLayout;
    @BindView(R.id.white_board_view)
    WhiteBoardView white_board_view;
    @BindView(R.id.ibtn_play)
    ImageView ibtn_contrl;
    @BindView(R.id.btn_splite)
    Button btn_splite;
    @BindView(R.id.note_splite_ll)
    LinearLayout note_splite_ll;
    @BindView(R.id.note_merge_ll)
    LinearLayout note_merge_ll;
    @BindView(R.id.btn_combine)
    ImageView btn_combine;
    @BindView(R.id.note_index)
    TextView note_index;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.seekbar_rl)
    RelativeLayout seekbar_rl;
    @BindView(R.id.va_delete_split)
    ViewAnimator va_delete_split;
    @BindView(R.id.tv_combine)
    TextView tv_combine;
    /**
     * Injected with the horizontal qualifier and used as the thumbnail strip's layout manager.
     */
    @LinearLayoutManagerHorizontal
    @Inject
    LinearLayoutManager mLayoutManager;
    @Inject
    NoteEditThumbAdapter mAdapter;
    /**
     * Supplies the block list and each block's trails, and performs the split, merge and delete
     * operations on blocks.
     */
    @Inject
    TrailsManageModule mTrailsManager;
    /**
     * Cleared in onDestroy.
     */
    @Inject
    DaoSession daoSession;

    protected NoteEntity mNoteEntity;
    /**
     * Block keys read once in onCreate, used only to build the initial thumbnails.
     */
    List<String> blocks;
    /**
     * Strokes of currentBlock; the seekbar max is set to its size and playback indexes into it.
     */
    List<TrailsEntity> currentTrails;

    /**
     * True in selection (merge/delete) mode, false in playback mode.
     */
    boolean isEdit;
    /**
     * Starts true and becomes false only when the board reports TRAILS_COMPLETE during a bulk
     * load; while true, clicks are ignored and the seekbar is disabled.
     */
    boolean isLoading =true;
    boolean isPause = true;
    /**
     * Holds the value of isPause during a seekbar drag so it can be restored afterwards.
     */
    boolean mTrackingFlag;
    /**
     * Adapter position of currentBlock, passed to the adapter to highlight the current thumbnail.
     */
    private int currentPosition;
    String currentBlock;
    /**
     * The previous block and its position are passed to the adapter with the new current item.
     */
    private String oldBlock;
    private int oldPosition;
    /**
     * Passes the note under the extra "data" and the orientation flag under "isHorizontalNote",
     * both of which onCreate reads back.
     */
    public static void launch(Activity act, NoteEntity noteEntity,
            int requestCode,boolean isHorizontalNote) {
        Intent intent = new Intent(act, NoteEditActivity.class);
        intent.putExtra("data", noteEntity);
        intent.putExtra("isHorizontalNote",isHorizontalNote);
        act.startActivityForResult(intent, requestCode);
    }

    private boolean isHorizontalNote = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isHorizontalNote = getIntent().getBooleanExtra("isHorizontalNote",false);
        // The layout is chosen before ButterKnife.bind, because the bound ids must be present in
        // whichever layout was set.
        if(isHorizontalNote)
            setContentView(R.layout.activity_note_edit_layout_land);
        else
            setContentView(R.layout.activity_note_edit_layout);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressLayout.showProgress(false);
        mNoteEntity = getIntent().getParcelableExtra("data");
        // Without a note entity the manager is set up with an empty key and initBlock is not
        // called.
        if (mNoteEntity != null) {
            mTrailsManager.setup(mNoteEntity.getNoteKey()).initBlock();
        } else {
            mTrailsManager.setup("");
        }

        blocks = mTrailsManager.getBlockList();
        // onEvent accepts board events only when their data equals this tag.
        white_board_view.setTag("MAIN_WHITE_BOARD");
        white_board_view.setLoadIgnorePhoto(false);
        white_board_view.setBoardBackgroundResource(R.drawable.bg_note);
        white_board_view.setDataSaveDir(CacheConfig.Dir.DIR_NAME_DATA);


        currentBlock = mTrailsManager.getLastBlock();
        // When there is no last block, the strip and seekbar are never set up and isLoading stays
        // true, so taps and button clicks stay ignored.
        if (!TextUtils.isEmpty(currentBlock)) {
            seekBar.setOnSeekBarChangeListener(this);
            mAdapter.setIsHorizontalNote(isHorizontalNote);
            rlv.setLayoutManager(mLayoutManager);
            rlv.setAdapter(mAdapter);
            // Only blocks that have at least one trail get a thumbnail; if currentBlock has none,
            // currentTrails stays null and updateSeekbar leaves the seekbar unchanged.
            for (String block : blocks) {
                if (!TextUtils.isEmpty(block)) {
                    List<TrailsEntity> data = mTrailsManager.getTrails(block);
                    if (data != null && data.size() > 0) {
                        mAdapter.addData(new NoteEditThumbAdapter.ThumbEntity(data,block));
                        if(block.equals(currentBlock)) currentTrails = data;
                    }
                }
            }
            rlv.addItemDecoration(new NoteEditThumbAdapter.SpaceItemDecoration(10, this, mAdapter.getItemCount()));
            currentPosition = mTrailsManager.getBlockIndex(currentBlock);
            // An empty old block and position 0 are passed because no item was highlighted before.
            mAdapter.updateCurrentItem(currentBlock, currentPosition,"",0);

            // With head false the progress is set to the end, so the seekbar shows the whole page
            // as drawn.
            updateSeekbar(currentTrails, false);
            white_board_view.initDrawArea(currentTrails);

            // The guide is skipped once Utils.isUsed reports this screen key as used.
            if(!Utils.isUsed(this,"NoteEditActivity")){
                showGuide();
            }

        }
    }
    private void showGuide(){

        // Builds a single centered guide page that closes when its own button is tapped.
        final GuideHelper guideHelper = new GuideHelper(this);
        View guideView = guideHelper.inflate(R.layout.guide_activity_noteedit);
        guideView.findViewById(R.id.tmp_edit_ikonw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.dismiss();
            }
        });
        guideHelper.addPage(new GuideHelper.TipData(guideView,Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL));
        guideHelper.show(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(white_board_view!=null) {
            white_board_view.dispose();
            white_board_view=null;
        }

        // Clears the greenDAO session's cached entities once the screen is gone.
        daoSession.clear();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.note_edit_menu,menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_merge).setVisible(!isEdit);
        menu.findItem(R.id.action_normal).setVisible(isEdit);
        if(isEdit){
            setTitle(getString(R.string.title_note_edit));

            seekbar_rl.setVisibility(View.GONE);
            va_delete_split.setDisplayedChild(0);
            note_merge_ll.setVisibility(View.VISIBLE);
            // currentBlock is pre-selected and then cleared, so that on returning to play mode
            // loadBlock sees a different block and reloads it instead of returning early.
            mAdapter.selectedBlock(currentBlock);
            currentBlock = "";
        } else{
            setTitle(getString(R.string.title_note_play));
            va_delete_split.setDisplayedChild(1);
            note_merge_ll.setVisibility(View.INVISIBLE);
            seekbar_rl.setVisibility(View.VISIBLE);
            mAdapter.clearSelectedData();
            // Position -1 makes loadBlock recompute the index from the manager; on the first menu
            // preparation currentBlock already equals the last block, so this call does nothing.
            loadBlock(mTrailsManager.getLastBlock(),false,-1);
        }
        updateBtnState();
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()){
            case R.id.action_normal:
            case R.id.action_merge:
                // Entering edit mode requires playback to be paused, while leaving edit mode is
                // always allowed.
                if (!isEdit && !isPause) {
                    Toast.makeText(this, R.string.pause_first,Toast.LENGTH_SHORT).show();
                }else {
                    MTAReportUtil.getInstance(this).reportKeystring("click_notes_editing",null);
                    isEdit = !isEdit;
                    mAdapter.setIsEdit(isEdit);
                    invalidateOptionsMenu();
                }
            break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void inject(BaseActivityComponent baseActivityComponent) {
        DaggerNoteEditComponent.builder().baseActivityComponent(baseActivityComponent).noteEditModule(new NoteEditModule(this)).build().inject(this);
    }

    @Override
    protected boolean shouldKickToLogin() {
        return false;
    }

    /**
     * Called when a thumbnail is tapped; taps are refused while a bulk load is running or while
     * playback is running.
     */
    @Override
    public void setClickItem(int newCurrentPosition, NoteEditThumbAdapter.ThumbEntity entity) {
        if (isLoading) {
            PPWriteToast.show(this, "正在加载中，请稍后",Toast.LENGTH_SHORT);
            return;
        }

        if(!isPause){
            Toast.makeText(this, R.string.pause_first,Toast.LENGTH_SHORT).show();
            return;
        }

        if(!isEdit) {
            // In play mode the tapped block is loaded paused at the tapped position.
            loadBlock(entity.getBlock(),false,newCurrentPosition);
        }else{
            // Deselecting is refused when it would leave no selected block.
            if (entity.isSelected()){
                if(mAdapter.getSeletedData().size()<=1){
                    Toast.makeText(this, R.string.selete_at_least_oneitem,Toast.LENGTH_SHORT).show();
                    return;
                }
                entity.setSelected(false);
            }else{
                entity.setSelected(true);
            }
                // Redraws the board with the combined trails of all selected blocks and refreshes
                // the tapped thumbnail.
                loadSeletedBlockItem(entity.getBlock());
        }

        updateBtnState();
    }

    @Override
    public void onClick(View v) {
        if(!isLoading){
            switch (v.getId()) {
                case R.id.ibtn_play:
                    isPause = !isPause;
                    performPlay();
                    break;
                // Walks the selected list from the end, folding each block into the one before it;
                // with A, B and C selected, C merges into B at C's last end time, then B merges
                // into A, leaving only A.
                case R.id.note_merge_ll:
                    if (isPause) {
                        int count = mAdapter.getSeletedData().size();
                        if(count<2){
                            Toast.makeText(this, R.string.merge_msg,Toast.LENGTH_SHORT).show();
                        }
                        String toBlock = "";
                        for (int i = count - 1; i >= 1; i--) {
                            String block = mAdapter.getSeletedData().get(i).getBlock();
                            toBlock = mAdapter.getSeletedData().get(i - 1).getBlock();
                            currentTrails = mTrailsManager.getTrails(block);
                            if (currentTrails.size() > 0) {
                                // The merge time is the end time of the merged block's last
                                // stroke.
                                long timeStamp = currentTrails.get(mTrailsManager.getTrails(block).size() - 1).getEndTime();
                                mTrailsManager.mergeBlock(toBlock,block, timeStamp);
                                MTAReportUtil.getInstance(this).reportKeystring("complete_handwriting_merge",null);
                            } else {//当合并的页为空页时 文字页面需要同时删除该页
                                mTrailsManager.delBlock(block);
                            }

                            // The merged entry is also dropped from the selected list, so after
                            // the loop only the first selected item remains.
                            mAdapter.getSeletedData().remove(i);
                            mAdapter.removeItem(block);
                        }
                        // Sticky posting keeps the message available to subscribers that register
                        // later.
                        EventBus.getDefault().postSticky(new BlockChangedMessage());
                        mAdapter.updateItem(toBlock, mTrailsManager.getTrails(toBlock));
                    } else {
                        Toast.makeText(this, R.string.pause_first, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.note_splite_ll:
                    if (mAdapter.getItemCount() > 1) {
                        // Deleting is refused when every thumbnail is selected or only one exists,
                        // so at least one page always remains.
                        if(mAdapter.getItemCount()==mAdapter.getSeletedData().size()){
                            alertMsg(getResources().getString(R.string.selete_delete_item));
                            return;
                        }

                        new AlertDialog.Builder(this).setTitle(R.string.title_dia_notice).setMessage(R.string.title_check_page_del).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads element 0 on each pass and runs until the selected list is
                                // empty.
                                while (mAdapter.getSeletedData().size() > 0) {
                                    mTrailsManager.delBlock(mAdapter.getSeletedData().get(0).getBlock());
                                    mAdapter.removeItem(mAdapter.getSeletedData().get(0).getBlock());
                                }
                                EventBus.getDefault().postSticky(new BlockChangedMessage());
                                // After deletion, the last block becomes the selection and is
                                // drawn.
                                mAdapter.selectedBlock(mTrailsManager.getLastBlock());
                                loadSeletedBlockItem(mTrailsManager.getLastBlock());
                            }
                        }).setNegativeButton(R.string.cancel, null).create().show();
                    } else {
                        alertMsg(getString(R.string.title_del_view_last));
                    }
                    break;
                case R.id.btn_splite:
                    if (isPause) {
                        MTAReportUtil.getInstance(this).reportKeystring("complete_handwriting_split", null);
                        long timeStamp = 0;
                        // updateBtnState enables this button only when 0 < progress < max, so
                        // progress - 1 is the last stroke currently shown; with progress 4, the
                        // split time is the end time of stroke 3.
                        if(currentTrails!=null&&currentTrails.size()> seekBar.getProgress()-1) {
                            timeStamp = currentTrails.get(seekBar.getProgress()-1).getEndTime();
                        }

                        if((timeStamp+"").endsWith("000000")){//时间戳以000000结尾时缩小1000倍
                            timeStamp = timeStamp/1000;
                        }
                        // The returned trails stay in currentBlock; the remainder becomes the next
                        // block, which is read back and inserted after the current thumbnail at
                        // pos + 1.
                        List<TrailsEntity> res = mTrailsManager.divideBlock(currentBlock, timeStamp);
                        EventBus.getDefault().postSticky(new BlockChangedMessage());

                        currentTrails = res;
                        white_board_view.loadTrails(res);

                        updateSeekbar(res, false);
                        int pos = mAdapter.updateItem(currentBlock, res);
                        String block = mTrailsManager.getNextBlock(currentBlock);
                        CLog.d("------------" + mTrailsManager.getPageFromDB(block));
                        mAdapter.addData(new NoteEditThumbAdapter.ThumbEntity(mTrailsManager.getTrails(block),block), pos + 1);
                    } else {
                        Toast.makeText(this, R.string.pause_first, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
            updateBtnState();
        }
    }
/**
 * 回放控制
 * */
    private void performPlay() {
        // Does something only while playing; at the end it restarts from stroke 0, otherwise it
        // continues from the current progress.
        if(!isPause) {
            if(seekBar.getProgress()>=seekBar.getMax()){
                playTrailByIndex(0);
            }else{
                playTrailByIndex(seekBar.getProgress());
            }
        }
    }

    private void updateSeekbar(List<TrailsEntity> trails,boolean head){
        // The max becomes the number of strokes; for 12 strokes the progress becomes 0 when head
        // is true and 12 otherwise, and a null list leaves the seekbar unchanged.
        if(trails!=null){
            int max =trails.size();
            seekBar.setMax(max);
            seekBar.setProgress(head?0:max);
            updateBtnState();
        }
    }

    private void playTrailByIndex(int index){

        // Starting at 0 clears the board, so a replay begins from a blank page.
        if(index == 0)
            white_board_view.cleanScreenSelf();

        // The progress is set to the stroke's index before drawing, and onEvent adds one when
        // drawing completes, so the progress counts the strokes drawn; an index past the end
        // clears the board and pauses.
        if(index<currentTrails.size()) {
            seekBar.setProgress(index);
            white_board_view.loadTrails(currentTrails.get(index),true);
        }else{
            white_board_view.cleanScreenSelf();
            isPause = true;
        }
    }

    /**
     * Only during playback, asks the adapter for the block after currentBlock and autoplays it at
     * the next position, recursing past blocks that have no trails; returns true when a next block
     * was found.
     */
    private boolean loadNextBlock(){
        boolean isExistBlluk = false;
        if (!isPause){
            String block = mAdapter.getNextBlock(currentBlock);
            if(!TextUtils.isEmpty(block)) {
                loadBlock(block,true,currentPosition+1);
                if(currentTrails.size()<=0)
                    loadNextBlock();
                isExistBlluk = true;
            }
        }
        return isExistBlluk;
    }

    private void loadBlock(String block,boolean autoPlay,int currentPosition){

        // Does nothing for a null block or for the block already current.
        if (!TextUtils.equals(block,currentBlock) && block!=null){
            // A position of -1 recomputes the index from the manager's last block and forgets the
            // old block.
            if(currentPosition != -1) {
                oldPosition= this.currentPosition;
                oldBlock = currentBlock;
                this.currentPosition = currentPosition;
            }else{
                oldBlock =null;
                this.currentPosition = mTrailsManager.getBlockIndex(mTrailsManager.getLastBlock());
            }

            currentBlock = block;
            currentTrails = mTrailsManager.getTrails(currentBlock);
            mAdapter.updateCurrentItem(currentBlock,currentPosition,oldBlock,oldPosition);

            // Autoplay starts at progress 0 with the first stroke; otherwise all strokes load at
            // once under the loading flag, which the next TRAILS_COMPLETE clears.
            isPause = !autoPlay;

            updateSeekbar(currentTrails,true);
            if(autoPlay) {
                playTrailByIndex(0);
            }else{
                updateIsLoading(true);
                seekBar.setProgress(currentTrails.size());
                white_board_view.loadTrails(currentTrails);
            }

        }
    }

    private void loadSeletedBlockItem(String selectedBlock){
        // Concatenates the trails of the selected blocks in selection order, appending to the list
        // obtained for the first one; with nothing selected the board is cleared.
        List<TrailsEntity> selectedTrails = null;
        if(mAdapter.getSeletedData().size()>0) {
            for (int i=0;i<mAdapter.getSeletedData().size();i++){
                if (i == 0){
                    selectedTrails = mTrailsManager.getTrails(mAdapter.getSeletedData().get(i).getBlock());
                }else{
                    selectedTrails.addAll(mTrailsManager.getTrails(mAdapter.getSeletedData().get(i).getBlock()));
                }

            }

            white_board_view.loadTrails(selectedTrails);
        }else {
            white_board_view.cleanScreenSelf();
        }
        mAdapter.updateItem(selectedBlock,mTrailsManager.getTrails(selectedBlock));
    }

    private void playNextBluck(){
        // Playback pauses when there is no next block to move to.
        isPause = !loadNextBlock();
    }

    @Override
    public DeviceType getDeviceType() {
        // These getters read from mNoteEntity; only getIsHorizontal checks it for null.
        return DeviceType.toDeviceType(mNoteEntity.getDeviceType());
    }

    @Override
    public String getNoteKey() {
        return mNoteEntity.getNoteKey();
    }

    @Override
    public String getNewNoteName() {
        // Pen settings return fixed values, since this screen only replays strokes.
        return null;
    }

    @Override
    public float getPenWeight() {
        return 0;
    }

    @Override
    public int getPenColor() {
        return 0;
    }

    @Override
    public float getIsRubber() {
        return 0;
    }

    @Override
    public boolean getIsPressure() {
        return false;
    }

    @Override
    public boolean getIsHorizontal() {
        return mNoteEntity!=null && mNoteEntity.getIsHorizontal()>0;
    }

    @Override
    public long getCurrUserId() {
        return mNoteEntity.getUserId();
    }

    @Override
    public boolean onEvent(WhiteBoardView.BoardEvent event, Object data) {
        if(event==WhiteBoardView.BoardEvent.ERROR_SCENE_TYPE)return false;
        if(data!=null&&"MAIN_WHITE_BOARD".equals(data)){

            switch (event){
                case TRAILS_LOADING:
                    // The progress spinner is shown only during a bulk load, not during
                    // stroke-by-stroke playback.
                    if(isLoading){
                        progressLayout.showProgress(true);
                    }
                    break;
                case TRAILS_COMPLETE:
                    // The end of a bulk load clears loading and calls performPlay, which resumes
                    // only if playback was not paused.
                    if(isLoading){
                        progressLayout.showProgress(false);
                        updateIsLoading(false);
                        performPlay();
                        break;
                    }
                    // One stroke has finished; with max 5 and progress 3 the value becomes 4 and
                    // stroke 4 plays, and once the value reaches 5 playback moves on to the next
                    // block.
                    int value = seekBar.getProgress()+1;
                    seekBar.setProgress(value);

                    if(!isPause) {
                        if (value < seekBar.getMax()) {
                            playTrailByIndex(value);
                        } else {
                            playNextBluck();
                        }
                    }else {
                        updateBtnState();
                        break;
                    }

                    updateBtnState();
                    break;
                case BOARD_AREA_COMPLETE:
                    progressLayout.showProgress(false);
                    break;
                default:
                    break;
            }
            return true;

        }
        return true;
    }

    @Override
    public boolean onMessage(String msg, Object data) {

        return true;
    }
    private void updateIsLoading(boolean loading){
        isLoading = loading;
        // The seekbar is disabled while a bulk load is running, so a drag cannot start mid-load.
        seekBar.setEnabled(!isLoading);
    }
    private void updateBtnState() {
        int process = this.seekBar.getProgress();


        ibtn_contrl.setImageResource(isPause?R.mipmap.play:R.mipmap.stop);

        // Splitting needs a paused play mode and a split point strictly inside the block; with max
        // 8, progress must be between 1 and 7.
        boolean spliteEanble = process>0&&process<seekBar.getMax()&&isPause&&!isEdit;
        btn_splite.setTextColor(spliteEanble?getResources().getColor(R.color.actionbarText):getResources().getColor(R.color.gray));
        btn_splite.setEnabled(spliteEanble);

        // Merging needs a paused edit mode with at least two blocks selected.
        boolean combineEanble = isPause&&mAdapter.getSeletedData().size()>1&&isEdit;
        btn_combine.setImageResource(combineEanble?R.mipmap.icon_merge_optional:R.mipmap.icon_merge_unselected);
        note_merge_ll.setEnabled(combineEanble);
        tv_combine.setTextColor(combineEanble?getResources().getColor(R.color.actionbarText):getResources().getColor(R.color.gray));

        // Play mode shows "position/count", and edit mode shows the selected count.
        if(!isEdit)
            note_index.setText(mAdapter.getBlockPosition(currentBlock)+"/"+mAdapter.getItemCount());
        else
            note_index.setText(getString(R.string.seleted_num,mAdapter.getSeletedData().size()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging forces a pause so that stroke completions do not move the progress, and the
        // previous state is kept for restoring.
        mTrackingFlag = isPause;
        isPause = true;
    }

    @Override
    public void onPageInfoUpdated(String s) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restores the earlier state and redraws the first progress strokes at once, for example
        // strokes 0 to 2 at progress 3; the TRAILS_COMPLETE that ends this load calls performPlay,
        // which resumes playback if it was running before the drag.
        isPause = mTrackingFlag;
        updateBtnState();
        updateIsLoading(true);
        if(currentTrails!=null) {
            white_board_view.loadTrails(currentTrails.subList(0, seekBar.getProgress()), false, false);
        }
    }
}
