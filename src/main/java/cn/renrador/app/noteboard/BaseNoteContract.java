package cn.renrador.app.noteboard;

import android.app.Activity;

import cn.renrador.app.base.BasePresenter;
import cn.renrador.app.base.BaseView;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.views.widget.WhiteBoardView;

/**
 * Contract between a note board screen and its presenter.
 */
public interface BaseNoteContract {
    interface View extends BaseView {
        void showLoading(boolean b);

        void showLoading(boolean b, String msg);

        void showRetry(String msg);

        WhiteBoardView getWhiteBoardView();

        /** The bound pen service, or null before it is bound. */
        IRemoteRobotService getPenService();

        boolean isLoading();

        void shareImage(String path);

        void insertPhoto();

        String toFrontBlock();

        String toNextBlock();

        void insertBlock();

        void toNoteEdit();

        void toDeviceManage();

        void toServerResourceSelect(int type);

        /** False (after telling the user) when the page holds the most photos allowed. */
        boolean allowInsertPhoto();

        boolean onChangeDeviceType(DeviceType type);

        void onDeviceConfirm();

        void onChangeDeviceConnStatus(int resId);
    }

    interface Presenter extends BasePresenter {
        void init();

        /**
         * The connected pen's type, TOUCH when none is connected (then, with autoConn, the last
         * pen is connected again), or null before the pen service is bound.
         */
        DeviceType checkDeviceConn(boolean autoConn);

        boolean isConnectDevice();

        DeviceType getCurrDeviceType();

        /** Type of the pen connected last time, TOUCH if there was none. */
        DeviceType getLastDeviceType();

        /** True while handed-in files are being put on the board. */
        boolean isDownLoadUrl();

        void disconnectDevice();

        /** Puts the picture or the document pages handed in on the activity's intent on the board. */
        void checkIntentInsertPhoto(Activity activity);
    }
}
