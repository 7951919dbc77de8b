/*
 * Runs the screen that copies a pen's offline notes into local storage. A click asks the bound pen
 * service to start the sync. The service then calls onOffLineNoteSyncFinished once per note,
 * passing a JSON head and the raw stroke bytes. Each note is matched to a storage block through
 * TrailsManageModule: either an existing block found by category or subject plus number, or a
 * newly set-up or appended one. Its strokes are decoded into that block. mOfflineNoteNum counts
 * the notes down; at zero the sync flag is cleared and the screen closes with RESULT_OK, while
 * tempApage and tempCategory track what this run has already saved.
 */
package cn.renrador.app.module.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.base.BasePenServiceActivity;
import cn.renrador.app.utils.MTAReportUtil;
import cn.renrador.app.utils.PPWriteToast;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.model.OffLineNoteHead;
import cn.renrador.pen.model.RemoteState;
import cn.renrador.pen.model.RobotDeviceType;
import cn.renrador.pen.utils.BytesHelper;
import cn.renrador.utils.FileUtils;
import cn.renrador.utils.log.CLog;
import cn.renrador.views.module.TrailsManageModule;
import cn.renrador.views.utils.PenDataUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * sync offline note activity
 */
public class SyncOfflineNoteActivity extends BasePenServiceActivity implements View.OnClickListener {
  long lastClickTime = 0;
  Map<Integer, String> mNoteMap = new HashMap<Integer, String>();
  /**
   * Number of notes still expected from the pen. It is read from the "data" extra, drops by one
   * per received note, and reaching zero ends the sync.
   */
  int mOfflineNoteNum;
  /**
   * Built once in onCreate and shared by every note of the run; onDestroy disposes it and sets it
   * to null.
   */
  TrailsManageModule mTrailsManageModule;
  @BindView(R.id.va_sync) ViewAnimator va_sync;
  @BindView(R.id.progress) ProgressBar progress;
  @BindView(R.id.tv_remain) TextView tv_remain;
  @Inject DaoSession daoSession;
  @Inject Gson mGson;

  /**
   * Starts the screen with the number of notes to expect under "data". The caller receives
   * RESULT_OK from finish() once no sync is running.
   */
  public static void launchForResult(Activity act, int offlineNum, int reqCode) {
    Intent intent = new Intent(act, SyncOfflineNoteActivity.class);
    intent.putExtra("data", offlineNum);
    act.startActivityForResult(intent, reqCode);
  }

  /**
   * Same as the other launcher, but also passes the sync password under "pwd"; onCreate falls back
   * to the built-in default when it is null or empty.
   */
  public static void launchForResult(Activity act, int offlineNum, int reqCode, String pwd) {
    Intent intent = new Intent(act, SyncOfflineNoteActivity.class);
    intent.putExtra("data", offlineNum);
    intent.putExtra("pwd", pwd);
    act.startActivityForResult(intent, reqCode);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sync_offline_note);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mOfflineNoteNum = getIntent().getIntExtra("data", 0);
    pwd = getIntent().getStringExtra("pwd");
    // An absent or empty password is replaced by the default, so startSyncNoteWithPassWord always
    // receives a value.
    if (pwd == null || pwd.equals("")) {
      pwd = "123456";
    }
    // Binding has to happen before tv_remain is used on the next line; otherwise the view field is
    // still null.
    ButterKnife.bind(this);
    tv_remain.setText(getString(R.string.offline_note_num, mOfflineNoteNum));
    mTrailsManageModule = new TrailsManageModule(this, daoSession);
    CLog.d(System.currentTimeMillis());
  }

  BytesHelper bytesHelper;

  /**
   * The trails module is disposed before the base teardown runs, so nothing in this screen uses it
   * after destruction.
   */
  @Override public void onDestroy() {
    if (mTrailsManageModule != null) {
      mTrailsManageModule.dispose();
      mTrailsManageModule = null;
    }
    super.onDestroy();
  }

  @Override protected boolean shouldKickToLogin() {
    return false;
  }

  @Override protected void inject(BaseActivityComponent baseActivityComponent) {
    DaggerSyncOfflineNoteComponent.builder().baseActivityComponent(baseActivityComponent).build().inject(this);
  }

  private void showMsg(int res) {
    Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
  }

  /**
   * Shows child index 1 of the animator and starts the pen-side sync. C7 pens need the password,
   * and other pens use the plain offline sync. isSyncOffLineing is set only after the call
   * returns, so after a RemoteException the screen can still be closed.
   */
  @Override public void onClick(View v) {

    MTAReportUtil.getInstance(this).reportKeystring("click_upload_offline_notes", "start");
    va_sync.setDisplayedChild(1);
    // 重置笔记数据
    mNoteMap.clear();
    try {
      if (robotServiceBinder.getConnectedDevice().getDeviceVersion() == RobotDeviceType.C7.getValue()) {
        robotServiceBinder.startSyncNoteWithPassWord(pwd);
      } else {
        robotServiceBinder.startSyncOffLineNote();
      }
      isSyncOffLineing = true;
    } catch (RemoteException e) {
      e.printStackTrace();
      showMsg(R.string.enter_sync_mode_fail);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case android.R.id.home:
        onBackPressed();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Only disconnect, error and failure to enter sync mode are handled here; every other state is
   * ignored.
   */
  @Override public void onStateChanged(int state, String msg) {
    switch (state) {
      // Each state clears the sync flag before finish(), so the screen really closes.
      case RemoteState.STATE_DISCONNECTED:
      case RemoteState.STATE_ERROR:
        showMsg(R.string.remote_pen_service_disconnect);
        isSyncOffLineing = false;
        finish();
        break;
      case RemoteState.STATE_ENTER_SYNC_MODE_FAIL:
        showMsg(R.string.enter_sync_mode_fail);
        isSyncOffLineing = false;
        finish();
        break;
    }
  }

  /**
   * The sync has failed, so its flag is cleared and finish() closes.
   */
  @Override public void onPenServiceError(String error) {
    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    isSyncOffLineing = false;
    finish();
  }

  /**
   * These pen service callbacks play no part in the offline sync and are left empty.
   */
  @Override public void onPageNumberOnly(int pageNumber) {

  }

  @Override public void onSupportPenPressureCheck(boolean support) {

  }

  @Override public void onCheckPressureing() {

  }

  @Override public void onCheckPressurePen() {

  }

  @Override public void onCheckPressureFinish(int res) {

  }

  @Override public void onUpdateModuleFinished() {

  }

  /**
   * Passes the head straight to the base class; per-note work happens in
   * onOffLineNoteSyncFinished.
   */
  @Override public void onOffLineNoteHeadReceived(String json) {
    super.onOffLineNoteHeadReceived(json);
  }

  @Override public void onCheckModuleUpdate() {

  }

  @Override public void onCheckModuleUpdateFinish(byte[] res) {

  }

  @Override public void setSyncPassWordWithOldPassWord(String oldPassword, String newPassword) {

  }

  @Override public void onSetSyncPassWordWithOldPasswordCallback(int what) {

  }

  @Override public void opneReportedData() {

  }

  @Override public void closeReportedData() {

  }

  @Override public void cleanDeviceDataWithType(int type) {

  }

  @Override public void startSyncNoteWithPassWord(String myPassword) {

  }

  @Override public void opneReportedDataCallBack(int what) {

  }

  @Override public void closeReportedDataCallBack(int what) {

  }

  @Override public void cleanDeviceDataWithTypeCallBack(int what) {

  }

  @Override public void startSyncNoteWithPassWordCallBack(int what) {

  }

  @Override public void requetMemorySizeCallBack(int memSize) {

  }

  @Override public void onSyncProgress(String key, int total, int current) {
    super.onSyncProgress(key, total, current);
  }

  /**
   * Maps note number to block id for the current category or subject. It is reloaded for each
   * note.
   */
  private HashMap<Integer, String> pageBlockMap;

  /**
   * Gson target type used to parse each note head's JSON.
   */
  Type noteHeadType = new TypeToken<OffLineNoteHead>() {
  }.getType();

  private boolean isSyncOffLineing = false;// 是否正在同步离线笔记！


  private int tempPage = 0;

  /**
   * Note numbers (topics for T9W_B_KZ) already saved in this run, always stored with empty values.
   * It is cleared only when finish() actually closes.
   */
  private HashMap<Integer, String> tempApage = new HashMap();//临时记录上次同步的笔记编号

  /**
   * For T9A/T9W, keys are categories and values are empty. For T9W_B_KZ, keys are subjects and the
   * value is the seen topic numbers, each between commas (",1,2,"), so topic 12 is not taken for
   * topics 1 and 2.
   */
  private HashMap<Integer, String> tempCategory = new HashMap();//临时记录上次同步的分类

  private int sycn_ch_code = -1;

  /**
   * Password sent to C7 pens; onCreate overwrites it from the launch intent or the default.
   */
  private String pwd = "123456";

  /**
   * Called once per synced note. It picks or creates the block for the note, decodes the stroke
   * bytes into that block, counts the note off, and records its category or subject and number so
   * later notes in the same run are placed correctly.
   */
  @RequiresApi(api = Build.VERSION_CODES.N) @Override public void onOffLineNoteSyncFinished(String json, byte[] notes) {
    super.onOffLineNoteSyncFinished(json, notes);
    bytesHelper = new BytesHelper();
    OffLineNoteHead noteHead = mGson.fromJson(json, noteHeadType);
    DeviceType deviceType = DeviceType.toDeviceType(noteHead.getDeviceType());
    if (noteHead != null) {
      Long userId = userInfo.getUserID();
      int noteNumber = 0;
      long createTime = 0;
      String key = null, block = null;
      // T9A/T9W look up an existing block by category and note number, and T9W_B_KZ by subject and
      // topic. Any other device gets a fresh note key and so always becomes a new note.
      if (deviceType == DeviceType.T9A || deviceType == DeviceType.T9W) {
        noteNumber = noteHead.getNoteNumber();
        pageBlockMap = mTrailsManageModule.getBlockAndPageHm(noteHead.getCategory() + "");
        if (pageBlockMap.containsKey(noteNumber)) {
          block = pageBlockMap.get(noteNumber);
        }
        key = noteHead.getCategory() + "";
      } else if (deviceType == DeviceType.T9W_B_KZ) {
        noteNumber = noteHead.getTopic();
        key = "subject" + noteHead.getSubject();
        pageBlockMap = mTrailsManageModule.getBlockAndPageHm(noteHead.getSubject() + "");
        if (pageBlockMap.containsKey(noteNumber)) {
          block = pageBlockMap.get(noteNumber);
        }
        key = (noteHead.getSubject() + "");
      } else {
        key = NoteEntity.newNoteKey();
      }
      // No stored block means a new note is set up and saved. Its title and time come from the
      // head, whose create time is in seconds: for example, 1700000000 becomes 1700000000000 ms.
      if (TextUtils.isEmpty(block)) {
        createTime = noteHead.getCreateTime() * 1000L;
        CLog.d(FileUtils.getDateFormatName("yyyyMMdd_HHmm", createTime));
        String systemTime = FileUtils.getDateFormatName("yyyy-MM-dd-hh-mm:ss", System.currentTimeMillis());
        // Default title: device ident, then the create time as yyyyMMdd_HHmm, then the text after
        // the colon in the current time, which is the seconds field (a time ending in ":07" adds
        // "07").
        String title = deviceType.getDeviceIdent() + FileUtils.getDateFormatName("yyyyMMdd_HHmm", createTime) + systemTime.split(":")[1];
        if (deviceType == DeviceType.T9A || deviceType == DeviceType.T9W) {
          title = getString(R.string.note_name_default_t9, noteHead.getCategory() + "");
        }
        if (deviceType == DeviceType.T9W_WX) {
          String noteName = getString(R.string.note_name_default_t9, noteHead.getNoteNumber() + "");
          title = deviceType.getDeviceIdent() + noteName + "_" + FileUtils.getDateFormatName("yyyyMMdd_HHmm", createTime) + systemTime.split(":")[1];
        }
        if (deviceType == DeviceType.T9W_B_KZ) {
          String subject = getTitle(noteHead.getSubject());
          // T9W_B_KZ titles are subject name, "_", create time as yyyyMMdd:HHmm, current seconds,
          // ".", then the raw create time in seconds.
          title = subject + "_" + FileUtils.getDateFormatName("yyyyMMdd:HHmm", createTime) + systemTime.split(":")[1] + "." + noteHead.getCreateTime();
        }

        int createTimeInt = 0;

        // T9W_B_KZ stores its use time as the note's creation value; other devices store the
        // create time, in seconds.
        if (deviceType == DeviceType.T9W_B_KZ) {
          createTimeInt = noteHead.getUseTimes();
        } else {
          createTimeInt = noteHead.getCreateTime();
        }
        // Configures the module for a new note under key with the chosen page number, initialises
        // its blocks and saves it asynchronously before a block is picked below.
        mTrailsManageModule.setTitle(title).setIsHorizontal(false).setDeviceType(deviceType).setUserId(userId).
            // 时间戳  单位是秒 .
                setCreateTime(createTimeInt).setup(key)
            .setPageNumber(noteNumber).initBlock().asyncSave(true);
        if (deviceType == DeviceType.T9A || deviceType == DeviceType.T9W) {
          //同一次上传中如果出现重复笔记编号，保存到下一块
          if (tempCategory.containsKey(noteHead.getCategory())) {
            // The category was already seen in this run but this note number was not, so a new
            // block is appended after the last one with the note number.
            if (!tempApage.containsKey(noteHead.getNoteNumber())) {
              block = mTrailsManageModule.appendBlock(mTrailsManageModule.getLastBlock(), (long) noteNumber);
            }
          } else {
            // A category first seen in this run starts on the note's first block, as T9W_B_KZ does.
            block = mTrailsManageModule.getStartBlock();
          }
        } else if (deviceType == DeviceType.T9W_B_KZ) {
          // 同一次上传中如果出现重复笔记编号或者分类编号,保存到下一块
          if (tempCategory.containsKey(noteHead.getSubject())) {
            String tempPageNumber = tempCategory.get(noteHead.getSubject());
            // The subject is known but the topic is not among its recorded topics, so a new block
            // is appended with topic, create time and use time.
            if (!TextUtils.isEmpty(tempPageNumber) && !tempPageNumber.contains("," + noteHead.getTopic() + ",")) {
              block = mTrailsManageModule.appendBlock(mTrailsManageModule.getLastBlock(), (long) noteNumber, (long) noteHead.getCreateTime(), (long) noteHead.getUseTimes());
            } else {
              // Subject and topic were both seen already, or no topics are recorded for the
              // subject, so the note's start block is used.
              block = mTrailsManageModule.getStartBlock();
            }
          } else {
            block = mTrailsManageModule.getStartBlock();
          }
        } else {
          block = mTrailsManageModule.getStartBlock();
        }
      } else {
        // The note already has a block, so new strokes are timed to follow the last stored trail's
        // end time. If no trail exists, T9W_B_KZ uses its use time and other devices the create
        // time, both converted to ms.
        TrailsEntity lastTrails = mTrailsManageModule.getLastTrails(block);
        if (lastTrails != null) {
          createTime = lastTrails.getEndTime();
        } else if (deviceType == DeviceType.T9W_B_KZ) {
          // 这里用使用时间作为笔记创建时间
          createTime = noteHead.getUseTimes() * 1000L;
        } else {
          createTime = noteHead.getCreateTime() * 1000L;
        }
      }
      if (!TextUtils.isEmpty(block)) {
        try {
          // Decoding needs the pen's firmware version string. A RemoteException is only logged,
          // and the note is still counted off below.
          String version = robotServiceBinder.getConnectedDevice().getMcuFirmwareVerStr();
          List<TrailsEntity> tmp = PenDataUtil.getTrailList(notes, block, deviceType, userId, createTime, version);
          mTrailsManageModule.putTrails(tmp);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }
    // Counted off whether or not any strokes were stored for this note.
    mOfflineNoteNum--;


    if (deviceType == DeviceType.T9W_B_KZ) {
      tempPage = noteHead.getTopic();
    } else {
      tempPage = noteHead.getNoteNumber();
    }
    // The last expected note ends the run: the flag is cleared first so the finish() override
    // really closes.
    if (mOfflineNoteNum == 0) {
      showMsg(R.string.title_sync_complete);
      isSyncOffLineing = false;
      tempPage = 0;   //下一次从0开始重新记录
      finish();
    } else {
      // Some notes remain: the remaining count is shown, and this note is recorded so a repeat in
      // the same run goes to a new block.
      tv_remain.setText(getString(R.string.offline_remain, mOfflineNoteNum));
      //T9A离线笔记如果出现其它分类笔记，再进行选择分页
      if (deviceType == DeviceType.T9W_B_KZ) {
        // 记录分类
        if (tempCategory.containsKey(noteHead.getSubject())) {
          // Topics are appended to the subject's list: first topic 5 gives ",5,", then topic 7
          // gives ",5,7,", and a second 5 leaves it unchanged.
          String topicNumber = tempCategory.get(noteHead.getSubject());
          if (!TextUtils.isEmpty(topicNumber)) {
            // 判断topic编号是否存在
            if (!topicNumber.contains("," + noteHead.getTopic() + ",")) {
              topicNumber = topicNumber + noteHead.getTopic() + ",";
              tempCategory.put(noteHead.getSubject(), topicNumber);
            }
          }
        } else {//第一次进入
          String topciNumber = "," + noteHead.getTopic() + ",";
          tempApage.put(noteHead.getTopic(), "");
          tempCategory.put(noteHead.getSubject(), topciNumber);
        }

      } else {
        // 记录笔记编号
        tempApage.put(noteHead.getNoteNumber(), "");
        // 记录分类
        tempCategory.put(noteHead.getCategory(), "");
      }

    }
    // Reported once per received note, not once per run.
    MTAReportUtil.getInstance(this).reportKeystring("complete_upload_offine_notes", "complete");
  }

  /**
   * Maps subject numbers 1 to 20 to fixed subject names. 0 and any number outside 1 to 20 return
   * the same default name.
   */
  private String getTitle(int mun) {
    String title = "未选";
    if (mun == 0) {
      title = "未选";
    } else if (mun == 1) {
      title = "语文";
    } else if (mun == 2) {
      title = "数学";
    } else if (mun == 3) {
      title = "英语";
    } else if (mun == 4) {
      title = "物理";
    } else if (mun == 5) {
      title = "化学";
    } else if (mun == 6) {
      title = "生物";
    } else if (mun == 7) {
      title = "历史";
    } else if (mun == 8) {
      title = "地理";
    } else if (mun == 9) {
      title = "政治";
    } else if (mun == 10) {
      title = "自然";
    } else if (mun == 11) {
      title = "科一";
    } else if (mun == 12) {
      title = "科二";
    } else if (mun == 13) {
      title = "科三";
    } else if (mun == 14) {
      title = "科四";
    } else if (mun == 15) {
      title = "科五";
    } else if (mun == 16) {
      title = "科六";
    } else if (mun == 17) {
      title = "科七";
    } else if (mun == 18) {
      title = "科八";
    } else if (mun == 19) {
      title = "科九";
    } else if (mun == 20) {
      title = "科十";
    }
    return title;
  }

  /**
   * While a sync runs, every close request, including back and the home button, only shows a
   * toast. Otherwise the result is set to RESULT_OK and both per-run maps are cleared before the
   * screen closes.
   */
  @Override public void finish() {
    if (isSyncOffLineing) {
      PPWriteToast.show(this, R.string.alert_syncing_note, Toast.LENGTH_SHORT);
    } else {
      setResult(Activity.RESULT_OK);
      tempApage.clear();
      tempCategory.clear();
      super.finish();
    }
  }
}
