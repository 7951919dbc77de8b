/*
 * Base for the app's activities. onCreate builds a BaseActivityComponent from the application
 * component and a module wrapping this activity, then hands it to the subclass's inject. It then
 * asks for storage permissions, prepares a shared progress dialog and starts loading the user. The
 * loaded user is checked by the repository, and an empty result triggers loginOut, which posts the
 * logged-out user as a sticky UserInfoMessage and may show an offline dialog that finishes the
 * activity. Each Rx call keeps its own Subscription field, cancelled before it is replaced and all
 * cancelled in onDestroy, and alertMsg shows one alert at a time and reports its buttons through
 * overridable handlers keyed by a flag.
 */
package cn.renrador.app.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import cn.renrador.app.ApplicationComponent;
import cn.renrador.app.R;
import cn.renrador.app.RobotApplication;
import cn.renrador.app.common.OfflineDialog;
import cn.renrador.app.message.UserInfoMessage;
import cn.renrador.app.repository.UserRepository;
import cn.renrador.app.utils.MTAReportUtil;
import cn.renrador.app.widget.PPwAlertDialog;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.UserEntity;
import cn.renrador.utils.log.CLog;

import com.tbruyelle.rxpermissions.RxPermissions;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseActivity extends AppCompatActivity implements OfflineDialog.OfflineCallback {


    /**
     * Public request codes and intent keys shared with subclasses; the codes run from 0x00 to 0x05
     * without repeats.
     */
    public static final int REQUEST_LOGIN = 0x00;
    public static final int REQUEST_RESOURCE = 0x01;
    public static final int REQUEST_PICTURE = 0x02;
    public static final int REQUEST_DEVICE_BLE = 0x03;
    public static final int REQUEST_ENABLE_BT = 0x04;
    public static final int REQUEST_TAKE_PHOTO = 0x05;
    public static final String KEY_SELECT_DOWN_FILE = "KEY_SELECT_DOWN_FILE";
    public static final String KEY_SELECT_PICTURE = "KEY_SELECT_PICTURE";

    private final int REQUEST_WRITE_READ_PERMISSION = 0xFF; //SD卡读写权限

    /**
     * Created in onCreate and set to null in onDestroy, so getProgressDialog returns null once the
     * activity is destroyed.
     */
    private ProgressDialog ppWriteProgressDialog;

    /**
     * permissionSub here and userSub, invalidateSub and loginOutSub below each hold one async
     * call; each is cancelled before its method starts a new one, and all four are cancelled in
     * onDestroy.
     */
    private Subscription permissionSub;
    protected AlertDialog mAlertDialog;
    private PPwAlertDialog pPwAlertDialog;
    @Inject
    protected UserRepository userRepository;

    /**
     * Starts as an empty UserEntity so it is non-null before the first load; later replaced by the
     * repository load, the token check and sticky UserInfoMessage events.
     */
    public UserEntity userInfo = new UserEntity();
    private Subscription userSub;
    private Subscription invalidateSub;
    private Subscription loginOutSub;
    private RxPermissions rxPermission; //获取SD卡读取权限
    private DaoSession daoSession;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built fresh on every onCreate from RobotApplication's component plus a module holding
        // this activity.
        BaseActivityComponent mBaseActivityCompent =
                DaggerBaseActivityComponent.builder()
                        .applicationComponent(getAppComponent())
                        .baseActivityModule(new BaseActivityModule(this))
                        .build();

        // Must exist before requestSDPermission, which subscribes through it.
        rxPermission = new RxPermissions(this);
        // The subclass must fill userRepository here, because loadUserInfo at the end of onCreate
        // calls it.
        inject(mBaseActivityCompent);

        //请求读取SD卡读取权限
        requestSDPermission();

        //初始化
        ppWriteProgressDialog = new ProgressDialog(this);
        // Touching outside does not close the dialog, so it stays until code dismisses it.
        ppWriteProgressDialog.setCanceledOnTouchOutside(false);
        ppWriteProgressDialog.setMessage(getString(R.string.waiting));

        loadUserInfo(this);
    }

    /**
     * Each subclass injects its own fields from the component; called once in onCreate, before any
     * repository use.
     */
    protected abstract void inject(BaseActivityComponent mBaseActivityCompent);

    public ProgressDialog getProgressDialog() {
        return ppWriteProgressDialog;
    }

    /**
     * Dismisses only when the dialog exists, is showing and the activity is not finishing;
     * otherwise onDestroy dismisses it.
     */
    public void dismissProcessDialog() {
        if (ppWriteProgressDialog != null && ppWriteProgressDialog.isShowing()) {
            if(!isFinishing()){
                ppWriteProgressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to MTAReportUtil; onPause reports the matching pause.
        MTAReportUtil.getInstance(this).onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MTAReportUtil.getInstance(this).onPause(this);
    }

    /**
     * 申请SD卡读取权限
     */
    private void requestSDPermission() {
        unsubscribe(permissionSub);
        // RxPermissions emits one Boolean for both storage permissions, true only when both are
        // granted; any earlier request is cancelled first.
        permissionSub = rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {

                        } else {
                            //拒绝申请
                        }
                    }
                });
    }

    /**
     * 加载用户信息
     *
     * @param ctx
     */
    protected void loadUserInfo(Context ctx) {
        // Cancelling first means that with repeated calls only the latest load reaches
        // onUserInfoLoaded.
        unsubscribe(userSub);
        userSub = userRepository.getUser(ctx)
                .subscribe(new Action1<UserEntity>() {
                    @Override
                    public void call(UserEntity userEntity) {
                        onUserInfoLoaded(userEntity);
                    }
                });
    }

    /**
     * 加载成功后
     *
     * @param userEntity
     */
    protected void onUserInfoLoaded(UserEntity userEntity) {
        // Starts the token check on the loaded user, then stores the user; when the check's result
        // arrives it also writes userInfo.
        invalidateUserInfo(userEntity);
        this.userInfo = userEntity;
    }

    /**
     * 验证用户的Token是否过期
     *
     * @param userEntity
     */
    protected void invalidateUserInfo(final UserEntity userEntity) {
        // Results with a null user or a null user name are ignored. An empty user starts loginOut,
        // and the returned user is still stored in userInfo either way.
        unsubscribe(invalidateSub);
        invalidateSub = userRepository.invalideUserInfo(userEntity)
                .subscribe(new Action1<UserEntity>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void call(UserEntity user) {
                        if (user != null && user.getUserName() != null) {
                            if (user.isEmpty()) {
                                loginOut();
                            }
                            BaseActivity.this.userInfo = user;
                        }
                    }
                });
    }

    /**
     * EventBus hands this sticky handler the latest UserInfoMessage on registration and later ones
     * as posted, on the main thread, including the one loginOut posts; it logs the old userInfo,
     * then adopts the message's user.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserInfoLoaded(UserInfoMessage message) {
        CLog.d(userInfo.toString());
        this.userInfo = message.getUserInfo();
    }

    protected void loginOut() {
        // Ends the session through the repository and posts the resulting user as a sticky
        // UserInfoMessage, so current and later subscribers see it. It then calls onLoginExpired.
        unsubscribe(loginOutSub);
        loginOutSub = userRepository.loginOut(this)
                .subscribe(new Action1<UserEntity>() {
                    @Override
                    public void call(UserEntity userEntity) {
                        EventBus.getDefault().postSticky(new UserInfoMessage(userEntity));
                        onLoginExpired();
                    }
                });
    }

    /**
     * Shows the offline notice only when shouldKickToLogin allows it.
     */
    protected void onLoginExpired() {
        if (shouldKickToLogin()) {
            showOffLineDialog(getString(R.string.offline_notice));
        }
    }

    /**
     * Hook for subclasses: returning false suppresses both the offline dialog and the finish in
     * offLineCallback.
     */
    protected boolean shouldKickToLogin() {
        return true;
    }

    protected void showOffLineDialog(final String message) {
        // The tag lookup stops a second offline dialog from stacking on one already shown;
        // setCancelable(false) means it can only be closed through its own buttons.
        if (getSupportFragmentManager().findFragmentByTag("offline_notice_fragment") == null) {
            OfflineDialog diag = OfflineDialog.instance(getString(R.string.title_dia_notice), message);
            diag.setCancelable(false);
            diag.show(getSupportFragmentManager(), "offline_notice_fragment");
        }
    }

    /**
     * Called by OfflineDialog; finishes this activity only when shouldKickToLogin is true.
     */
    @Override
    public void offLineCallback() {
        if (shouldKickToLogin()) {
            finish();
        }
    }

    /**
     * Reflects only the dialog created by alertMsg, not the progress dialog or mAlertDialog.
     */
    protected boolean isAlertDialogShowing() {
        return pPwAlertDialog != null && pPwAlertDialog.isShowing();
    }

    /**
     * Shortest form: no cancel button, flag 0 and the default cancel text.
     */
    public void alertMsg(String msg) {
        alertMsg(msg, false, 0);
    }

    public void alertMsg(String msg, boolean isCancelShow, int flag) {
        alertMsg(msg, isCancelShow, flag, 0);
    }

    /**
     * Any alert still showing is dismissed first, so at most one alertMsg dialog is on screen and
     * tracked. The flag goes unchanged to the confirm or cancel handler; a cancelTextId of 0 picks
     * R.string.cancel. For example, alertMsg(m, true, 3) shows both buttons, and a cancel tap
     * calls onAlertMsgCancelHandler(3).
     */
    public void alertMsg(String msg, boolean isCancelShow, final int flag, int cancelTextId) {
        if (pPwAlertDialog != null && pPwAlertDialog.isShowing()) {
            pPwAlertDialog.dismiss();
        }
        PPwAlertDialog.Builder builder = new PPwAlertDialog.Builder(this)
                .setMessage(msg)
                .setTitle(R.string.title_dia_notice)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The confirm handler runs before the dialog is dismissed, while the
                        // cancel handler below runs after.
                        onAlertMsgConfirmHandler(flag);
                        dialogInterface.dismiss();
                    }
                });
        if (isCancelShow) {
            builder.setNegativeButton(cancelTextId == 0 ? R.string.cancel : cancelTextId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onAlertMsgCancelHandler(flag);
                }
            });
        }
        pPwAlertDialog = builder.create();
        pPwAlertDialog.show();
    }

    /**
     * Empty by default; subclasses override these two handlers and switch on the flag given to
     * alertMsg.
     */
    public void onAlertMsgConfirmHandler(int flag) {

    }

    public void onAlertMsgCancelHandler(int flag) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button ends the activity with RESULT_CANCELED, so a caller waiting
            // for a result sees a cancel.
            case android.R.id.home: {
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    public ApplicationComponent getAppComponent() {
        // Throws ClassCastException unless the application object is a RobotApplication.
        return ((RobotApplication) getApplicationContext()).getAppComponent();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the subscriptions keeps repository callbacks from reaching this destroyed
        // activity; the dialogs are then dismissed and cleared.
        unsubscribe(permissionSub, userSub, invalidateSub, loginOutSub);
        if (pPwAlertDialog != null) {
            pPwAlertDialog.dismiss();
            pPwAlertDialog = null;
        }
        if (ppWriteProgressDialog != null) {
            ppWriteProgressDialog.dismiss();
            ppWriteProgressDialog = null;
        }
    }

    /**
     * True only for a non-null subscription that is still active.
     */
    protected boolean isSubscribed(Subscription sub) {
        return sub != null && !sub.isUnsubscribed();
    }

    /**
     * Null or already finished entries are skipped, so fields that were never set can be passed.
     */
    protected void unsubscribe(Subscription... subs) {
        for (Subscription sub : subs) {
            if (isSubscribed(sub)) {
                sub.unsubscribe();
            }
        }
    }
}
