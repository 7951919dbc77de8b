package cn.renrador.app.module.iresource;

import cn.renrador.app.base.BasePresenter;
import cn.renrador.app.base.BaseView;

import java.util.List;

/**
 * Contract between the local photo screen, its adapter and its presenter.
 */
public interface LocalPhotoContract {

    interface View extends BaseView {
        /**
         * Appends the photos found to the list.
         */
        void renderList(List<LocalPhotoAdapter.ImageEntity> datas, boolean isRefresh);

        void showRetry(String err);

        void notifyDeleted(LocalPhotoAdapter.ImageEntity entity);

        /**
         * A photo was tapped outside edit mode.
         */
        void showOperation(LocalPhotoAdapter.ImageEntity entity);
    }

    interface Presenter extends BasePresenter {
        /**
         * Lists the .jpg files of dir.
         */
        void loadFiles(String dir);

        void deleteFiles(List<LocalPhotoAdapter.ImageEntity> files);
    }
}
