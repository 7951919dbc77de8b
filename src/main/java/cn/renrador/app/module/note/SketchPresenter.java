/*
 * Stores pen weight and colour in the preferences it is given and reads the pressure setting from
 * a SettingEntity built on the view's context.
 */
package cn.renrador.app.module.note;

import android.content.SharedPreferences;
import android.graphics.Color;

import cn.renrador.app.base.BaseActivityPresenter;
import cn.renrador.model.entity.SettingEntity;

public class SketchPresenter extends BaseActivityPresenter implements SketchContract.Presenter {
    private final String KEY_WEIGHT="weight";
    private final String KEY_COLOR="color";
    private SketchContract.View iView;
    private SharedPreferences sp;
    private SettingEntity settingEntity;

    public SketchPresenter(SketchContract.View v, SharedPreferences sp) {
        this.iView=v;
        this.sp=sp;
        // Built once per presenter, so every isPressure call reads through the same entity.
        settingEntity=new SettingEntity(v.getContext());
    }

    @Override
    public void savePenWeight(float weight) {
        sp.edit().putFloat(KEY_WEIGHT,weight).apply();
    }

    /**
     * The float is truncated on the way out: a saved 2.7 comes back as 2, and with nothing saved
     * the default 2 is returned.
     */
    @Override
    public int getPenWeight() {
        // the weight is stored as a float by savePenWeight
        return (int) sp.getFloat(KEY_WEIGHT, 2);
    }

    @Override
    public void savePenColor(int color) {
        sp.edit().putInt(KEY_COLOR,color).apply();
    }

    @Override
    public int getPenColor() {
        // Black until a colour has been saved.
        return sp.getInt(KEY_COLOR, Color.BLACK);
    }

    @Override
    public boolean isPressure() {
        return settingEntity.isPressure();
    }
}
