/*
 * Fetches the newest firmware version for a pen device through the repository and pushes the
 * result, or an error, to the device info view. Both request methods share firmSub. Each first
 * passes the previous subscription to unsubscribe, then stores the new one and also hands it to
 * collectSubscribes on the base presenter. The boolean given to checkFirmwareVerError is true only
 * when the server replied with a code below 1, and false for empty replies and stream errors.
 */
package cn.renrador.app.module.device;

import android.text.TextUtils;

import cn.renrador.app.base.BaseActivityPresenter;
import cn.renrador.pen.model.RobotDevice;
import cn.renrador.utils.log.CLog;

import com.google.gson.Gson;

import rx.Subscription;
import rx.functions.Action1;

public class DeviceInfoPresenter extends BaseActivityPresenter implements DeviceInfoContract.Presenter{
    private DeviceInfoContract.View view;
    private DeviceManageContract.Repository repository;

    /**
     * Most recent firmware request from either method. A new call to either method replaces it.
     */
    private Subscription firmSub;

    /**
     * A firmware reply that cannot be read is logged like an empty one.
     */
    private final Action1<Throwable> onFirmwareError = new Action1<Throwable>() {
        @Override
        public void call(Throwable e) {
            // Stream failures pass false, the same flag used for an empty reply.
            view.checkFirmwareVerError(e.getMessage(), false);
        }
    };

    public DeviceInfoPresenter(DeviceInfoContract.View view,DeviceManageContract.Repository repository){
        this.view = view;
        this.repository = repository;
    }


    @Override
    public void destory() {
        super.destory();
        view = null;
    }

    @Override
    public void requestLastFirmwareVersion(RobotDevice device) {
        // A null device is ignored: nothing is cancelled and the view gets no callback.
        if (device != null) {
            unsubscribe(firmSub);
            firmSub = repository.getLastFirmwareVersion(device).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    // Only the version text is known on this path, so no FirmwareUpdate is passed.
                    // A null or empty string reaches the view as "".
                    view.setLastFirmwareVer(TextUtils.isEmpty(s) ? "" : s,null);
                }
            }, onFirmwareError);

            collectSubscribes(firmSub);
        }

    }

    @Override
    public void requestLastFirwareVersionByRequest(RobotDevice robotDevice) {
        if(robotDevice != null) {

            unsubscribe(firmSub);

            firmSub = repository.getLastFirmwareVersionByRequest(robotDevice).subscribe(new Action1<String>() {
                @Override
                public void call(String firmwareUpdateString) {

                    // An empty reply skips parsing and is reported to the view as an error whose
                    // message is that empty text.
                    if(!firmwareUpdateString.isEmpty()) {
                        Gson gson = new Gson();
                        FirmwareUpdate firmwareUpdate = gson.fromJson(firmwareUpdateString, FirmwareUpdate.class);

                        // The reply is parsed as JSON. A code below 1, for example 0, is treated
                        // as a refusal and its msg is logged and shown. A code of 1 or more passes
                        // data's ble_version as text together with the whole parsed object.
                        if(firmwareUpdate.code < 1) {
                            CLog.d(firmwareUpdate.msg);
                            view.checkFirmwareVerError(firmwareUpdate.msg, true);
                        }else {
                            view.setLastFirmwareVer(String.valueOf(firmwareUpdate.getData().getBle_version()), firmwareUpdate);

                        }

                    }else {
                        view.checkFirmwareVerError(firmwareUpdateString, false);
                        CLog.d("错误了。");
                    }

                }
            }, onFirmwareError);

            collectSubscribes(firmSub);
        }
    }

}
