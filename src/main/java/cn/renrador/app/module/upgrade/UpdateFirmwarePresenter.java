/*
 * Runs a firmware download for the given items on a fresh UpdateFirmwareDownloadTask and forwards
 * its start, progress and finished result to the view that Dagger passes to the constructor.
 * destory unsubscribes the held Subscription only when one is set and still subscribed.
 */
package cn.renrador.app.module.upgrade;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

public class UpdateFirmwarePresenter implements UpdateFirmwareContract.Presenter {


    UpdateFirmwareContract.View iView;



    Subscription subscription;

    @Inject
    public UpdateFirmwarePresenter(UpdateFirmwareContract.View iView) {
        this.iView = iView;
    }

    @Override
    public void downloadFirmwareData(DownLoadItem... params) {
        UpdateFirmwareDownloadTask firmDownloadTask=new UpdateFirmwareDownloadTask(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                iView.onDownFirmwareFileStart();
            }

            @Override
            protected void onPostExecute(List bytes) {
                super.onPostExecute(bytes);
                // The task's List result goes to the view unchanged.
                iView.onDownFirmwareFileFinished(bytes);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Each progress update must carry at least three values; fewer would throw
                // ArrayIndexOutOfBoundsException here.
                iView.onDownFirmwareFileProgress(values[0],values[1],values[2]);
            }
        };
        firmDownloadTask.execute(params);

    }


    @Override
    public void destory() {
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

}
