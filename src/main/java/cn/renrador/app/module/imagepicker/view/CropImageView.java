package cn.renrador.app.module.imagepicker.view;

/**
 * Crop box settings of the picker.
 */
public class CropImageView {

    /** Shape of the crop box. */
    public enum Style {
        RECTANGLE
    }
}
