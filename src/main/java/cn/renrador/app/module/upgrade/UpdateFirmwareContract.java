package cn.renrador.app.module.upgrade;

import cn.renrador.app.base.BasePresenter;

import java.util.List;

public class UpdateFirmwareContract {
    interface View {
        void onDownFirmwareFileStart();

        /** The files' bytes in the order asked, or null when a download failed. */
        void onDownFirmwareFileFinished(List bytes);

        /** file: index of the file being read; read and total: its bytes so far and its length. */
        void onDownFirmwareFileProgress(int file, int read, int total);
    }

    interface Presenter extends BasePresenter {
        void downloadFirmwareData(DownLoadItem... params);
    }
}
