package cn.renrador.model.entity.note;

/**
 * A photo placed on a block: a point (its position and width) with height and rotation.
 */
public class PhotoEntity extends PointEntity {
    private float height;
    private int rotate;

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
