/*
 * Holds one block of a note as a greenDAO row, with every column kept as a nullable field behind
 * plain getters and setters. noteKey groups blocks under their note, and blockKey is the string
 * that a neighbouring block's nextBlock points at. The class only stores these values; page order
 * and the block chain depend on whoever fills the fields.
 */
package cn.renrador.model.entity.note;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One block (page) of a note; the blocks of a note are linked through nextBlock.
 */
@Entity
public class BlockEntity {
    /**
     * A null id means the row is not stored yet; greenDAO assigns the next key on insert and
     * writes it back here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String noteKey;
    private String blockKey;
    private String nextBlock;
    private Long pageNumber;
    private Long useTime;
    private Long endTime;
    private Long updateTime;

    /**
     * Sets every column in one call, with the arguments in the same order as the fields.
     */
    public BlockEntity(Long id, String noteKey, String blockKey, String nextBlock, Long pageNumber,
            Long useTime, Long endTime, Long updateTime) {
        this.id = id;
        this.noteKey = noteKey;
        this.blockKey = blockKey;
        this.nextBlock = nextBlock;
        this.pageNumber = pageNumber;
        this.useTime = useTime;
        this.endTime = endTime;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field null, including the times and the page number, so each must be set before
     * it is unboxed as a number.
     */
    public BlockEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNoteKey() {
        return this.noteKey;
    }

    public void setNoteKey(String noteKey) {
        this.noteKey = noteKey;
    }

    public String getBlockKey() {
        return this.blockKey;
    }

    public void setBlockKey(String blockKey) {
        this.blockKey = blockKey;
    }

    public String getNextBlock() {
        return this.nextBlock;
    }

    public void setNextBlock(String nextBlock) {
        this.nextBlock = nextBlock;
    }

    public Long getPageNumber() {
        return this.pageNumber;
    }

    public void setPageNumber(Long pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Long getUseTime() {
        return this.useTime;
    }

    public void setUseTime(Long useTime) {
        this.useTime = useTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
