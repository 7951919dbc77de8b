/*
 * Loads a folder's .jpg photos and deletes chosen ones off the main thread, then reports the
 * results to the contract View on the main thread. Both operations store their Rx subscription in
 * the inherited subscription field and call unsubscribeApi before replacing it. loadFiles delivers
 * either one list or one retry message, while deleteFiles reports each deleted entity separately
 * through notifyDeleted.
 */
package cn.renrador.app.module.iresource;

import android.support.annotation.NonNull;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivityPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocalPhotoPresenter extends BaseActivityPresenter implements LocalPhotoContract.Presenter {
    LocalPhotoContract.View iView;

    public LocalPhotoPresenter(LocalPhotoContract.View iView) {
        this.iView = iView;
    }

    @Override
    public void loadFiles(@NonNull String dir) {
        unsubscribeApi();
        subscription = Observable.just(dir)
                .delay(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .map(new Func1<String, List<LocalPhotoAdapter.ImageEntity>>() {
                    @Override
                    public List<LocalPhotoAdapter.ImageEntity> call(String s) {
                        File[] fs = new File(s).listFiles();
                        // Stays null when listFiles returns null, as it does for a missing path or
                        // a non-directory, and a null list leads to showRetry below.
                        List<LocalPhotoAdapter.ImageEntity> list = null;
                        if (fs != null) {
                            list = new ArrayList<>();
                            for (File f : fs)
                                if (f != null && f.getName().endsWith(".jpg"))
                                    list.add(new LocalPhotoAdapter.ImageEntity(f));
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, List<LocalPhotoAdapter.ImageEntity>>() {
                    @Override
                    public List<LocalPhotoAdapter.ImageEntity> call(Throwable throwable) {
                        // Any exception during the scan becomes the same null result, so the
                        // subscriber shows the load_fail message instead of crashing.
                        return null;
                    }
                })
                .subscribe(new Action1<List<LocalPhotoAdapter.ImageEntity>>() {
                    @Override
                    public void call(List<LocalPhotoAdapter.ImageEntity> imgs) {
                        if (imgs != null) {
                            iView.renderList(imgs, false);
                        } else
                            iView.showRetry(iView.getContext().getString(R.string.load_fail));
                    }
                });
    }

    @Override
    public void deleteFiles(List<LocalPhotoAdapter.ImageEntity> files) {
        if (files != null) {
            unsubscribeApi();
            LocalPhotoAdapter.ImageEntity[] array = new LocalPhotoAdapter.ImageEntity[files.size()];
            subscription = Observable.from(files.toArray(array))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Func1<LocalPhotoAdapter.ImageEntity, LocalPhotoAdapter.ImageEntity>() {
                        @Override
                        public LocalPhotoAdapter.ImageEntity call(LocalPhotoAdapter.ImageEntity entity) {
                            File photo = entity.getPhoto();
                            // The entity is passed on only if its file existed and was actually
                            // deleted; otherwise null is emitted and the subscriber skips it.
                            return photo.exists() && photo.delete() ? entity : null;
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, LocalPhotoAdapter.ImageEntity>() {
                        @Override
                        public LocalPhotoAdapter.ImageEntity call(Throwable throwable) {
                            // In RxJava 1, onErrorReturn emits this null and then completes, so
                            // after an exception the remaining entities are not processed.
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LocalPhotoAdapter.ImageEntity>() {
                        @Override
                        public void call(LocalPhotoAdapter.ImageEntity entity) {
                            if (entity != null) {
                                iView.notifyDeleted(entity);
                            }
                        }
                    });
        }
    }
}
