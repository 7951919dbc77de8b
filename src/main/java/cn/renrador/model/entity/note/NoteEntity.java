/*
 * Describes one note as a greenDAO row that can also pass between Android components as a
 * Parcelable. A new note stamps its create and update times in whole seconds when it is built, and
 * newNoteKey supplies a random key for noteKey. writeToParcel and CREATOR must stay in step,
 * because each field is written and read back in the same order.
 */
package cn.renrador.model.entity.note;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.UUID;

/**
 * A note: its key, title, device type, orientation, times (in seconds) and user.
 */
@Entity
public class NoteEntity implements Parcelable {
    @Id(autoincrement = true)
    private Long noteID;
    private String noteKey;
    private String title;
    private int deviceType;
    private int isHorizontal;
    /**
     * Milliseconds are divided by 1000 and cut to int, so 1,700,000,000,500 ms becomes
     * 1,700,000,000 seconds.
     */
    private int createTime = (int) (System.currentTimeMillis() / 1000);
    /**
     * Field initializers run in order, so a new note starts with its update time equal to its
     * create time.
     */
    private int updateTime = createTime;
    private long userId;

    /**
     * The initializers still run first, and then each argument overwrites its field, so the
     * stamped times are replaced by the given ones.
     */
    public NoteEntity(Long noteID, String noteKey, String title, int deviceType, int isHorizontal,
            int createTime, int updateTime, long userId) {
        this.noteID = noteID;
        this.noteKey = noteKey;
        this.title = title;
        this.deviceType = deviceType;
        this.isHorizontal = isHorizontal;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.userId = userId;
    }

    public NoteEntity() {
    }

    /**
     * Each call gives a fresh random UUID in its 36-character text form; nothing here checks it
     * against stored notes.
     */
    public static String newNoteKey() {
        return UUID.randomUUID().toString();
    }

    public Long getNoteID() {
        return this.noteID;
    }

    public void setNoteID(Long noteID) {
        this.noteID = noteID;
    }

    public String getNoteKey() {
        return this.noteKey;
    }

    public void setNoteKey(String noteKey) {
        this.noteKey = noteKey;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getIsHorizontal() {
        return this.isHorizontal;
    }

    public void setIsHorizontal(int isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public int getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, so a null noteID survives the trip, where
        // writeLong would fail on unboxing.
        dest.writeValue(noteID);
        dest.writeString(noteKey);
        dest.writeString(title);
        dest.writeInt(deviceType);
        dest.writeInt(isHorizontal);
        dest.writeInt(createTime);
        dest.writeInt(updateTime);
        dest.writeLong(userId);
    }

    public static final Creator<NoteEntity> CREATOR = new Creator<NoteEntity>() {
        @Override
        public NoteEntity createFromParcel(Parcel in) {
            // The arguments are read in exactly the order writeToParcel wrote them. Adding a field
            // means changing both methods and the constructor together.
            return new NoteEntity((Long) in.readValue(Long.class.getClassLoader()), in.readString(),
                    in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readLong());
        }

        @Override
        public NoteEntity[] newArray(int size) {
            return new NoteEntity[size];
        }
    };
}
