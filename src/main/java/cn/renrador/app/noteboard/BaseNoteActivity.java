/*
 * Base note screen that feeds pen positions, pen key presses, picked media and alert answers into
 * a WhiteBoardView, and reflects the board's events back as loading, retry and title UI. The note
 * key comes from the launching Intent in onCreate and onNewIntent. onResume and onServiceConnected
 * then run a device check and initDrawArea, and the board's BOARD_AREA_COMPLETE and
 * TRAILS_COMPLETE events finish the load. Results from pickers and the camera are written into the
 * activity's own Intent as extras before the draw area is set up again. initView creates
 * mNoteManageModule, which the page-navigation paths read, and EventBus stays registered from
 * onStart to onStop.
 */
package cn.renrador.app.noteboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renrador.app.R;
import cn.renrador.app.base.BasePenServiceActivity;
import cn.renrador.app.config.CacheConfig;
import cn.renrador.app.message.BlockChangedMessage;
import cn.renrador.app.module.device.DeviceInfoActivity;
import cn.renrador.app.module.device.DeviceManageActivity;
import cn.renrador.app.module.imagepicker.ImagePicker;
import cn.renrador.app.module.imagepicker.bean.ImageItem;
import cn.renrador.app.module.imagepicker.ui.ImageGridActivity;
import cn.renrador.app.module.imagepicker.view.CropImageView;
import cn.renrador.app.module.iresource.ServerResourceActivity;
import cn.renrador.app.module.note.EraserView;
import cn.renrador.app.module.note.InsertView;
import cn.renrador.app.module.note.PaintModeChooseDialog;
import cn.renrador.app.module.note.PaintStrokeView;
import cn.renrador.app.module.note.SingleCheckLayout;
import cn.renrador.app.module.note.SketchContract;
import cn.renrador.app.utils.GlideImageLoader;
import cn.renrador.app.utils.MTAReportUtil;
import cn.renrador.app.utils.PPWriteToast;
import cn.renrador.app.utils.PreferencesUtil;
import cn.renrador.app.widget.PPwAlertDialog;
import cn.renrador.app.widget.ProgressLayout;
import cn.renrador.app.wxapi.ShareImgEntity;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.UserEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.RenraDorService;
import cn.renrador.pen.model.RemoteState;
import cn.renrador.pen.model.RobotDevice;
import cn.renrador.utils.BitmapUtil;
import cn.renrador.utils.FileUtils;
import cn.renrador.utils.SystemUtil;
import cn.renrador.utils.log.CLog;
import cn.renrador.views.module.NoteManageModule;
import cn.renrador.views.utils.PointAndW;
import cn.renrador.views.widget.WhiteBoardView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseNoteActivity extends BasePenServiceActivity
        implements WhiteBoardView.WhiteBoardInterface, BaseNoteContract.View
        , SingleCheckLayout.OnChildCheckedListener, PaintModeChooseDialog.PaintModeCallback, PaintStrokeView.OnPaintStrokeCallback
        , View.OnClickListener, EraserView.OnEraserCallback, InsertView.InsertCallback,SketchContract.View
{
    /**
     * Intent extra keys. KEY_NOTE_KEY is read in onCreate and onNewIntent, and KEY_REFRESH_BLOCK
     * only in onNewIntent. KEY_NOTE_DEVICE is read in getDeviceType, and KEY_NOTE_DIRECTION in
     * getIsHorizontal, where a value of 1 means horizontal.
     */
    protected static final String KEY_NOTE_KEY = "NoteKey";
    protected static final String KEY_REFRESH_BLOCK = "RefreshBlock";
    protected static final String KEY_NOTE_DEVICE = "NoteDevice";
    protected static final String KEY_NOTE_DIRECTION = "NoteDirection";
    protected static final String Page = "Page";
    /**
     * allowInsertPhoto accepts a photo only while the board holds fewer than this many, so a board
     * that already has 5 photos refuses a sixth.
     */
    public static final int VALUE_PHOTO_MAX = 5;
    /**
     * Once the board's block count reaches this, toFrontBlock and toNextBlock wrap to the last or
     * first block instead of offering to add a page. For example, at 100 blocks a next press on
     * the last block goes to the first.
     */
    public static final int VALUE_PAGE_MAX = 100;//页数最大限度

    public static final int MAX_ATTACHMENT_COUNT = 1;
    /**
     * Binary literal equal to 32.
     */
    protected static final int REQUEST_VIBRATE = 0b00100000;

    /**
     * Stays null until initView runs; toFrontBlock, toNextBlock and onPageInsert read it to look
     * up the current note's device type.
     */
    protected NoteManageModule mNoteManageModule;
    @BindView(R.id.noteProgressView) ProgressLayout noteProgressView;
    @BindView(R.id.btn_retry) Button retryBut;
    @BindView(R.id.whiteBoardView) protected WhiteBoardView whiteBoardView;
    @Inject protected RenraDorService renraDorService;
    /**
     * Starts true and is cleared after the first TRAILS_COMPLETE runs checkDeviceConn(true), or
     * when the user cancels the device-change alert. This keeps the auto-connect check to a single
     * run.
     */
    protected boolean isAutoConnDevice = true;
    protected String mNoteKey;
    /**
     * Returned by getIsPressure; onChoose sets it true only for the PEN_P mode.
     */
    private boolean isPressure = true;
    /**
     * Recomputed from the Intent on every getIsHorizontal call, so it only mirrors the last read.
     */
    public boolean isHorizontalNote = false;
    /**
     * Set by onNewIntent when a new note key arrives. The next onResume consumes it, skipping the
     * device check once.
     */
    private boolean isNewNoteKey;
    /**
     * Copied from KEY_REFRESH_BLOCK in onNewIntent. The next BOARD_AREA_COMPLETE refreshes the
     * block instead of beginning it, then clears the flag.
     */
    private boolean isRefBoardView;
    protected int nowPage;
    private PPwAlertDialog pPwAlertDialog;
    @Inject protected DaoSession daoSession;
    /**
     * Items returned by the image picker; it is cleared before each picker launch and handed back
     * to the picker as its starting list.
     */
    private ArrayList<ImageItem> images;
    /**
     * Camera output file created in onTakePhoto; the REQUEST_TAKE_PHOTO result reads it and then
     * sets it back to null.
     */
    private File photoFile;
    /**
     * Replaced with a new list on each 233 result, and docPaths on each 234 result; only the first
     * photo path is forwarded to the Intent.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> docPaths = new ArrayList<>();
    private int reportPage = -1;
    public HashMap<Integer, String> integerStringHashMap = new HashMap<>();
    private HashMap<String, Integer> stringIntegerHashMap;
    /**
     * Read from preferences once, when the instance is constructed. onStateChanged later saves
     * page 0 to preferences but does not change this field.
     */
    public int page = PreferencesUtil.getPage();
    @Inject
    protected BaseNoteContract.Presenter mNotePresenter;

    /**
     * Only a non-empty extra replaces mNoteKey, so mNoteKey stays null when the activity is
     * launched without a key.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String noteKey = getIntent().getStringExtra(KEY_NOTE_KEY);
        if (!TextUtils.isEmpty(noteKey)) {
            mNoteKey = noteKey;
        }
    }

    /**
     * The board is disposed and nulled here. Callbacks that may still arrive, such as
     * onPenPositionChanged, onRobotKeyEvent and the page-event helpers, check whiteBoardView for
     * null before using it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        showLoading(false);
        mNotePresenter.destory();
        if (whiteBoardView != null) {
            whiteBoardView.dispose();
            whiteBoardView = null;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens on each start. A sticky BlockChangedMessage posted while the screen
        // was stopped is delivered right after this call.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread. The DaoSession cache is cleared first so that refreshBlock reloads
     * strokes from the database rather than cached entities. Removing the sticky event stops it
     * from being delivered again on every later onStart registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBlockChanged(BlockChangedMessage msg) {
        //切换页清理缓存重新加载笔迹
        daoSession.clear();
        whiteBoardView.refreshBlock();
        // 必须要调用这句
        EventBus.getDefault().removeStickyEvent(BlockChangedMessage.class);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        mNotePresenter.checkDeviceConn(false);
        whiteBoardView.initDrawArea();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isNewNoteKey) {
            mNotePresenter.checkDeviceConn(false);
        } else {
            isNewNoteKey = false;
        }
        whiteBoardView.initDrawArea();
    }

    @Override
    protected void onUserInfoLoaded(UserEntity userEntity) {
        super.onUserInfoLoaded(userEntity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String noteKey = intent.getStringExtra(KEY_NOTE_KEY);
        if (!TextUtils.isEmpty(noteKey)){
            mNoteKey = noteKey;
            isNewNoteKey = true;
            isRefBoardView = intent.getBooleanExtra(KEY_REFRESH_BLOCK, false);
        }
        setIntent(intent);
    }


    /**
     * Results are stored as extras on the activity's current Intent rather than in fields, then
     * initDrawArea runs again. The picker's result code is tested first, whatever the request
     * code. RESULT_OK then dispatches on the request code, and request 4 is handled only when
     * neither of those matched.
     */
    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = getIntent();
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Request 100 is the one insertPhoto starts. Any other request with the picker's
            // result code, or a null data, only shows the empty-images toast.
            if (data != null && requestCode == 100) {
                // Only the first picked item's path is forwarded as IMAGE_URL; insertPhoto sets
                // the select limit to 1, so a single item is expected.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (data != null) {
                    //report insert complete picture already.
                    MTAReportUtil.getInstance(this).reportKeystring("complete_insert_picture",null);
                    intent.putExtra(KEY_SELECT_PICTURE, true);
                    intent.putExtra("IMAGE_URL",images.get(0).path);
                    whiteBoardView.initDrawArea();
                }
            } else {
                PPWriteToast.show(R.string.empty_images, Toast.LENGTH_SHORT);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Request 9 is the code toServerResourceSelect passes for PDF, PPT and Word picks; the
            // returned list of downloaded files is copied unchanged.
            switch (requestCode) {
                case 9: {
                    // downloaded server files
                    intent.putStringArrayListExtra(KEY_SELECT_DOWN_FILE,
                            data.getStringArrayListExtra(KEY_SELECT_DOWN_FILE));
                }
                break;
                case REQUEST_PICTURE: {
                    // picked picture
                    intent.putExtra(KEY_SELECT_PICTURE, true);
                    // The picked content Uri becomes the Intent's data, together with the picture
                    // flag.
                    intent.setData(data.getData());
                }
                break;
                case 3: {
                    // back from settings
                    mNotePresenter.checkDeviceConn(false);
                }
                break;
                case REQUEST_TAKE_PHOTO: {
                    // camera
                    if (photoFile != null) {
                        intent.putExtra(KEY_SELECT_PICTURE, true);
                        // Uses the same FileProvider authority as onTakePhoto, so this Uri points
                        // at the file the camera was told to write.
                        Uri photoUri = FileProvider.getUriForFile(this
                                , "cn.renrador.app.note.fileProvider", photoFile);
                        intent.setData(photoUri);
                    }
                    // Cleared even when it was already null, so a later camera result cannot pick
                    // up an earlier file.
                    photoFile = null;
                }
                break;
                case 233:
                    // selected photos
                    if (data != null) {
                        photoPaths = new ArrayList<>();
                        // The whole selected list is kept in photoPaths, but only element 0 is
                        // written as IMAGE_URL.
                        photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                        intent.putExtra(KEY_SELECT_PICTURE, true);
                        intent.putExtra("IMAGE_URL",photoPaths.get(0));
                    }
                    break;
                case 234:
                    // selected documents
                    if (data != null) {
                        docPaths = new ArrayList<>();
                        docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    }
                    break;
            }
            // Runs after every RESULT_OK, including request codes that no case matches.
            whiteBoardView.initDrawArea();
        } else if (requestCode == 4) {
            // back from device scan without a connection
            if (!mNotePresenter.isConnectDevice()) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 16 saves a board snapshot and shares it, and request 17 starts the board's
        // photograph flow. Request 18 needs exactly two results, both granted, before the device
        // check runs. Any other code goes to the superclass.
        switch (requestCode) {
            case 16: {
                if (SystemUtil.checkPermissionsGranted(grantResults)) {
                    // 获取权限成功
                    String path = whiteBoardView.saveSnapshot();
                    shareImage(path);
                }
                break;
            }
            case 17: {
                if (SystemUtil.checkPermissionsGranted(grantResults)) {
                    getWhiteBoardView().photographStart();
                }
                break;
            }
            case 18: {
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    mNotePresenter.checkDeviceConn(false);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @OnClick(R.id.btn_retry)
    @Override
    public void onClick(View v) {
        // The retry button re-creates the pen draw view and begins the block only if that setup
        // reports success.
        switch (v.getId()) {
            case R.id.btn_retry:
                if (whiteBoardView.initPenDrawView()) {
                    whiteBoardView.beginBlock();
                }
                break;
        }
    }

    /**
     * The flag is the string resource id passed as the last argument to alertMsg, so each case
     * answers one prompt. error_note_device comes from onChangeDeviceType, the two add-first and
     * add-last titles from toFrontBlock and toNextBlock, and title_check_page_add from
     * insertBlock.
     */
    @Override
    public void onAlertMsgConfirmHandler(int flag) {
        switch (flag) {
            case R.string.error_note_scene: {
                //切换横竖屏
                if (getIsHorizontal()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            break;
            case R.string.error_note_device: {
                // Confirming the device change starts a new note: the fresh key is also written
                // into the Intent, so later reads of the Intent agree with mNoteKey before the
                // draw area reloads.
                mNoteKey = NoteEntity.newNoteKey();
                getIntent().putExtra(KEY_NOTE_KEY, mNoteKey);
                whiteBoardView.initDrawArea();
            }
            break;
            case R.string.title_check_page_add_first: {
                // After the user agrees to add a page in front of the first one, frontBlock is
                // called and a success toast is shown.
                whiteBoardView.frontBlock();
                PPWriteToast.show(R.string.insert_page_succ, Toast.LENGTH_SHORT);
            }
            break;
            case R.string.title_check_page_add_last: {
                whiteBoardView.nextBlock();
                PPWriteToast.show(R.string.insert_page_succ, Toast.LENGTH_SHORT);
            }
            break;
            case R.string.title_check_page_add: {
                whiteBoardView.insertBlock(0);
            }
            break;
            default:
                super.onAlertMsgConfirmHandler(flag);
                break;
        }
    }

    @Override
    public void onAlertMsgCancelHandler(int flag) {
        // Cancelling the scene prompt keeps the current direction by saving it on the note.
        switch (flag) {
            case R.string.error_note_scene: {
                //横竖屏都保存
                whiteBoardView.updateNoteIsHorizontal(getIsHorizontal());
            }
            break;
            case R.string.error_note_device: {
                // Declining the device change keeps the current note. Auto-connect is switched off
                // so TRAILS_COMPLETE will not start a new check, and the device is disconnected.
                isAutoConnDevice = false;
                mNotePresenter.disconnectDevice();
                whiteBoardView.initDrawArea();
            }
            break;
            default:
                super.onAlertMsgCancelHandler(flag);
                break;
        }
    }

    @Override
    public void onPageInfo(int currentPage, int totalPage) {
        super.onPageInfo(currentPage, totalPage);
    }

    @Override
    public void onPageNumberAndCategory(int pageNumber, int category) {
        super.onPageNumberAndCategory(pageNumber, category);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading(boolean b) {
        noteProgressView.showProgress(b);
    }

    @Override
    public void showLoading(boolean b, String msg) {
        noteProgressView.showProgress(b, msg);
    }

    @Override
    public void showRetry(String msg) {
        retryBut.setVisibility(View.VISIBLE);
        noteProgressView.showRetry(msg);
    }

    @Override
    public WhiteBoardView getWhiteBoardView() {
        return whiteBoardView;
    }

    @Override
    public IRemoteRobotService getPenService() {
        return robotServiceBinder;
    }

    /**
     * True while either the progress view or the retry view is up; navigation and insert methods
     * do nothing in that state.
     */
    @Override
    public boolean isLoading() {
        return noteProgressView.isProgressing() || noteProgressView.isRetry();
    }

    /**
     * An empty path or a file that does not decode to a bitmap ends here silently. Otherwise a
     * preview dialog is shown, and confirming shares the file with its file name as the title and
     * empty content.
     */
    @Override
    public void shareImage(final String path) {
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse("file://" + path);
            final Bitmap bmp = BitmapUtil.decodeUriAsBitmap(getContext(), uri);
            if (bmp != null) {
                LayoutInflater factory = LayoutInflater.from(getContext());
                View view = factory.inflate(R.layout.alert_snapshot_share, null);
                ImageView image = (ImageView) view.findViewById(R.id.showimage);
                image.setImageBitmap(bmp);

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(view);
                builder.setTitle(R.string.share_photo);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new ShareImgEntity.ShareBuilder(path)
                                .setTitle(FileUtils.getFileName(path))
                                .setContent("")
                                .build().doShare(BaseNoteActivity.this);
                    }
                });

                builder.setNegativeButton(R.string.cancel, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }
    //选择相册
    @Override
    public void insertPhoto() {
        // The picker is a shared instance, so its settings are applied again on every call before
        // launching.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);//单选模式
        imagePicker.setMultiMode(true);   //多选
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The 280dp crop box is converted to pixels for the current screen; at density 2.0 that
        // gives 560 pixels.
        int focusWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, getResources().getDisplayMetrics());
        int focusHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, getResources().getDisplayMetrics());
        imagePicker.setFocusWidth(focusWidth);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setFocusHeight(focusHeight);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(800);                //保存文件的宽度。单位像素
        imagePicker.setOutPutY(800);                //保存文件的高度。单位像素
        Intent intent = new Intent(this, ImageGridActivity.class);
        if (images != null && images.size() > 0) {
            images.clear();
        }
        // The cleared list is passed so the picker opens with no earlier selection; request 100 is
        // matched in onActivityResult.
        intent.putExtra(ImagePicker.EXTRA_IMAGES, images);
        startActivityForResult(intent, 100);
    }

    /**
     * Returns the board's result for the move, or null when nothing moved. On the first block with
     * fewer than VALUE_PAGE_MAX blocks, T9A, T9W and T9W_B_KZ notes only get a toast. Other device
     * types get an alert whose confirmation, in onAlertMsgConfirmHandler, adds a page in front. At
     * VALUE_PAGE_MAX blocks or more it wraps to the last block.
     */
    @Override
    public String toFrontBlock() {
        if (!isLoading() && !isAlertDialogShowing()) {
            if(whiteBoardView.isFirstBlock()) {
                if (whiteBoardView.getBlockCount() >= VALUE_PAGE_MAX){
                    return whiteBoardView.lastBlock();
                }else {
                    NoteEntity noteEntity = mNoteManageModule.getNoteEntity(whiteBoardView.getNoteKey());
                    if (noteEntity.getDeviceType() == DeviceType.T9A.getValue()
                            || noteEntity.getDeviceType() == DeviceType.T9W.getValue() || noteEntity.getDeviceType() == DeviceType.T9W_B_KZ.getValue()) {
                        PPWriteToast.show(R.string.first_page_tip, Toast.LENGTH_SHORT);
                    } else {
                        alertMsg(getString(R.string.title_check_page_add_first), true, R.string.title_check_page_add_first);
                    }
                }
            }else{
                if (whiteBoardView != null) {
                    return whiteBoardView.frontBlock();
                }
            }
        }
        return null;
    }

    /**
     * Mirror of toFrontBlock: it moves forward when not on the last block. On the last block it
     * wraps to the first at VALUE_PAGE_MAX blocks or more, and otherwise shows a toast or an
     * add-page alert depending on the note's device type.
     */
    @Override
    public String toNextBlock() {
        if (!isLoading() && !isAlertDialogShowing()) {
            if(!whiteBoardView.isLastBlock()) {
                return whiteBoardView.nextBlock();
            }else{
                if (whiteBoardView.getBlockCount() >= VALUE_PAGE_MAX){
                    return whiteBoardView.firstBlock();
                }else {
                    NoteEntity noteEntity = mNoteManageModule.getNoteEntity(whiteBoardView.getNoteKey());
                    if (noteEntity.getDeviceType() == DeviceType.T9A.getValue()
                            || noteEntity.getDeviceType() == DeviceType.T9W.getValue() || noteEntity.getDeviceType() == DeviceType.T9W_B_KZ.getValue()) {
                        PPWriteToast.show(R.string.last_page_tip, Toast.LENGTH_SHORT);
                    } else {
                        alertMsg(getString(R.string.title_check_page_add_last), true, R.string.title_check_page_add_last);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Used for pen key presses; unlike toFrontBlock it always wraps to the last block and never
     * offers to add a page.
     */
    private void onEventFrontPage() {
        if (whiteBoardView != null && !isLoading() && !isAlertDialogShowing()) {
            if (whiteBoardView.isFirstBlock()) {
                whiteBoardView.lastBlock();
            }else{
                whiteBoardView.frontBlock();
            }
        }
    }

    /**
     * Key-press counterpart of toNextBlock; from the last block it always wraps to the first.
     */
    private void onEventNextPage() {
        if (whiteBoardView != null && !isLoading() && !isAlertDialogShowing()) {
            if (whiteBoardView.isLastBlock()) {
                whiteBoardView.firstBlock();
            }else{
                whiteBoardView.nextBlock();
            }
        }
    }

    @Override
    public void insertBlock() {
        // The page is inserted only after the user confirms, through the title_check_page_add case
        // of onAlertMsgConfirmHandler.
        if (!isLoading() && !isAlertDialogShowing()){
            alertMsg(getString(R.string.title_check_page_add), true, R.string.title_check_page_add);

        }
    }

    @Override
    public void toNoteEdit() {
    }



    @Override
    public void toDeviceManage() {
        // A null binder, a RemoteException or no connected device all leave mDevice null and lead
        // to the device manage screen. A connected device is passed to the info screen instead.
        RobotDevice mDevice = null;
        if(robotServiceBinder!=null){
            try {
                mDevice = robotServiceBinder.getConnectedDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mDevice == null){
            startActivity(new Intent(getContext(), DeviceManageActivity.class));
        }else {
            Intent intent = new Intent(this, DeviceInfoActivity.class);
            intent.putExtra("device", mDevice);
            startActivity(intent);
        }

    }

    @Override
    public void toServerResourceSelect(int type) {
        // Types 1, 2 and 3 choose PDF, PPT or Word, all with request code 9; any other type does
        // nothing.
        switch (type) {
            case 1:
                ServerResourceActivity.pickPDF(this, 9);
                break;
            case 2:
                ServerResourceActivity.pickPPT(this, 9);
                break;
            case 3:
                ServerResourceActivity.pickWORD(this, 9);
                break;
        }

    }

    @Override
    public boolean allowInsertPhoto() {
        boolean result = false;
        if (whiteBoardView != null) {
            // A null board leaves the result false, so the max-photo alert is shown even though no
            // photos were counted.
            result = whiteBoardView.getPhotoCount() < VALUE_PHOTO_MAX;
        }
        if(!result){
            alertMsg(String.format(getString(R.string.error_photo_max), VALUE_PHOTO_MAX));
        }
        return result;
    }

    @Override
    public boolean onChangeDeviceType(DeviceType type) {
        boolean isChanged = false;
        // Compares the board frame's device type with the given one. A difference raises an alert
        // whose second button is labelled disconnect, and the return value tells the caller
        // whether it was raised.
        if(whiteBoardView.getFrameSizeObject().getDeviceType() != type){
            isChanged = true;
            alertMsg(getString(R.string.error_note_device), true, R.string.error_note_device, R.string.disconnect);
        }
        return isChanged;
    }
    @Override
    public void onDeviceConfirm() {
        // Clicks the positive button of whatever alert is showing, such as the device-change
        // prompt, so the choice can be confirmed without touching the screen.
        if (isAlertDialogShowing()) {
            if (mAlertDialog != null) {
                Button btn_positive = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (btn_positive != null) {
                    btn_positive.performClick();
                }
            }
        }
    }

    @Override
    public void onChangeDeviceConnStatus(int resId) {
    }

    @Override
    public void onStateChanged(int state, String addr) {
        // The options menu is rebuilt on every state change, before the presenter check.
        invalidateOptionsMenu();
        if (mNotePresenter != null) {
            switch (state) {
                case RemoteState.STATE_CONNECTED:
                    // reset the saved page when the device type changed
                    try {
                        // Resets the saved page and category to 0 when the last connected device's
                        // type differs from the newly connected device's version; a
                        // RemoteException skips the reset.
                        if ((renraDorService.getLastConnectDevice() != null
                                &&
                                renraDorService.getLastConnectDevice().getDeviceType()
                                !=
                                robotServiceBinder.getConnectedDevice().getDeviceVersion()))
                        {
                            PreferencesUtil.savePage(0);
                            PreferencesUtil.saveCategory(0);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case RemoteState.STATE_DEVICE_INFO:
                    try {
                        // T7B_HF devices are disconnected right away. C7 devices have data
                        // reporting opened, and other versions skip that call. Afterwards, if the
                        // presenter's check returns a type that is neither null nor TOUCH, a
                        // possible device change is checked.
                        RobotDevice mDevice = robotServiceBinder.getConnectedDevice();
                        if (mDevice.getDeviceVersion() == DeviceType.T7B_HF.getValue()) {
                            robotServiceBinder.disconnectDevice();
                            Toast.makeText(this, "\u4e0d\u652f\u6301\u7684\u8bbe\u5907", Toast.LENGTH_SHORT).show();
                        } else {
                            if (mDevice.getDeviceVersion() == DeviceType.C7.getValue()) {
                                robotServiceBinder.opneReportedData();
                            }
                            Log.e("tp",mNotePresenter.checkDeviceConn(false)+"-----------------");
                            if (mNotePresenter.checkDeviceConn(false) != null && mNotePresenter.checkDeviceConn(false) != DeviceType.TOUCH) {
                                onChangeDeviceType(mNotePresenter.getCurrDeviceType());
                            }
                        }

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case RemoteState.STATE_DISCONNECTED:
                    // Any disconnect resets the saved page and category to 0.
                    PreferencesUtil.savePage(0);
                    PreferencesUtil.saveCategory(0);
                    break;
            }
        }
    }

    @Override
    public void onPenServiceError(String msg) {
    }


    @Override
    public void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state) {
        // Only TEST devices are offset. For example, raw (1600, 2000) becomes (100, 200) and stays
        // within the bounds, while raw (1000, 2000) gives x = -500 and forces state to 16.
        if (deviceType == DeviceType.TEST.getValue()) {
            x = x - 1500;
            y = y - 1800;
            if(x<0 || y<0 || x>19600 || y>12550){
                // outside the area: treat as pen up
                state = 16;
            }
        }

        if (whiteBoardView != null) {
            // Points for every device type reach the board once it exists; the int type is
            // converted to DeviceType here.
            whiteBoardView.drawDevicePoint(DeviceType.toDeviceType(deviceType), x, y, pressure, state);
        }

    }

    @Override
    public void onRobotKeyEvent(int e) {
        // A toast showing the key code appears for every key event, whatever the code.
        PPWriteToast.show("\u70b9\u51fb\u7f16\u53f7\uff1a" + e, Toast.LENGTH_SHORT);
        // Codes 16, 32 and 3 move back and codes 17, 35 and 4 move forward, both wrapping at the
        // ends. Code 5 inserts a block without asking, and any other code is ignored.
        switch (e) {
            case 16:
            case 32:
            case 3:
                onEventFrontPage();
                break;
            case 17:
            case 35:
            case 4:
                onEventNextPage();
                break;
            case 5:
                if (whiteBoardView!=null){
                    whiteBoardView.insertBlock(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public DeviceType getDeviceType() {
        DeviceType deviceType;
        // With a connected device, the presenter's current type wins. Otherwise the Intent's
        // KEY_NOTE_DEVICE is used, defaulting to the presenter's current value. TOUCH falls back
        // to the last device type and then to T7, so with no extra and both values TOUCH the
        // result is T7.
        if(mNotePresenter!=null && mNotePresenter.isConnectDevice()){
            deviceType = mNotePresenter.getCurrDeviceType();
        }else {
            deviceType = DeviceType.toDeviceType(getIntent().getIntExtra(KEY_NOTE_DEVICE, mNotePresenter.getCurrDeviceType().getValue()));
            if (deviceType == DeviceType.TOUCH) {
                deviceType = mNotePresenter.getLastDeviceType();
            }
            if (deviceType == DeviceType.TOUCH) {
                deviceType = DeviceType.T7;
            }
        }
        return deviceType;
    }

    @Override
    public float getPenWeight() {
        // Fixed pen defaults reported to the board: weight 2, black ink and a rubber value of 0.
        return 2;
    }

    @Override
    public int getPenColor() {
        return Color.BLACK;
    }

    @Override
    public float getIsRubber() {
        return 0;
    }

    @Override
    public boolean getIsPressure() {
        return isPressure;
    }

    @Override
    public boolean getIsHorizontal() {
        // A missing extra defaults to 0, which reads as vertical; only the value 1 means
        // horizontal.
        isHorizontalNote = getIntent().getIntExtra(KEY_NOTE_DIRECTION, 0) == 1;
        return isHorizontalNote;
    }

    @Override
    public long getCurrUserId() {
        // Returns 0 while no user info has been loaded.
        return userInfo != null ? userInfo.getUserID() : 0;
    }

    @Override
    public String getNoteKey() {
        return mNoteKey;
    }

    @Override
    public String getNewNoteName() {
        // The device identifier of getDeviceType is prefixed to the localized temporary name.
        return getDeviceType().getDeviceIdent() + getString(R.string.note_tmp_name);
    }

    @Override
    public boolean onEvent(WhiteBoardView.BoardEvent event, Object tag) {
        // Loading UI is left alone while the presenter is downloading from a URL. TRAILS_COMPLETE
        // triggers the auto-connect check at most once, passing true. BOARD_AREA_COMPLETE either
        // refreshes or begins the block and then sets the action bar title from the note.
        switch (event) {
            case TRAILS_LOADING: {
                if(!mNotePresenter.isDownLoadUrl()){
                    showLoading(true);
                }
            }
            break;
            case TRAILS_COMPLETE: {
                if (!mNotePresenter.isDownLoadUrl()) {
                    showLoading(false);
                    if (isAutoConnDevice) {
                        mNotePresenter.checkDeviceConn(true);
                        isAutoConnDevice = false;
                    }
                }
            }
            break;
            case BOARD_AREA_COMPLETE: {
                if (isRefBoardView) {
                    isRefBoardView = false;
                    whiteBoardView.refreshBlock();
                } else {
                    whiteBoardView.beginBlock();
                }
                ActionBar mActionBar = getSupportActionBar();
                if (mActionBar != null) {
                    mActionBar.setTitle(whiteBoardView.getNoteTitle());
                }
            }
            break;
            case ERROR_BOARD_PEN_VIEW: {
                showRetry(getString(R.string.error_note_board));
            }
            break;
            case ON_POINT: {
                // The tag for ON_POINT is cast to PointAndW and its touch coordinates are logged.
                PointAndW pointAndW = (PointAndW) tag;
                CLog.d("x:" + pointAndW.getMotionEvent().getX() + "  y:" + pointAndW.getMotionEvent().getY());
            }
            break;
        }
        // Every event is reported as handled, including those no case matches.
        return true;
    }

    @Override
    public boolean onMessage(String msg, Object tag) {
        return true;
    }

    @Override
    public void onPageInfoUpdated(String pageInfo) {
    }

    protected void initView() {
        // Presenter init runs before the board gets its DaoSession. mNoteManageModule is created
        // here, so the page-navigation and page-insert paths need this to have run.
        showLoading(false);
        mNotePresenter.init();
        whiteBoardView.setDaoSession(daoSession);
        whiteBoardView.setBoardBackgroundResource(R.drawable.bg_note);
        mNoteManageModule = new NoteManageModule(getContext(), daoSession);
    }

    @Override
    public void onInsertPhoto() {
        insertPhoto();
    }

    @Override
    public void onTakePhoto() {
        // The camera intent is sent only when some app can handle it; otherwise a long toast is
        // shown.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // The file name comes from the current time in milliseconds. The REQUEST_TAKE_PHOTO
            // result reads this field back.
            photoFile = new File(CacheConfig.Dir.DIR_NAME_PHOTO, System.currentTimeMillis() + ".jpg");
            Uri photoUri = FileProvider.getUriForFile(this, "cn.renrador.app.note.fileProvider", photoFile);
            // The camera writes straight into photoFile through this content Uri, and the
            // REQUEST_TAKE_PHOTO result reads the same file back.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        } else {
            PPWriteToast.show(getContext(), "\u624b\u673a\u65e0\u62cd\u7167\u5e94\u7528", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onPageInsert() {
        // Like toFrontBlock, T9A, T9W and T9W_B_KZ notes only get a toast. Other notes insert
        // block 0 at once, with no confirmation, unlike insertBlock.
        NoteEntity noteEntity=mNoteManageModule.getNoteEntity(whiteBoardView.getNoteKey());
        if (noteEntity.getDeviceType() == DeviceType.T9A.getValue()
                || noteEntity.getDeviceType() == DeviceType.T9W.getValue() || noteEntity.getDeviceType() == DeviceType.T9W_B_KZ.getValue()){
            PPWriteToast.show("\u8bf7\u60a8\u63d2\u5165\u65b0\u7684\u7eb8\u5f20",Toast.LENGTH_SHORT);
        }else{
            getWhiteBoardView().insertBlock(0);
            PPWriteToast.show("\u7ffb\u9875\u6210\u529f,\u5f00\u59cb\u4e66\u5199\u5427^_^",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onImportPDF() {
        // Import entries map to the server resource types 1, 2 and 3.
        toServerResourceSelect(1);
    }

    @Override
    public void onImportPPT() {
        toServerResourceSelect(2);
    }

    @Override
    public void onImportWord() {
        toServerResourceSelect(3);
    }

    @Override
    public void onCleanPath() {
        // Each clear action only raises a confirmation; the actual clearing happens in showTip's
        // positive button.
        showTip(R.string.title_check_trail_del);
    }

    @Override
    public void onCleanImg() {
        showTip(R.string.title_check_image_del);
    }

    /**
     * The same resource id is both the message shown and the selector for the confirm action.
     * Clearing trails or everything also clears C7 device data first, while clearing images only
     * touches the board.
     */
    private void showTip(final int id) {

        pPwAlertDialog = new PPwAlertDialog.Builder(this)
                .setMessage(getString(id))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (id) {
                            case R.string.title_check_view_del:
                                clearDeviceData();
                                whiteBoardView.cleanScreen();
                                break;

                            case R.string.title_check_image_del:
                                whiteBoardView.cleanPhoto();
                                break;
                            case R.string.title_check_trail_del:
                                clearDeviceData();
                                whiteBoardView.cleanTrail();
                                break;
                            default:
                                break;
                        }
                        dialogInterface.dismiss();
                    }
                })
                .create();
        pPwAlertDialog.show();
    }

    public void clearDeviceData(){
        // Runs only for a connected C7 device and sends clean type 1 to the pen service; a
        // RemoteException is logged and the board is cleared anyway by the caller.
        if(getDeviceType() == DeviceType.C7 && mNotePresenter!= null && mNotePresenter.isConnectDevice()){
            try {
                robotServiceBinder.cleanDeviceDataWithType(1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onChoose(final PaintModeChooseDialog.PaintModeCallback.PaintMode mode) {
        // PEN writes with the device pen without pressure, and PEN_P with pressure. Every other
        // mode switches the board to touch writing with pressure off.
        switch (mode) {
            case PEN: {
                isPressure = false;
                whiteBoardView.setIsTouchWrite(false);
            }
            break;
            case PEN_P: {
                isPressure = true;
                whiteBoardView.setIsTouchWrite(false);
            }
            break;
            default:{
                isPressure = false;
                whiteBoardView.setIsTouchWrite(true);
            }

            break;
        }
    }


    @Override
    public void onCleanAll() {
        showTip(R.string.title_check_view_del);
    }

    @Override
    public void onChecked(View v) {

    }

    @Override
    public void onColorAndStrokeCallback(int color, float stroke) {

    }


    @Override
    public void onBackPressed() {
        // Back only closes the screen when exitActivity allows it; subclasses can override
        // exitActivity to keep the screen open.
        if (exitActivity()){
            super.onBackPressed();
        }
    }

    protected boolean exitActivity() {
        return true;
    }

    public abstract void setPageValue(int page, String cateor);
}
