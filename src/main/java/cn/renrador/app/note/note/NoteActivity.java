/*
 * Hosts the portrait whiteboard screen for one note and keeps it in step with the pen device. The
 * static launch helpers open this activity, or NoteActivity_land when the note's horizontal flag
 * is 1, and pass the note key, device type and direction as extras. onCreate binds the views, then
 * setUpToolbar runs initView, which registers this activity as the callback for every tool view.
 * Pen positions and page/category reports from the device drive navigation: a stored category that
 * differs from the current note key relaunches for that note, and a differing page makes showPage
 * jump to a block or insert one. Photo-edit mode swaps the tool panel and the menu items, and
 * block snapshots are saved after page turns, after trails load and on pause.
 */
package cn.renrador.app.note.note;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.module.device.DeviceInfoActivity;
import cn.renrador.app.module.device.DeviceManageActivity;
import cn.renrador.app.module.iresource.NoteShareActivity;
import cn.renrador.app.module.note.EraserView;
import cn.renrador.app.module.note.InsertView;
import cn.renrador.app.module.note.PaintModeView;
import cn.renrador.app.module.note.PaintStrokeView;
import cn.renrador.app.module.note.SingleCheckLayout;
import cn.renrador.app.note.R;
import cn.renrador.app.noteboard.BaseNoteActivity;
import cn.renrador.app.noteboard.BaseNoteModule;
import cn.renrador.app.noteboard.NoteEditActivity;
import cn.renrador.app.utils.MTAReportUtil;
import cn.renrador.app.utils.PPWriteToast;
import cn.renrador.app.utils.PreferencesUtil;
import cn.renrador.app.utils.Utils;
import cn.renrador.app.utils.fileutil.FileUtils;
import cn.renrador.app.utils.guideutil.GuideHelper;
import cn.renrador.model.entity.note.BlockEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.model.RobotDevice;
import cn.renrador.utils.log.CLog;
import cn.renrador.views.widget.WhiteBoardView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 白板页面
 */
public class NoteActivity extends BaseNoteActivity {


    /**
     * Child 0 holds the drawing tools and child 1 the photo-edit tools; onEvent and stopEditPhoto
     * switch between them.
     */
    @BindView(R.id.va_tool_switcher)
    ViewAnimator va_tool_switcher;

    /**
     * Its checked state decides the eraser width that getIsRubber returns.
     */
    @BindView(R.id.eraserView)
    EraserView eraserView;
    @BindView(R.id.press_page)
    TextView press_page;
    @BindView(R.id.sl_tool_parent)
    SingleCheckLayout singleCheckLayout;
    @BindView(R.id.insertView)
    InsertView insertView;
    @BindView(R.id.paintModeView)
    PaintModeView paintModeView;
    @BindView(R.id.paintStrokeView)
    PaintStrokeView paintStrokeView;



    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.tv_page)
    TextView tv_page;
    /**
     * Shows "category/pageNumber" after a page report and is hidden when the current block has no
     * positive page number.
     */
    @BindView(R.id.current_page)
    TextView current_page;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.add_two)
    Button button;

    private HashMap<String,Integer> stringIntegerHashMap;
    /**
     * Page number of the current block, read from whiteBoardView.pageNumber() in showPage and on
     * TRAILS_COMPLETE, and set to the stored page after showPage jumps.
     */
    private int number = 0;
    private int current_p = 0;
    /**
     * Set when the left or right arrow turns the page, and cleared by the next TRAILS_COMPLETE
     * event.
     */
    private boolean fanye = false; /* 翻页判断标志 */
    /**
     * Block key returned by the latest toFrontBlock or toNextBlock call.
     */
    private String currenBlock ;

    /**
     * Does nothing for a null note or an empty note key. With CLEAR_TOP plus SINGLE_TOP, an
     * instance already in the task is brought to the front and receives the intent instead of
     * being recreated, and KEY_REFRESH_BLOCK carries isRefresh.
     */
    public static void launch(Context context, NoteEntity entity, boolean isRefresh) {
        if (entity == null || TextUtils.isEmpty(entity.getNoteKey())) {
            return;
        }
        final Intent intent;
        if (entity.getIsHorizontal() == 1) {
            intent = new Intent(context, NoteActivity_land.class);
        } else {
            intent = new Intent(context, NoteActivity.class);
        }
        intent.putExtra(KEY_NOTE_KEY, entity.getNoteKey());
        intent.putExtra(KEY_NOTE_DEVICE, entity.getDeviceType());
        intent.putExtra(KEY_NOTE_DIRECTION, entity.getIsHorizontal());
        intent.putExtra(KEY_REFRESH_BLOCK, isRefresh);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the launch above, plus the target page under the Page extra key.
     */
    public static void launch(Context context, NoteEntity entity, boolean isRefresh,int page) {
        if (entity == null || TextUtils.isEmpty(entity.getNoteKey())) {
            return;
        }
        final Intent intent;
        if (entity.getIsHorizontal() == 1) {
            intent = new Intent(context, NoteActivity_land.class);
        } else {
            intent = new Intent(context, NoteActivity.class);
        }
        intent.putExtra(Page, page);
        intent.putExtra(KEY_NOTE_KEY, entity.getNoteKey());
        intent.putExtra(KEY_NOTE_DEVICE, entity.getDeviceType());
        intent.putExtra(KEY_NOTE_DIRECTION, entity.getIsHorizontal());
        intent.putExtra(KEY_REFRESH_BLOCK, isRefresh);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Sets neither CLEAR_TOP nor SINGLE_TOP and passes no refresh flag, so only the manifest
     * launch mode governs reuse.
     */
    public static void launch(Context context, NoteEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getNoteKey())) {
            return;
        }
        final Intent intent;
        if (entity.getIsHorizontal() == 1) {
            intent = new Intent(context, NoteActivity_land.class);
        } else {
            intent = new Intent(context, NoteActivity.class);
        }
        intent.putExtra(KEY_NOTE_KEY, entity.getNoteKey());
        intent.putExtra(KEY_NOTE_DEVICE, entity.getDeviceType());
        intent.putExtra(KEY_NOTE_DIRECTION, entity.getIsHorizontal());
        context.startActivity(intent);
    }



    /**
     * Builds the Dagger component with a BaseNoteModule bound to this activity and fills the
     * injected fields listed in NoteActivity_MembersInjector.
     */
    @Override
    protected void inject(BaseActivityComponent baseActivityComponent) {
        DaggerNoteComponent.builder()
                .baseActivityComponent(baseActivityComponent)
                .baseNoteModule(new BaseNoteModule(this))
                .build().inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the annotated fields up in
        // it, and setUpToolbar must follow bind because it reaches initView, which uses those
        // fields.
        setContentView(getContentLayout());
        ButterKnife.bind(this);
        setUpToolbar();
        Gson gson = new Gson();

        // Debug button that undoes the last trail, then logs as JSON the IDs of the new last trail
        // by order and by insert time, each only if it exists.
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 whiteBoardView.backTrail();
                TrailsEntity trailsEntity = whiteBoardView.getlastTrail();
                TrailsEntity entity = whiteBoardView.getlastTrailByInserTime();
                if (trailsEntity != null)
                    CLog.json(gson.toJson(trailsEntity.getTrailID()));
                if (entity != null)
                    CLog.json(gson.toJson(entity.getTrailID()));
            }
        });
    }

    /**
     * Checks paint mode at start so the board opens in drawing mode. The eraser view also receives
     * the board itself.
     */
    @Override
    protected void initView() {
        super.initView();
        singleCheckLayout.setChildCheckListener(this);
        paintModeView.setPaintModeCallback(this);
        paintModeView.setChecked(true);
        paintStrokeView.setCallback(this);
        eraserView.setEraserCallback(this,whiteBoardView);
        insertView.setInsertCallbcak(this);
        iv_edit.setOnClickListener(this);

    }

    /**
     * Protected so a subclass can return a different layout.
     */
    protected int getContentLayout() {
        return R.layout.activity_note;
    }

    /**
     * Shows the up arrow, removes the bar shadow and runs initView. The guide appears only when
     * Utils.isUsed returns false for the "NoteActivity" key.
     */
    protected void setUpToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        initView();
        if (!Utils.isUsed(this, "NoteActivity")) {
            showGuide();
        }
    }

    /**
     * Builds a one-page guide overlay centered on screen that closes when its confirm button is
     * tapped.
     */
    private void showGuide() {
        final GuideHelper guideHelper = new GuideHelper(this);
        View guideView = guideHelper.inflate(R.layout.guide_activity_note);
        guideView.findViewById(R.id.tmp_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.dismiss();
            }
        });
        guideHelper.addPage(new GuideHelper.TipData(guideView, Gravity.CENTER));
        guideHelper.show(false);
    }

    /**
     * 更新菜单
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // getPenService() may be null or may throw RemoteException. The catch-all keeps the menu
        // usable and leaves the device icon as it was.
        try {
            if (getPenService().getConnectedDevice() != null)
                menu.findItem(R.id.action_device).setIcon(R.mipmap.icon_connect);
            else
                menu.findItem(R.id.action_device).setIcon(R.mipmap.icon_dis_connected);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In photo-edit mode only the OK action shows and device and share are hidden, and the
        // reverse holds otherwise. stopEditPhoto and ON_IMAGE_EDIT call invalidateOptionsMenu so
        // that this method runs again.
        if (whiteBoardView.getIsPhotoEdit()) {
            menu.findItem(R.id.action_ok).setVisible(true);
            menu.findItem(R.id.action_device).setVisible(false);
            menu.findItem(R.id.action_share).setVisible(false);
        } else {
            menu.findItem(R.id.action_ok).setVisible(false);
            menu.findItem(R.id.action_device).setVisible(true);
            menu.findItem(R.id.action_share).setVisible(true);
        }
        return true;

    }

    /**
     * Setup the actions and elements of the actionBar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note_board_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // While a photo is being edited, any item, home included, only ends the edit and is
        // consumed.
        if (whiteBoardView.getIsPhotoEdit()) {
            stopEditPhoto();
        } else {
            switch (item.getItemId()) {
                case R.id.action_share:
                    // Passes the board's block keys, cast to ArrayList, together with the note
                    // key.
                    NoteShareActivity.lanuch(this, (ArrayList<String>) whiteBoardView.getBlockList(), whiteBoardView.getNoteKey());
                    MTAReportUtil.getInstance(this).reportKeystring("click_share_notes", null);
                    break;
                case R.id.action_device:
                    // With a connected device the user sees its info screen, and with no service
                    // or no device the device manager opens. A RemoteException is only printed,
                    // and the click is still reported.
                    if (getPenService() != null) {
                        try {
                            RobotDevice device = getPenService().getConnectedDevice();
                            if (device != null) {
                                Intent intent = new Intent(this, DeviceInfoActivity.class);
                                intent.putExtra("device", device);
                                startActivity(intent);
                            } else {
                                DeviceManageActivity.launch(this);//设备管理页面
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        DeviceManageActivity.launch(this);//设备管理页面
                    }
                    MTAReportUtil.getInstance(this).reportKeystring("click_whiteboard_equipment", null);
                    return true;
                case R.id.action_ok:
                    stopEditPhoto();
                    return true;
                case R.id.action_snapshot:
                    // onRequestPermissionsResult(16) saves the snapshot and offers to share it
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 16);
                    return true;
            }
            // Items not handled above, such as home, go to the base class.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        return super.onPrepareOptionsPanel(view, menu);
    }

    /**
     * Shared handler for the ButterKnife-bound views and for the listener set on iv_edit in
     * initView.
     */
    @Override
    @OnClick({R.id.iv_stretch, R.id.iv_full_screen, R.id.iv_rotate, R.id.iv_delete,
            R.id.iv_edit,R.id.iv_left,R.id.iv_right,R.id.add_two,
    })
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_two:

                List<TrailsEntity> trailsEntities = whiteBoardView.trailsEntityList();
                if (trailsEntities.size() > 1 && trailsEntities.get(1).getTrails().size() > 1) {
                    List<PointEntity> trails = trailsEntities.get(1).getTrails();
                    trails.get(1).getX();
                }


                break;
            case R.id.iv_left:
                // In photo-edit mode an arrow only leaves the edit. Otherwise it marks a page
                // turn, moves to the previous block and saves a snapshot with the false argument.
                if (whiteBoardView.getIsPhotoEdit()) {
                    stopEditPhoto();
                }else{
                    fanye = true;
                   currenBlock = toFrontBlock();
                    whiteBoardView.saveBlockSnapshot(false, new WhiteBoardView.SaveBitmapCallback() {
                        @Override
                        public void saveSucc(String path) {
                        }
                    });

                }


                break;
            case R.id.iv_right:

                // Mirror of the left arrow, moving to the next block instead.
                if (whiteBoardView.getIsPhotoEdit()) {
                    stopEditPhoto();
                }else {
                    fanye = true;
                    currenBlock = toNextBlock();
                    whiteBoardView.saveBlockSnapshot(false, new WhiteBoardView.SaveBitmapCallback() {
                        @Override
                        public void saveSucc(String path) {
                        }
                    });


                }

                break;

            case R.id.iv_edit:
                toNoteEdit();
                break;
            case R.id.iv_stretch:
                // Fits the photo inside the view, while full screen below crops it to fill the
                // view.
                whiteBoardView.setPhotoScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case R.id.iv_full_screen:
                whiteBoardView.setPhotoScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case R.id.iv_rotate:
                whiteBoardView.currPhotoRotate90();
                break;
            case R.id.iv_delete:
                // The photo is removed first, then edit mode is left so the tool panel and menu
                // reset.
                whiteBoardView.delCurrEditPhoto();
                stopEditPhoto();
                break;
        }
    }

    @Override
    protected boolean shouldKickToLogin() {
        return false;
    }

    @Override
    public float getPenWeight() {
        return PaintStrokeView.getStrokeSize();
    }

    @Override
    public int getPenColor() {
        return PaintStrokeView.getStrokeColor();
    }

    /**
     * Eraser width is 20 times the stroke size, so a stroke of 2 gives 40. It is 0 whenever the
     * eraser view is unchecked.
     */
    @Override
    public float getIsRubber() {
        return eraserView.isChecked() ? 20 * PaintStrokeView.getStrokeSize() : 0;
    }

    /**
     * 内部调用跳转编辑页面
     */
    @Override
    public void toNoteEdit() {
        // Opens the editor for the board's current note, passing 0 and the note's orientation.
        NoteEditActivity.launch(this, whiteBoardView.getNoteEntity(), 0, isHorizontalNote);
    }

    @Override
    public void onPageInfoUpdated(String pageInfo) {
        tv_page.setText(pageInfo);
    }

    @Override
    public void onPageInfo(int currentPage, int totalPage) {
        super.onPageInfo(currentPage, totalPage);
    }

    /**
     * After the base handling, opens or creates the note for this category and shows e.g. "3/12"
     * for category 3 and page 12.
     */
    @Override
    public void onPageNumberAndCategory(int pageNumber, int category) {
        super.onPageNumberAndCategory(pageNumber, category);
        createNote(pageNumber, category);
        current_page.setVisibility(View.VISIBLE);
        current_page.setText(category + "/" + pageNumber);
    }

    /**
     * Builds a note whose key is the category as a string, titled from the category and oriented
     * like this screen. Device type is copied from the connected device only when the service and
     * a device exist, and a RemoteException is printed while the note is still created.
     */
    public void createNote(int pageNumber, int category) {
        NoteEntity newNoteEntity = new NoteEntity();
        newNoteEntity.setTitle(getString(R.string.note_name_default_t9, "" + category));
        newNoteEntity.setIsHorizontal(isHorizontalNote ? 1 : 0);
        newNoteEntity.setNoteKey(String.valueOf(category));
        try {
            if (getPenService() != null && getPenService().getConnectedDevice() != null) {
                if (getPenService().getConnectedDevice().getConnectType() == DeviceType.T9A.getValue()) {
                    newNoteEntity.setDeviceType(DeviceType.T9A.getValue());
                } else {
                    newNoteEntity.setDeviceType(getPenService().getConnectedDevice().getConnectType());
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        newNoteEntity.setUserId(getCurrUserId());
        mNoteManageModule.createNote(newNoteEntity);
        // The note is read back by its key so launch gets the stored record, and launch does
        // nothing if that is null.
        NoteEntity noteEntity = mNoteManageModule.getNoteEntity("" + category);
        launch(this, noteEntity, true);

        // When the board already shows this category's note, a matching key goes to showPage and
        // the stored page. The other branch inserts a block for pageNumber and moves to it.
        if (noteEntity != null && whiteBoardView != null && TextUtils.equals(whiteBoardView.getNoteEntity().getNoteKey(), "" + category) )
            {

                if (TextUtils.equals(getWhiteBoardView().getNoteKey(),noteEntity.getNoteKey())){
                        showPage();

                }
                else {

                    PPWriteToast.show("类型一样.", Toast.LENGTH_LONG);
                    String block = getWhiteBoardView().insertBlock(pageNumber);
                    getWhiteBoardView().toBlock(block);

                }


            }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set once a relaunch for another category has been requested, so later pen events on this
     * instance do not relaunch again. Nothing in this class resets it.
     */
    private boolean flag = false;

    /**
     * Compares the stored category with the current note key. When they differ, the note for that
     * category is launched once. When they match and the current block's page differs from the
     * stored page, showPage runs. Every event still goes to the base class afterwards.
     */
    @Override
    public void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state) {
        String category = PreferencesUtil.getCategory();
        int page = PreferencesUtil.getPage();
        String nowKey = whiteBoardView.getNoteKey();
        if (!TextUtils.equals(category, nowKey) && !flag) {
            CLog.d(String.format("the category is %s, the nowNoteKey is :%s", category, nowKey));
            flag = true;
            NoteEntity noteEntity = mNoteManageModule.getNoteEntity(category);
            launch(this, noteEntity,true);
        }
        //不相等说明不是当前记录，只有相同的时候切换page
        else if (TextUtils.equals(category, nowKey) && whiteBoardView.blockEnetity() != null) {
            if (page != whiteBoardView.blockEnetity().getPageNumber() )
                showPage();
        }

        super.onPenPositionChanged(deviceType, x, y, pressure, state);
    }

    /**
     * 显示页码
     */
    public void showPage() {
        number = whiteBoardView.pageNumber();
        final int tmpPage = PreferencesUtil.getPage();
        if (number != tmpPage && tmpPage > 0) {
            HashMap<Integer, String> pageBlockMap = whiteBoardView.getBlockKeyPageHash();
            if (pageBlockMap != null && pageBlockMap.containsKey(PreferencesUtil.getPage())) {
                String blockKey  =  pageBlockMap.get(PreferencesUtil.getPage());
                if (getWhiteBoardView() != null && getWhiteBoardView().getIsDrawAreaComplete())
                {
                    getWhiteBoardView().toBlock(blockKey);
                    number = tmpPage;
                }
            } else {
                getWhiteBoardView().insertBlock(tmpPage);
            }
        }
    }

    @Override
    public void setPageValue(int page, String block) {
        stringIntegerHashMap = new HashMap<>();
        if (stringIntegerHashMap.containsKey(block)) {
            stringIntegerHashMap.get(block);
        }
    }

    @Override
    public boolean onEvent(WhiteBoardView.BoardEvent event, Object tag) {
        // The base class result is returned unchanged, and the cases below only adjust this
        // screen.
        boolean flag = super.onEvent(event, tag);
        switch (event) {
            case ERROR_SCENE_TYPE:
                // The message names the vertical orientation when this note is horizontal, and the
                // horizontal one otherwise.
                alertMsg(getString(R.string.error_note_scene, getIsHorizontal() ? getString(R.string.vertical) : getString(R.string.horizontal)), true, R.string.error_note_scene);
                break;
            case ON_IMAGE_DELETE:
                va_tool_switcher.setDisplayedChild(0);
                break;
            case ON_IMAGE_EDIT:
                // When the board has entered photo edit, the photo tools and OK menu are shown.
                // Otherwise the edit UI is reset.
                if (whiteBoardView.getIsPhotoEdit()) {
                    va_tool_switcher.setDisplayedChild(1);
                    invalidateOptionsMenu();
                } else {
                    stopEditPhoto();
                }
                break;
            case ON_TRAILS_CLEAN:
                // Simulates a tap on the paint mode view so its own click handling runs after the
                // board is cleared.
                paintModeView.performClick();
                break;
            case TRAILS_COMPLETE:

                // Once the block's trails are loaded, the presenter checks the launching intent
                // for a photo to insert.
                mNotePresenter.checkIntentInsertPhoto(this);
                if (fanye){
                    fanye = false;
                }
                number = whiteBoardView.pageNumber();
                NoteEntity noteEntity = mNoteManageModule.getNoteEntity(whiteBoardView.getNoteKey());
                BlockEntity blockEntity = getWhiteBoardView().blockEnetity();
                // A stored page is applied to a note that has exactly one block: with stored page
                // 7, the block takes page 7, is saved through updatePager, and the stored page
                // resets to 0 so this happens once.
                if (blockEntity!=null && whiteBoardView.getBlockCount()==1 && PreferencesUtil.getPage()>0){
                    blockEntity.setPageNumber((long) PreferencesUtil.getPage());
                    getWhiteBoardView().updatePager(blockEntity);
                    PreferencesUtil.savePage(0);
                }
                // The page label is hidden when the note or block is missing or the block page is
                // null or at most 0. Otherwise it is left as it is.
                if (noteEntity!=null && blockEntity != null){
                    if (blockEntity.getPageNumber() != null ) {
                        if (blockEntity.getPageNumber()<=0)
                            current_page.setVisibility(View.GONE);
                    } else {
                        current_page.setVisibility(View.GONE);
                    }
                }
                else {
                    current_page.setVisibility(View.GONE);
                }

                whiteBoardView.saveBlockSnapshot(new WhiteBoardView.SaveBitmapCallback() {
                    @Override
                    public void saveSucc(String path) {

                    }
                });

                break;

        }

        return flag;
    }

    @Override
    protected boolean exitActivity() {
        // In photo edit, back only leaves the edit and returns false instead of deferring to the
        // base class.
        if (whiteBoardView.getIsPhotoEdit()) {
            stopEditPhoto();
            return false;
        } else {
            return super.exitActivity();
        }
    }

    /**
     * Turns off photo editing, shows the drawing tools, and rebuilds the menu so share and device
     * return and OK hides.
     */
    private void stopEditPhoto() {
        whiteBoardView.startPhotoEdit(false);
        va_tool_switcher.setDisplayedChild(0);
        invalidateOptionsMenu();
    }

    /**
     * The pressure-check and module-update callbacks below are deliberately empty on this screen.
     */
    @Override
    public void onSupportPenPressureCheck(boolean isPress) {
    }

    @Override
    public void onCheckPressureing() {

    }

    @Override
    public void onCheckPressurePen() {
    }

    @Override
    public void onCheckPressureFinish(int pressure) {
    }

    @Override
    public void onUpdateModuleFinished() {
    }

    @Override
    public void onCheckModuleUpdate() {
    }

    @Override
    public void onCheckModuleUpdateFinish(byte[] result) {
    }

    @Override
    public void onStateChanged(int type, String msg) {
        super.onStateChanged(type, msg);
    }

    /**
     * Type 1 clears the board's trails and shows a toast. Type 2 starts a new note titled with a
     * yyyyMMdd_HHmmss timestamp, makes it current through mNoteKey and refreshes the block. Other
     * types get only the base handling.
     */
    @Override
    public void cleanDeviceDataWithTypeCallBack(int curType) {
        super.cleanDeviceDataWithTypeCallBack(curType);
        switch (curType) {
            case 1:
                whiteBoardView.cleanTrail();
                PPWriteToast.show(R.string.clear_data_from_device, Toast.LENGTH_SHORT);
                break;
            case 2:
                //获取新名称
                String title = String.format(getString(R.string.note_name_default), FileUtils.getDateFormatName("yyyyMMdd_HHmmss"));
                getSupportActionBar().setTitle(title);
                //新建标记本
                NoteEntity entity = mNoteManageModule.createNote(title, false, getCurrUserId());
                mNoteKey = entity.getNoteKey();
                whiteBoardView.refreshBlock();
                break;
        }
    }

    @Override
    public void requetMemorySizeCallBack(int sizeInfo) {
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        current_page.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current block snapshot with the true argument whenever the screen leaves the
        // foreground.
        whiteBoardView.saveBlockSnapshot(true,new WhiteBoardView.SaveBitmapCallback() {
            @Override
            public void saveSucc(String path) {

            }
        });
    }
}
