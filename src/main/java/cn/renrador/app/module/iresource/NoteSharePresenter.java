/*
 * Runs the note-share repository's work on the io scheduler and reports back to the view.
 * getImages delivers the merged image path, or an empty string, to view.showImage on the main
 * thread. saveQRcodePic writes the QR picture and only logs failures. Each subscription is handed
 * to collectSubscribes from the base presenter.
 */
package cn.renrador.app.module.iresource;

import android.content.Context;

import cn.renrador.app.base.BaseActivityPresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NoteSharePresenter extends BaseActivityPresenter implements NoteShareContract.Presenter {
    private NoteShareContract.View view;
    private NoteShareContract.Repository repository;

    public NoteSharePresenter(NoteShareContract.View view, NoteShareContract.Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Merges off the main thread; the view always gets an answer (an empty one on failure) so it
     * can close its progress dialog.
     */
    @Override
    public void getImages(List<String> imagePaths, String folderPath, String domain) {
        collectSubscribes(repository.loadImages(imagePaths, folderPath, domain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        throwable.printStackTrace();
                        return "";
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        view.showImage(path);
                    }
                }));
    }

    @Override
    public void saveQRcodePic(Context context, String fileName) {
        // There is no observeOn here, so the empty success action and the error logging both run
        // on the io thread. The view is never told the outcome.
        collectSubscribes(repository.saveQRcodePic(context, fileName)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }
}
