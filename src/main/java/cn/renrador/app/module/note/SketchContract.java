/*
 * Pairs the sketch screen's view and presenter; the presenter stores and returns pen weight and
 * colour and reports whether pressure is turned on.
 */
package cn.renrador.app.module.note;

import cn.renrador.app.base.BasePresenter;
import cn.renrador.app.base.BaseView;

public interface SketchContract {
    interface Presenter extends BasePresenter{

        void savePenWeight(float weight);

        int getPenWeight();

        void savePenColor(int color);

        int getPenColor();

        boolean isPressure();
    }
    interface View extends BaseView{

    }
}
