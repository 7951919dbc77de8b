/*
 * Groups the roles of the note sharing screen. The view refreshes its menu and shows an image
 * path. The presenter starts fetching images and saving the QR code picture. The repository
 * returns both results as RxJava Observables of strings.
 */
package cn.renrador.app.module.iresource;

import android.content.Context;

import cn.renrador.app.base.BasePresenter;

import java.util.List;

import rx.Observable;

public interface NoteShareContract {


  interface View  {
    void invalidateMenu();
    void showImage(String path);
  }

  interface Presenter extends BasePresenter {
    void getImages(List<String> imagePaths, String folderPath, String domain);
    void saveQRcodePic(Context context, String fileName);
  }

  interface Repository {
    Observable<String> loadImages(List<String> imagePaths, String folderPath, String domain);
    Observable<String> saveQRcodePic(Context context, String fileName);
  }

}
