/*
 * Stores one trail as a greenDAO row, with its whole list of points packed into a single byte[]
 * column by PointsConverter. Callers build a trail with addTrail, which creates the list on first
 * use. greenDAO calls convertToDatabaseValue on save and convertToEntityProperty on load. The blob
 * keeps each point's kind, so PhotoEntity points come back as PhotoEntity with their height and
 * rotation.
 */
package cn.renrador.model.entity.note;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One trail of a block: a stroke (type 0), a photo (1, 3) or a command; its points are stored
 * with the row.
 */
@Entity
public class TrailsEntity {
    /**
     * This is null until the row is stored; greenDAO assigns the key on insert.
     */
    @Id(autoincrement = true)
    private Long trailID;
    private long userId;
    private String block;
    private int trailType;
    private int color;
    private long startTime;
    private long endTime;
    private String extInfo;
    @Convert(converter = PointsConverter.class, columnType = byte[].class)
    private List<PointEntity> trails;

    public TrailsEntity(Long trailID, long userId, String block, int trailType, int color,
            long startTime, long endTime, String extInfo, List<PointEntity> trails) {
        this.trailID = trailID;
        this.userId = userId;
        this.block = block;
        this.trailType = trailType;
        this.color = color;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extInfo = extInfo;
        this.trails = trails;
    }

    public TrailsEntity() {
    }

    /**
     * A trail made with the empty constructor has no list, so the first point creates it and later
     * points are appended in call order.
     */
    public void addTrail(PointEntity point) {
        if (trails == null) {
            trails = new ArrayList<>();
        }
        trails.add(point);
    }

    public Long getTrailID() {
        return this.trailID;
    }

    public void setTrailID(Long trailID) {
        this.trailID = trailID;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getBlock() {
        return this.block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public int getTrailType() {
        return this.trailType;
    }

    public void setTrailType(int trailType) {
        this.trailType = trailType;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public List<PointEntity> getTrails() {
        return this.trails;
    }

    public void setTrails(List<PointEntity> trails) {
        this.trails = trails;
    }

    /**
     * Packs the points into a blob: per point a kind byte (0 point, 1 photo), x, y, width, speed,
     * time, and for a photo its height and rotation.
     */
    public static class PointsConverter implements PropertyConverter<List<PointEntity>, byte[]> {
        /**
         * A kind byte plus four floats and one int, four bytes each, gives 1 + 20 = 21 bytes per
         * plain point.
         */
        private static final int POINT_SIZE = 1 + 4 * 5;
        /**
         * The height float and rotation int follow the base fields, so a photo takes 21 + 8 = 29
         * bytes.
         */
        private static final int PHOTO_EXTRA = 4 * 2;

        @Override
        public List<PointEntity> convertToEntityProperty(byte[] databaseValue) {
            List<PointEntity> points = new ArrayList<>();
            ByteBuffer buf = ByteBuffer.wrap(databaseValue);
            // Reading stops once fewer than 21 bytes remain, so trailing bytes too short for a
            // point are ignored and an empty blob gives an empty list.
            while (buf.remaining() >= POINT_SIZE) {
                // Only a kind byte of exactly 1 marks a photo; any other value is read as a plain
                // point.
                boolean photo = buf.get() == 1;
                PointEntity point = photo ? new PhotoEntity() : new PointEntity();
                point.setX(buf.getFloat());
                point.setY(buf.getFloat());
                point.setWidth(buf.getFloat());
                point.setSpeed(buf.getFloat());
                point.setTime(buf.getInt());
                if (photo) {
                    ((PhotoEntity) point).setHeight(buf.getFloat());
                    ((PhotoEntity) point).setRotate(buf.getInt());
                }
                points.add(point);
            }
            return points;
        }

        @Override
        public byte[] convertToDatabaseValue(List<PointEntity> entityProperty) {
            // A first pass sums the exact size so the buffer has no slack. One plain point and one
            // photo give 21 + 29 = 50 bytes.
            int size = 0;
            for (PointEntity point : entityProperty) {
                size += POINT_SIZE + (point instanceof PhotoEntity ? PHOTO_EXTRA : 0);
            }
            // ByteBuffer is big-endian by default, the same order that wrap uses when reading, so
            // both methods agree on byte order.
            ByteBuffer buf = ByteBuffer.allocate(size);
            for (PointEntity point : entityProperty) {
                boolean photo = point instanceof PhotoEntity;
                buf.put((byte) (photo ? 1 : 0));
                buf.putFloat(point.getX());
                buf.putFloat(point.getY());
                buf.putFloat(point.getWidth());
                buf.putFloat(point.getSpeed());
                buf.putInt(point.getTime());
                if (photo) {
                    buf.putFloat(((PhotoEntity) point).getHeight());
                    buf.putInt(((PhotoEntity) point).getRotate());
                }
            }
            // The backing array is exactly full here because the size pass matched the writes.
            return buf.array();
        }
    }
}
