/*
 * Plain holder for one offline note's header values: the constructor sets every field and only
 * getters follow, so a head never changes after it is built. Gson serializes these private fields
 * by name, so renaming one renames its key in the JSON.
 */
package cn.renrador.pen.model;

/**
 * The head of one offline note, sent to the screens as JSON before the note's point bytes.
 * Times are in seconds.
 */
public class OffLineNoteHead {
    private int deviceType;
    private int noteNumber;
    private int category;
    private int subject;
    private int topic;
    private int createTime;
    private int useTimes;

    /**
     * Stores the values exactly as given, with no range or sign checks.
     */
    public OffLineNoteHead(int deviceType, int noteNumber, int category, int subject, int topic,
                           int createTime, int useTimes) {
        this.deviceType = deviceType;
        this.noteNumber = noteNumber;
        this.category = category;
        this.subject = subject;
        this.topic = topic;
        this.createTime = createTime;
        this.useTimes = useTimes;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getNoteNumber() {
        return noteNumber;
    }

    public int getCategory() {
        return category;
    }

    public int getSubject() {
        return subject;
    }

    public int getTopic() {
        return topic;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getUseTimes() {
        return useTimes;
    }
}
