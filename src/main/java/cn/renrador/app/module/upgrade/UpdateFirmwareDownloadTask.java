package cn.renrador.app.module.upgrade;

import android.os.AsyncTask;

import cn.renrador.app.module.device.DeviceRepository;
import cn.renrador.utils.log.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the given firmware files one after another. Progress is published as (file index,
 * bytes read, file length); the result lists each file's bytes, or is null if one failed.
 */
public class UpdateFirmwareDownloadTask extends AsyncTask<DownLoadItem, Integer, List> {

    @Override
    protected List doInBackground(DownLoadItem... items) {
        List<byte[]> files = new ArrayList<>();
        try {
            for (int i = 0; i < items.length; i++) {
                final int index = i;
                files.add(DeviceRepository.download(items[i].url, new DeviceRepository.OnProgress() {
                    @Override
                    public void onProgress(int read, int total) {
                        publishProgress(index, read, total);
                    }
                }));
            }
        } catch (Exception e) {
            CLog.e(e.getMessage());
            return null;
        }
        return files;
    }
}
