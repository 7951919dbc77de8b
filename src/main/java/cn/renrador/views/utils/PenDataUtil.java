package cn.renrador.views.utils;

import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an offline note's bytes into trails. The pen sends 7-byte point records: state (0x11
 * writing, 0x10 pen lifted), x, y and pressure, unsigned 16-bit numbers, low byte first. A run of
 * writing points is one trail; points are taken 10 ms apart from createTime.
 */
public class PenDataUtil {
    private static final int RECORD = 7;
    private static final byte STATE_DOWN = 0x11;
    private static final int POINT_MS = 10;

    public static List<TrailsEntity> getTrailList(byte[] notes, String block, DeviceType deviceType, Long userId,
                                                  long createTime, String version) {
        List<TrailsEntity> trails = new ArrayList<>();
        TrailsEntity trail = null;
        for (int i = 0; notes != null && i + RECORD <= notes.length; i += RECORD) {
            long time = createTime + (i / RECORD) * POINT_MS;
            if (notes[i] != STATE_DOWN) {
                trail = null;
                continue;
            }
            if (trail == null) {
                trail = new TrailsEntity();
                trail.setUserId(userId);
                trail.setBlock(block);
                trail.setTrailType(0);
                trail.setColor(0xFF000000);
                trail.setStartTime(time);
                trail.setExtInfo(deviceType.getDeviceIdent() + "_" + userId);
                trails.add(trail);
            }
            PointEntity point = new PointEntity();
            point.setX(u16(notes, i + 1));
            point.setY(u16(notes, i + 3));
            // pressure 0..1023 gives a width of 1..3
            point.setWidth(1 + u16(notes, i + 5) / 512f);
            point.setTime((int) (time - createTime));
            trail.addTrail(point);
            trail.setEndTime(time);
        }
        return trails;
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }
}
