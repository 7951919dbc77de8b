/*
 * Stores a handwritten note through greenDAO as one note row, a chain of block rows linked by
 * NextBlock keys, and trail rows that each belong to one block. The setters are chained before
 * setup(), which finds or inserts the note by key. initBlock() then builds mBlockIndex, the
 * in-memory list of keys in chain order, which the navigation, insert, append and delete methods
 * keep in step with the database. Pen points collect in one pending trail through putTrail() until
 * endTrails() hands that trail off. putTrails() writes trails either on the caller's thread or on
 * a single-thread executor started by asyncSave(true). dispose() drops the current note and resets
 * the settings so the object can be set up again.
 */
package cn.renrador.views.module;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.db.BlockEntityDao;
import cn.renrador.model.db.DaoMaster;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.db.NoteEntityDao;
import cn.renrador.model.db.TrailsEntityDao;
import cn.renrador.model.entity.note.BlockEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.PhotoEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 笔迹规则管理类
 * 1、每个Note条目为一条笔记 key + 笔记主题
 * 2、为每条 Note 创建多条 Block 根据 NextBlock 连接为一个链表
 * 3、查询的时候根据 mBlockIndex 做为一个索引目录
 */
public class TrailsManageModule {
    public static final String TAG = TrailsManageModule.class.getSimpleName();

    /**
     * Number of linked blocks that initBlock() creates when the note has none; it must be set
     * through setLoadFristblocks() before initBlock(), and getLastBlock() checks it again.
     */
    private int loadFristblocks;

    /**
     * endTrails() passes each finished trail to this callback and ignores the returned value.
     */
    public interface OnReportTrailsListener {
        TrailsEntity sendTrails(TrailsEntity trailsEntity);
    }

    private DaoSession mDaoSession;
    private NoteEntityDao mNoteEntityDao;
    private BlockEntityDao mBlockEntityDao;
    private TrailsEntityDao mTrailsEntityDao;
    /**
     * The current note, set by setup() and cleared by dispose(); most note and trail methods do
     * nothing while it is null.
     */
    private NoteEntity mNoteEntity;
    /**
     * The trail being built from pen points; putTrail() creates it on the first point and
     * endTrails() hands it off and clears it.
     */
    private TrailsEntity mTrailsEntity;

    /**
     * Non-null only between asyncSave(true) and asyncSave(false); putTrails() checks it to choose
     * between queued and immediate writes.
     */
    private ExecutorService mCacheThreadExecutor;

    private OnReportTrailsListener mOnReportTrailsListener;
    /**
     * Block keys of the current note in chain order, head first; initBlock() rebuilds it and the
     * block edit methods update it along with the rows.
     */
    private List<String> mBlockIndex;

    /**
     * Copied into every trail and photo record built here, and into the extInfo suffix of device
     * points.
     */
    private long mUserId;
    private String mTitle;
    /**
     * Only applied to a newly inserted note, and only when greater than 0.
     */
    private int mCreateTime;

    private boolean mIsHorizontal;
    /**
     * TOUCH is the default; dispose() restores it, and checkNoteDeviceType() treats a note stored
     * as TOUCH as not yet bound to a device.
     */
    private DeviceType mDeviceType = DeviceType.TOUCH;

    /**
     * initBlock() replaces this with an empty list.
     */
    public ArrayList<Long> mPageIndex;
    /**
     * Page number given to the single block that initBlock() creates for a note with no blocks
     * when loadFristblocks is 0.
     */
    private int pagerNumber;

    /**
     * Set when initBlock() has just created loadFristblocks blocks; the next getLastBlock() call
     * returns the head block and clears it.
     */
    private boolean loadFrist = false;
    private HashMap<Long, String> pageKeyMap;

    public TrailsManageModule(Context context) {
        initModule(context, null);
    }

    public TrailsManageModule(Context context, DaoSession session) {
        initModule(context, session);
    }

    /**
     * With no session given, opens its own writable database file and session; a passed session is
     * reused, so its entity caches are shared with its other users.
     */
    private void initModule(Context context, DaoSession session) {
        if (null == session) {
            //DAO数据库初始化
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "defaut.db");
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);

            mDaoSession = daoMaster.newSession();
        } else {
            mDaoSession = session;
        }

        mNoteEntityDao = mDaoSession.getNoteEntityDao();
        mBlockEntityDao = mDaoSession.getBlockEntityDao();
        mTrailsEntityDao = mDaoSession.getTrailsEntityDao();
    }

    public void setOnReportTrailsListener(OnReportTrailsListener listener) {
        mOnReportTrailsListener = listener;
    }

    /**
     * 通过 IDENT 查询当前 Note，无则创建.
     *
     * @param strIDENT Note IDENT
     */
    public TrailsManageModule setup(String strIDENT) {
        // limit(1) keeps unique() to at most one row even if several notes share the key. Title,
        // device type, orientation and create time are read only when no note is found, so their
        // setters must run before this call. Example:
        // setDeviceType(T9W).setIsHorizontal(true).setup("k") on an unknown key inserts a note
        // with T9W's value and isHorizontal 1. The row id returned by insert() is stored as the
        // note id. mBlockIndex is not touched here, so initBlock() must follow.
        mNoteEntity = mNoteEntityDao.queryBuilder().where(NoteEntityDao.Properties.NoteKey.eq(strIDENT)).limit(1).unique();
        if (null == mNoteEntity) {
            mNoteEntity = new NoteEntity();
            mNoteEntity.setTitle(mTitle);
            mNoteEntity.setNoteKey(strIDENT);
            mNoteEntity.setDeviceType(mDeviceType.getValue());
            mNoteEntity.setIsHorizontal(mIsHorizontal ? 1 : 0);
            if (mCreateTime > 0) {
                mNoteEntity.setCreateTime(mCreateTime);
                mNoteEntity.setUpdateTime(mCreateTime);
            }

            long noteId = mNoteEntityDao.insert(mNoteEntity);
            mNoteEntity.setNoteID(noteId);
        }

        return this;
    }

    /**
     * 设置笔记本主题
     */
    public TrailsManageModule setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TrailsManageModule setUserId(long userID) {
        mUserId = userID;
        return this;
    }

    /**
     * @param horizontal 是否是横屏
     */
    public TrailsManageModule setIsHorizontal(boolean horizontal) {
        mIsHorizontal = horizontal;
        return this;
    }

    public TrailsManageModule setDeviceType(DeviceType deviceType) {
        mDeviceType = deviceType;
        return this;
    }

    /**
     * 设置一个创建时间.
     * 检测 笔记本的创建时间(如果不存在笔记本的情况下生效)
     */
    public TrailsManageModule setCreateTime(int createTime) {
        mCreateTime = createTime;
        return this;
    }

    public TrailsManageModule setPageNumber(int pageNumber) {
        this.pagerNumber = pageNumber;
        return this;
    }

    /**
     * 初始化块
     */
    public TrailsManageModule initBlock(String[] blocks) {
        // Replaces every block row of the note with the given keys, linked in array order; page
        // numbers are left unset and trail rows are not deleted. Example: ["a","b","c"] stores
        // a→b, b→c, and c with no next, and the index becomes [a,b,c]. With no note, or a null or
        // empty array, it falls back to initBlock(), which rebuilds from the stored rows.
        if (mNoteEntity != null && blocks != null && blocks.length > 0) {
            mBlockIndex = new ArrayList<>();

            // 1、清除原来的块数据
            DeleteQuery<BlockEntity> bd = mBlockEntityDao.queryBuilder().where(BlockEntityDao.Properties.NoteKey.eq(mNoteEntity.getNoteKey())).buildDelete();
            // Deleted rows are not detached, so BlockEntity objects already loaded in the session
            // keep their old values.
            bd.executeDeleteWithoutDetachingEntities();
            // 2、增加新的块
            for (int index = 0; index < blocks.length; index++) {
                BlockEntity block = new BlockEntity();
                block.setNoteKey(mNoteEntity.getNoteKey());
                block.setBlockKey(blocks[index]);
                if (index < blocks.length - 1) {
                    block.setNextBlock(blocks[index + 1]);
                }
                mBlockIndex.add(block.getBlockKey());
                mBlockEntityDao.insert(block);
            }
        } else {
            initBlock();
        }

        return this;
    }


    /**
     * 追加新的块
     *
     * @param appendBlockCount 追加Block的数量
     * @return 返回最后一个块的ID
     */
    public String appendBlocks(int appendBlockCount) {
        // Adds new blocks after the last key in mBlockIndex, not after the chain tail as read from
        // the database. Example: index [a,b] and a count of 2 create x and y, set b.next to x and
        // x.next to y, give index [a,b,x,y], and return y. The result is null when the index is
        // null or empty.
        String strBlock = null;
        if (mBlockIndex != null && mBlockEntityDao != null && mBlockIndex.size() != 0) {
            //1. 创建相应数量的块ID
            ArrayList<String> newBlockIds = new ArrayList<>();
            for (int index = 0; index < appendBlockCount; index++) {
                newBlockIds.add(UUID.randomUUID().toString());
            }

            BlockEntity blockEntity = mBlockEntityDao.queryBuilder().where(BlockEntityDao.Properties.BlockKey.eq(mBlockIndex.get(mBlockIndex.size() - 1))).limit(1).unique();
            // The old tail is relinked before the new rows exist, so the chain points at x while x
            // is still being inserted.
            blockEntity.setNextBlock(newBlockIds.get(0));
            mBlockEntityDao.update(blockEntity);

            //2. 添加完该数量的块到库
            for (int index = 0; index < appendBlockCount; index++) {
                BlockEntity block = new BlockEntity();
                block.setNoteKey(mNoteEntity.getNoteKey());
                block.setBlockKey(newBlockIds.get(index));
                if (index < appendBlockCount - 1) {
                    block.setNextBlock(newBlockIds.get(index + 1));
                }
                mBlockIndex.add(block.getBlockKey());
                mBlockEntityDao.insert(block);
            }

            //3. 返回最后添加Block的ID
            strBlock = newBlockIds.get(newBlockIds.size() - 1);
        }
        return strBlock;
    }

    /**
     * Unlike getBlockForIndex(), the position is not range-checked.
     */
    public String getBlock(int position) {
        String blockName = null;
        if (mBlockIndex != null && mBlockEntityDao != null && mBlockIndex.size() != 0) {
            blockName = mBlockIndex.get(position);
        }
        return blockName;
    }

    /**
     * Returns 0 both for an unknown key and for a block stored with no page number.
     */
    public Long getPageFromDB(String currentBlockKey) {
        BlockEntity blockByblockKey = mBlockEntityDao.queryBuilder().where(BlockEntityDao.Properties.BlockKey.eq(currentBlockKey)).unique();
        if (blockByblockKey != null && blockByblockKey.getPageNumber() != null) {
            return blockByblockKey.getPageNumber();
        }
        return 0L;
    }

    /**
     * Maps page number to block key for the current note; when two blocks share a page, the one
     * later in the query result wins. Example: a on page 2, b on page 0 and c on page 2 give a
     * single entry, 2 mapped to whichever of a or c comes last.
     */
    public HashMap<Integer, String> getBlockAndPageHm() {
        HashMap<Integer, String> blockPageHm = new HashMap<>();
        List<BlockEntity> list = mBlockEntityDao.queryBuilder().where(BlockEntityDao.Properties.NoteKey.eq(mNoteEntity.getNoteKey())).list();
        for (int i = 0; i < list.size(); i++) {
            BlockEntity blockEntity = list.get(i);
            // A block stored with no page number is skipped like one with page 0.
            if (blockEntity.getPageNumber() != null && blockEntity.getPageNumber() > 0) {
                int pageNumber = blockEntity.getPageNumber().intValue();
                blockPageHm.put(pageNumber, blockEntity.getBlockKey());
            }
        }
        return blockPageHm;
    }

    /**
     * Same mapping as above, but for any note key, so it does not need setup().
     */
    public HashMap<Integer, String> getBlockAndPageHm(String noteKey) {
        HashMap<Integer, String> blockPageHm = new HashMap<>();
        List<BlockEntity> list = mBlockEntityDao.queryBuilder().where(BlockEntityDao.Properties.NoteKey.eq(noteKey)).list();
        for (int i = 0; i < list.size(); i++) {
            BlockEntity blockEntity = list.get(i);
            if (blockEntity.getPageNumber() != null && blockEntity.getPageNumber() > 0) {
                int pageNumber = blockEntity.getPageNumber().intValue();
                blockPageHm.put(pageNumber, blockEntity.getBlockKey());
            }
        }
        return blockPageHm;
    }

    /**
     * Reverse map from block key to page number, with no filtering; a block with no page number
     * maps to 0, as in getPageFromDB().
     */
    public HashMap<String, Integer> getPagerKeyBlockKeyValue(String noteKey) {
        HashMap<String, Integer> blockPageHm = new HashMap<>();
        List<BlockEntity> list = mBlockEntityDao.queryBuilder().where(BlockEntityDao.Properties.NoteKey.eq(noteKey)).list();
        for (int i = 0; i < list.size(); i++) {
            BlockEntity blockEntity = list.get(i);
            blockPageHm.put(blockEntity.getBlockKey(), blockEntity.getPageNumber() == null ? 0 : blockEntity.getPageNumber().intValue());
        }
        return blockPageHm;
    }

    /**
     * Counts blocks whose page number is 0 or missing.
     */
    public int getNullPagerNumber(List<BlockEntity> list) {
        int nullPagerCont = 0;
        for (BlockEntity o : list) {
            if (o.getPageNumber() == null || o.getPageNumber() == 0) {
                nullPagerCont++;
            }
        }
        return nullPagerCont;
    }

    /**
     * 初始化块.
     * 1、通过查询数据库的块数量确定起始的块,如果存在多个块,则通过块关联确定第一个块
     * 2、初始化块列表长度
     * 3、根据前后关联填充块索引
     */
    public TrailsManageModule initBlock() {
        // For the nine listed pen device types, the chain is first relinked in ascending page
        // order, and only blocks with a page number of 0 or more are then indexed. The index is
        // rebuilt by walking backwards from the tail. With no rows at all, loadFristblocks
        // unlinked-page blocks are created, or else one block on pagerNumber. Nothing happens
        // without a note.
        if (mNoteEntity != null) {
            List<BlockEntity> list = mBlockEntityDao.queryBuilder()
                    .where(BlockEntityDao.Properties.NoteKey.eq(mNoteEntity.getNoteKey()))
                    .orderAsc(BlockEntityDao.Properties.PageNumber).list();


            if (mDeviceType == DeviceType.T9A || mDeviceType == DeviceType.T9W || mDeviceType == DeviceType.T9W_QX
                    || mDeviceType == DeviceType.T9A_EN || mDeviceType == DeviceType.T9W_TY
                    || mDeviceType == DeviceType.T9W_YJ || mDeviceType == DeviceType.T9W_B
                    || mDeviceType == DeviceType.T9B_ZXB || mDeviceType == DeviceType.T9W_B_KZ) {
                List<Integer> pageNumber = new ArrayList<>();
                HashMap<Integer, BlockEntity> pageNumberKeyBlockEntityMap = new HashMap<>();
                for (BlockEntity blockEntity : list) {
                    // A block with no page number is left out, as the re-query below leaves it out.
                    if (blockEntity.getPageNumber() == null) {
                        continue;
                    }
                    pageNumber.add(blockEntity.getPageNumber().intValue());
                    pageNumberKeyBlockEntityMap.put(blockEntity.getPageNumber().intValue(), blockEntity);
                }
                // Example: pages 3, 1 and 2 sort to 1, 2 and 3, then block 1 points to 2, block 2
                // points to 3, and block 3 gets no next. Blocks without a page number keep
                // whatever links they had.
                Collections.sort(pageNumber, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o1.compareTo(o2);
                    }
                });
                for (int i = 0; i < pageNumber.size(); i++) {
                    BlockEntity blockEntity = pageNumberKeyBlockEntityMap.get(pageNumber.get(i));
                    if ((i + 1) == pageNumber.size()) {
                        blockEntity.setNextBlock(null);
                    } else {
                        blockEntity.setNextBlock(pageNumberKeyBlockEntityMap.get(pageNumber.get(i + 1)).getBlockKey());
                    }
                    mBlockEntityDao.update(blockEntity);
                }
            }

            // 这些设备只取页码不小于0的块
            if (mDeviceType == DeviceType.T9A || mDeviceType == DeviceType.T9W || mDeviceType == DeviceType.T9W_QX
                    || mDeviceType == DeviceType.T9A_EN || mDeviceType == DeviceType.T9W_TY
                    || mDeviceType == DeviceType.T9W_B || mDeviceType == DeviceType.T9B_ZXB
                    || mDeviceType == DeviceType.T9W_YJ || mDeviceType == DeviceType.T9W_B_KZ) {
                // A NULL page number never satisfies the >= 0 comparison in SQL, so those blocks
                // drop out of the list and the index.
                list = mBlockEntityDao.queryBuilder()
                        .where(BlockEntityDao.Properties.NoteKey.eq(mNoteEntity.getNoteKey()), BlockEntityDao.Properties.PageNumber.ge(0))
                        .orderAsc(BlockEntityDao.Properties.PageNumber).list();
            }
            mBlockIndex = new ArrayList<>();
            mPageIndex = new ArrayList<>();

            if (list.size() > 0) {
                String currentBlockKey = null;
                // Maps each next key to the block that points to it, so the chain can be walked
                // backwards from the tail. A block with an empty next becomes the tail; if several
                // have one, the last in the list wins.
                HashMap<String, String> blockIndexMap = new HashMap<>(list.size());
                if (mDeviceType == DeviceType.T9A || mDeviceType == DeviceType.T9W || mDeviceType == DeviceType.T9W_QX
                        || mDeviceType == DeviceType.T9A_EN || mDeviceType == DeviceType.T9W_TY
                        || mDeviceType == DeviceType.T9W_B || mDeviceType == DeviceType.T9B_ZXB
                        || mDeviceType == DeviceType.T9W_B_KZ || mDeviceType == DeviceType.T9W_YJ) {
                    for (BlockEntity block : list) {
                        if (TextUtils.isEmpty(block.getNextBlock())) {
                            currentBlockKey = block.getBlockKey();
                        } else {
                            blockIndexMap.put(block.getNextBlock(), block.getBlockKey());
                        }
                    }
                } else {
                    for (BlockEntity block : list) {
                        if (TextUtils.isEmpty(block.getNextBlock())) {
                            currentBlockKey = block.getBlockKey();
                        } else {
                            blockIndexMap.put(block.getNextBlock(), block.getBlockKey());
                        }
                    }
                }
                // When every block has a next link, the tail is taken as the block whose next is
                // not one of the rows that have a next link. Example: a→b and b→x, with x absent,
                // makes b the tail.
                if (TextUtils.isEmpty(currentBlockKey)) {
                    for (String key : blockIndexMap.keySet()) {
                        if (!blockIndexMap.containsValue(key)) {
                            currentBlockKey = blockIndexMap.get(key);
                            break;
                        }
                    }
                }
                // Example: a→b, b→c and c with no next give tail c and map {b:a, c:b}, so the
                // index grows from [c] to [b,c] to [a,b,c]. The loop stops only when the index
                // count equals the row count, so a missing predecessor is prepended as null.
                if (currentBlockKey != null) {
                    mBlockIndex.add(currentBlockKey);
                    while (mBlockIndex.size() < list.size()) {
                        mBlockIndex.add(0, blockIndexMap.get(mBlockIndex.get(0)));
                    }
                }
            } else if (loadFristblocks > 0) {
                // The first-load blocks are linked in creation order but get no page number.
                ArrayList<String> newBlockIds = new ArrayList<>();
                //1. 创建相应数量的块ID
                for (int index = 0; index < loadFristblocks; index++) {
                    newBlockIds.add(UUID.randomUUID().toString());
                }

                //2. 添加完该数量的块到库
                for (int index = 0; index < loadFristblocks; index++) {
                    BlockEntity block = new BlockEntity();
                    block.setNoteKey(mNoteEntity.getNoteKey());
                    block.setBlockKey(newBlockIds.get(index));
                    if (index < loadFristblocks - 1) {
                        block.setNextBlock(newBlockIds.get(index + 1));
                    }
                    mBlockIndex.add(block.getBlockKey());
                    mBlockEntityDao.insert(block);
                }
                loadFrist = true;
            } else {
                BlockEntity block = new BlockEntity();
                block.setNoteKey(mNoteEntity.getNoteKey());
                block.setBlockKey(UUID.randomUUID().toString());
                block.setPageNumber(Long.valueOf(pagerNumber));
                if (mDeviceType == DeviceType.T9W_B_KZ) {
                    // 使用时间取笔记创建时间，结束时间从标题中"."之后的部分解析
                    block.setUseTime(Long.valueOf(mNoteEntity.getCreateTime()));
                    String title = mNoteEntity.getTitle();
                    long endTime = 0;
                    try {
                        // Only the text between the first and second "." is parsed, as in
                        // "name.12345" giving 12345; a null title, no dot or a non-number leaves
                        // endTime at 0.
                        endTime = Long.valueOf(title.split("\\.")[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    block.setEndTime(endTime);
                }
                mBlockEntityDao.insert(block);
                mBlockIndex.add(block.getBlockKey());
            }
        }
        return this;
    }

    public void setLoadFristblocks(int loadFristblocks) {
        this.loadFristblocks = loadFristblocks;
    }

    /**
     * 释放当前笔记
     * <br/>清空当前笔记相关数据
     */
    public TrailsManageModule dispose() {
        // A pending trail is dropped without endTrails() or a save. loadFristblocks, pagerNumber
        // and loadFrist are not reset. Stopping the executor still lets saves that are already
        // queued finish.
        if (mNoteEntity != null) {
            mNoteEntity = null;
        }
        if (mTrailsEntity != null) {
            mTrailsEntity = null;
        }
        if (mBlockIndex != null) {
            mBlockIndex.clear();
            mBlockIndex = null;
        }
        mUserId = 0;
        mTitle = null;
        mCreateTime = 0;
        mIsHorizontal = false;

        mDeviceType = DeviceType.TOUCH;

        // 结束线程
        asyncSave(false);
        return this;
    }

    /**
     * Returns the live list rather than a copy; it is null before initBlock() and after dispose().
     */
    public List<String> getBlockList() {
        return this.mBlockIndex;
    }

    public int getBlockCount() {
        return mBlockIndex != null ? mBlockIndex.size() : 0;
    }

    /**
     * Returns -1 for a null index, an empty key, or a key that is not indexed.
     */
    public int getBlockIndex(String currentBlock) {
        return mBlockIndex != null && !TextUtils.isEmpty(currentBlock) ? mBlockIndex.indexOf(currentBlock) : -1;
    }

    public String getBlockForIndex(int index) {
        return mBlockIndex != null && index >= 0 && index < mBlockIndex.size() ? mBlockIndex.get(index) : null;
    }

    /**
     * The head block, an unknown key or a null index gives null.
     */
    public String getFrontBlock(String currentBlock) {
        int index = getBlockIndex(currentBlock);
        String block = null;
        if (index > 0) {
            block = mBlockIndex.get(index - 1);
        }
        return block;
    }

    public String getNextBlock(String currentBlock) {
        int index = getBlockIndex(currentBlock);
        String block = null;
        // The tail, or a key that is not indexed, gives null.
        if (index >= 0 && index < mBlockIndex.size() - 1) {
            block = mBlockIndex.get(index + 1);
        }
        return block;
    }

    public String getStartBlock() {
        String block = null;
        if (mBlockIndex != null && mBlockIndex.size() > 0) {
            block = mBlockIndex.get(0);
        }
        return block;
    }

    public String getEndBlock() {
        String block = null;
        if (mBlockIndex != null) {
            int count = mBlockIndex.size();
            if (count > 0) {
                block = mBlockIndex.get(count - 1);
            }
        }
        return block;
    }

    /*************************************************************************************

     operator note and trails

     *************************************************************************************/
    public boolean checkNoteDeviceType() {
        // A note still stored as TOUCH adopts the module's device type and orientation and is
        // saved. The method then returns whether the stored type equals the module's. Example: a
        // TOUCH note with module type T9W is updated and gives true; a T9A note with module type
        // T9W gives false. Without a note it gives false.
        boolean flag = false;

        if (mNoteEntity != null) {
            // 当笔记设备类型为TOUCH并且指定了笔记设备类型，则更新笔记设备类型信息
            if (mNoteEntity.getDeviceType() == DeviceType.TOUCH.getValue() && mDeviceType != DeviceType.TOUCH) {
                // 更新笔记设备类型信息
                mNoteEntity.setDeviceType(mDeviceType.getValue());
                mNoteEntity.setIsHorizontal(mIsHorizontal ? 1 : 0);
                updateNoteEntity();
            }

            DeviceType type = DeviceType.toDeviceType(mNoteEntity.getDeviceType());

            if (type == mDeviceType) {
                flag = true;
            } else {
                flag = false;
            }
        }

        return flag;
    }

    /**
     * True when both flags agree; any stored value above 0 counts as horizontal. Without a note it
     * gives false.
     */
    public boolean checkNoteDirection() {
        boolean flag = false;
        if (mNoteEntity != null) {
            if (mNoteEntity.getIsHorizontal() > 0 && mIsHorizontal || mNoteEntity.getIsHorizontal() == 0 && !mIsHorizontal) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public String getNoteKey() {
        return mNoteEntity != null ? mNoteEntity.getNoteKey() : null;
    }

    public NoteEntity getNoteEntity() {
        return mNoteEntity;
    }

    public void updateNoteTitle(String title) {
        if (mNoteEntity != null) {
            mNoteEntity.setTitle(title);
            updateNoteEntity();
        }
    }

    public void updateNoteIsHorizontal(boolean isHorizontal) {
        if (mNoteEntity != null) {
            mNoteEntity.setIsHorizontal(isHorizontal ? 1 : 0);
            updateNoteEntity();
        }
    }

    /**
     * Setters on the note entity are persisted only through this call.
     */
    public void updateNoteEntity() {
        if (mNoteEntity != null) {
            mNoteEntityDao.update(mNoteEntity);
        }
    }

    /*************************************************************************************

     Put and remove trails

     *************************************************************************************/
    public void putTrail(DevicePoint point, String currentBlock, int trailColor, float width, float speed, int time) {
        PointEntity pointEntity = new PointEntity();
        pointEntity.setX(point.getOriginalX());
        pointEntity.setY(point.getOriginalY());
        pointEntity.setWidth(width);
        pointEntity.setSpeed(speed);
        pointEntity.setTime(time);
        putTrail(pointEntity, currentBlock, trailColor, point.getDeviceType().getDeviceIdent() + "_" + mUserId);
    }

    /**
     * 添加一个点，当前没有笔迹时先创建一条新笔迹
     */
    public void putTrail(PointEntity point, String currentBlock, int trailColor, String extInfo) {
        // Only the first point of a trail sets its block, color, extInfo and start time; later
        // points before endTrails() only append, so their other arguments are ignored. Nothing is
        // written to the database here.
        if (mNoteEntity != null) {
            if (mTrailsEntity == null) {
                // 创建一个新笔迹
                mTrailsEntity = new TrailsEntity();
                mTrailsEntity.setUserId(mUserId);
                mTrailsEntity.setBlock(currentBlock);
                mTrailsEntity.setColor(trailColor);
                mTrailsEntity.setTrailType(0);
                mTrailsEntity.setStartTime(System.currentTimeMillis());
                mTrailsEntity.setExtInfo(extInfo);
            }

            // 添加一个点
            mTrailsEntity.addTrail(point);
        }
    }

    /**
     * 通知当前笔迹已经完成（可能中间断开）
     */
    public TrailsEntity endTrails() {
        // Does not write to the database; saving the returned trail is left to putTrails().
        // Returns null when no point has been added since the last call.
        TrailsEntity tempTrails = null;
        if (mTrailsEntity != null) {
            // 记录笔迹结束时间
            mTrailsEntity.setEndTime(System.currentTimeMillis());

            if (mOnReportTrailsListener != null) {
                mOnReportTrailsListener.sendTrails(mTrailsEntity);
            }

            tempTrails = mTrailsEntity;
            mTrailsEntity = null;
        }

        return tempTrails;
    }

    /**
     * 获取从数据库加载初始化Block
     */
    public String getLastBlock() {
        // Returns the head key when the index holds exactly one block, or on the first call after
        // initBlock() created loadFristblocks blocks. Otherwise it returns the note's block with
        // the latest UpdateTime, which updateBlockLastTime() maintains. Either path clears
        // loadFrist, so the first-load path works only once.
        String block = null;

        if (mNoteEntity != null) {
            if ((mBlockIndex != null && mBlockIndex.size() == 1) || (loadFrist && mBlockIndex != null && mBlockIndex.size() > 0 && loadFristblocks > 0)) {
                block = mBlockIndex.get(0);
                loadFrist = false;
            } else {
                loadFrist = false;
                // 根据笔记key加载最近更新的块
                BlockEntity blockEntity = mBlockEntityDao.queryBuilder()
                        .where(BlockEntityDao.Properties.NoteKey.eq(mNoteEntity.getNoteKey()))
                        .orderDesc(BlockEntityDao.Properties.UpdateTime).limit(1).unique();

                // 该笔记本是初次创建,需要创建一个初始化块
                if (null == blockEntity) {
                    // The fallback block has no page number and no next link, and no other block
                    // points to it; it is only added at the end of the index.
                    blockEntity = new BlockEntity();
                    blockEntity.setNoteKey(mNoteEntity.getNoteKey());
                    blockEntity.setBlockKey(UUID.randomUUID().toString());
                    mBlockEntityDao.insert(blockEntity);
                    // Before initBlock() there is no index to add the key to.
                    if (mBlockIndex != null && !TextUtils.isEmpty(blockEntity.getBlockKey())) {
                        mBlockIndex.add(blockEntity.getBlockKey());
                    }
                }

                block = blockEntity.getBlockKey();
            }
        }

        return block;
    }

    /**
     * greenDAO ANDs the where and whereOr parts: same block AND (type 0, or the newest type-1 row
     * for each ExtInfo in that block). Example: strokes s1 and s2 plus photo rows p1 and p2 with
     * the same ext give s1, s2 and p2, ordered by end time. Other types, such as background or
     * command records, are never returned. The result is a new list, empty when nothing matches.
     */
    public List<TrailsEntity> getTrails(String currentBlock) {
        List<TrailsEntity> listResult = new ArrayList<>();

        List<TrailsEntity> list = mTrailsEntityDao.queryBuilder()
                .where(TrailsEntityDao.Properties.Block.eq(currentBlock))
                .whereOr(new WhereCondition.StringCondition(TrailsEntityDao.Properties.TrailID.columnName
                        + " in (select MAX(" + TrailsEntityDao.Properties.TrailID.columnName + ") from "
                        + "TRAILS_ENTITY where " + TrailsEntityDao.Properties.TrailType.columnName
                        + "=1 and "
                        + TrailsEntityDao.Properties.Block.columnName + "=?"
                        + " group by " + TrailsEntityDao.Properties.ExtInfo.columnName + ")", currentBlock),
                        TrailsEntityDao.Properties.TrailType.eq(0))
                .orderAsc(TrailsEntityDao.Properties.EndTime).list();

        if (list.size() > 0) {
            listResult.addAll(list);
        }

        return listResult;
    }

    /**
     * Uses the same visible set as getTrails() and deletes the one that ended last. Example: s1
     * ending at 100 and p2 ending at 200 delete p2 and return its id. The result is -1 when the
     * block shows nothing.
     */
    public long delOneBlcokTrail(String currentBlcok) {
        List<TrailsEntity> list = mTrailsEntityDao.queryBuilder()
                .where(TrailsEntityDao.Properties.Block.eq(currentBlcok))
                .whereOr(new WhereCondition.StringCondition(TrailsEntityDao.Properties.TrailID.columnName
                                + " in (select MAX(" + TrailsEntityDao.Properties.TrailID.columnName + ") from "
                                + "TRAILS_ENTITY where " + TrailsEntityDao.Properties.TrailType.columnName
                                + "=1 and "
                                + TrailsEntityDao.Properties.Block.columnName + "=?"
                                + " group by " + TrailsEntityDao.Properties.ExtInfo.columnName + ")", currentBlcok)
                        , TrailsEntityDao.Properties.TrailType.eq(0))
                .orderAsc(TrailsEntityDao.Properties.EndTime).list();
        long id = -1;
        if (list.size() > 0) {
            TrailsEntity trailsEntity = list.get(list.size() - 1);
            mTrailsEntityDao.delete(trailsEntity);
            id = trailsEntity.getTrailID();
        }

        return id;
    }

    /**
     * 获取一个块的最后一条笔迹
     */
    public TrailsEntity getLastTrails(String currentBlock) {
        return mTrailsEntityDao.queryBuilder()
                .where(TrailsEntityDao.Properties.Block.eq(currentBlock))
                .orderDesc(TrailsEntityDao.Properties.TrailID).limit(1).unique();
    }

    /**
     * Not filtered by note or block, so it is the newest trail row in the whole table.
     */
    public TrailsEntity getLastTrails() {
        return mTrailsEntityDao.queryBuilder()
                .orderDesc(TrailsEntityDao.Properties.TrailID).limit(1).unique();
    }

    /**
     * 验证一个块是否为空，可以选择删除整个块
     *
     * @param isDelBlock 如果为空，是否删除该块
     */
    public List<TrailsEntity> checkBlockIsEmpty(String currentBlock, boolean isDelBlock) {
        // Emptiness follows getTrails(), so a block holding only other types counts as empty. With
        // isDelBlock, delBlock() then deletes those rows as well.
        List<TrailsEntity> list = getTrails(currentBlock);

        if (list.size() == 0 && isDelBlock) {
            delBlock(currentBlock);
        }

        return list;
    }

    /**
     * 合并一个块到另一个，仅对笔记
     */
    public List<TrailsEntity> mergeBlock(String dstBlock, String srcBlock, long endTime) {
        // 将srcBlock中结束时间不晚于endTime的笔迹,将块id修改为dstBlock
        mTrailsEntityDao.getDatabase().execSQL(
                "update TRAILS_ENTITY set " + TrailsEntityDao.Properties.Block.columnName
                        + " = ? where " + TrailsEntityDao.Properties.Block.columnName
                        + " = ? and " + TrailsEntityDao.Properties.EndTime.columnName + " <= ?",
                new Object[]{dstBlock, srcBlock, endTime});

        updateBlockLastTime(dstBlock);

        return checkBlockIsEmpty(srcBlock, true);
    }

    /**
     * 根据时间将一个块拆分成两个块，仅用于笔记，返回原块中剩余的笔迹
     */
    public List<TrailsEntity> divideBlock(String currentBlock, long endTime) {
        String strNewBlock = appendBlock(currentBlock, Long.valueOf(0));
        if (!TextUtils.isEmpty(strNewBlock)) {
            mTrailsEntityDao.getDatabase().execSQL(
                    "update TRAILS_ENTITY set " + TrailsEntityDao.Properties.Block.columnName
                            + " = ? where " + TrailsEntityDao.Properties.Block.columnName
                            + " = ? and " + TrailsEntityDao.Properties.EndTime.columnName + " > ?",
                    new Object[]{strNewBlock, currentBlock, endTime});

            updateBlockLastTime(currentBlock);
        }

        return checkBlockIsEmpty(currentBlock, true);
    }

    /*************************************************************************************

     Insert,append,delete block

     *************************************************************************************/
    public String insertBlock(String currentBlock) {
        // Uses a random key and page 0.
        return insertBlock(currentBlock, UUID.randomUUID().toString(), 0);
    }

    public String insertBlock(String currentBlock, int pageNumber) {
        return insertBlock(currentBlock, UUID.randomUUID().toString(), pageNumber);
    }

    /**
     * 往链式关系添加一个新的块，如果块是链首，则将新块作为链首，原链首作为新块的下一个块
     */
    public String insertBlock(String currentBlock, String addBlock, int pageNumber) {
        // Places the new block before currentBlock: it points to currentBlock, any block that
        // pointed there is relinked to it, and with no such block it becomes the head. Example:
        // a→b and insertBlock(b) give a→n→b and index [a,n,b]. Page number 0 is stored as 0 here,
        // unlike in appendBlock(). Returns null when currentBlock has no row.
        String strBlock = null;

        BlockEntity oldBlock = mBlockEntityDao.queryBuilder()
                .where(BlockEntityDao.Properties.BlockKey.eq(currentBlock))
                .limit(1).unique();

        if (oldBlock != null) {
            BlockEntity newBlock = new BlockEntity();
            newBlock.setNoteKey(mNoteEntity.getNoteKey());
            newBlock.setBlockKey(addBlock);
            newBlock.setPageNumber(Long.valueOf(pageNumber));
            newBlock.setNextBlock(oldBlock.getBlockKey());

            // This lookup must run before newBlock is inserted, because newBlock also points to
            // the old block and could then be returned. It matches by key alone, across all notes.
            BlockEntity frontBlock = mBlockEntityDao.queryBuilder()
                    .where(BlockEntityDao.Properties.NextBlock.eq(oldBlock.getBlockKey()))
                    .limit(1).unique();

            if (frontBlock != null) {
                frontBlock.setNextBlock(newBlock.getBlockKey());
                mBlockEntityDao.update(frontBlock);
            }

            mBlockEntityDao.insert(newBlock);

            int index = getBlockIndex(currentBlock);
            // If currentBlock is not indexed, the rows change but the index does not.
            if (index >= 0) {
                mBlockIndex.add(index, newBlock.getBlockKey());
            }

            strBlock = newBlock.getBlockKey();
        }

        return strBlock;
    }

    public String appendBlock(String currentBlock, Long pageNumber) {
        return appendBlock(currentBlock, UUID.randomUUID().toString(), pageNumber, null, null);
    }

    public String appendBlock(String currentBlock, Long pageNumber, Long createTime, Long useTime) {
        return appendBlock(currentBlock, UUID.randomUUID().toString(), pageNumber, createTime, useTime);
    }

    /**
     * Places the new block after currentBlock and gives it currentBlock's old next. Example: a→b
     * and appendBlock(a) give a→n→b and index [a,n,b]. pageNumber, useTime and createTime are
     * stored only when above 0, and createTime goes into the end time field. If currentBlock is
     * not indexed, getBlockIndex() gives -1 and the new key goes to position 0.
     */
    public String appendBlock(String currentBlock, String addBlock, Long pageNumber, Long createTime, Long useTime) {
        String strBlock = null;

        BlockEntity oldBlock = mBlockEntityDao.queryBuilder()
                .where(BlockEntityDao.Properties.BlockKey.eq(currentBlock))
                .limit(1).unique();

        if (oldBlock != null) {
            BlockEntity newBlock = new BlockEntity();
            newBlock.setNoteKey(mNoteEntity.getNoteKey());
            newBlock.setBlockKey(addBlock);
            if (!TextUtils.isEmpty(oldBlock.getNextBlock())) {
                newBlock.setNextBlock(oldBlock.getNextBlock());
            }
            if (pageNumber != null && pageNumber > 0) {
                newBlock.setPageNumber(pageNumber);
            }
            if (useTime != null && useTime > 0) {
                newBlock.setUseTime(useTime);
            }
            if (createTime != null && createTime > 0) {
                newBlock.setEndTime(createTime);
            }

            oldBlock.setNextBlock(newBlock.getBlockKey());

            mBlockEntityDao.insert(newBlock);
            mBlockEntityDao.update(oldBlock);

            int index = getBlockIndex(currentBlock);
            mBlockIndex.add(index + 1, newBlock.getBlockKey());

            strBlock = newBlock.getBlockKey();
        }

        return strBlock;
    }

    /**
     * 从关系中删除一个块
     */
    public void delBlock(String removeBlock) {
        BlockEntity blockEntity = mBlockEntityDao.queryBuilder()
                .where(BlockEntityDao.Properties.BlockKey.eq(removeBlock))
                .limit(1).unique();

        if (blockEntity != null) {
            // 将当前块的下一个块关系更新到前一个块
            mBlockEntityDao.getDatabase().execSQL(
                    "update BLOCK_ENTITY set " + BlockEntityDao.Properties.NextBlock.columnName + "=? where "
                            + BlockEntityDao.Properties.NextBlock.columnName + "=?",
                    new Object[]{blockEntity.getNextBlock(), removeBlock});

            // 删除该块的笔记
            delBlockTrails(removeBlock);
            // 删除该块
            mBlockEntityDao.delete(blockEntity);
            // The raw update changed NextBlock in rows the session may have cached, so the cache
            // is cleared to force later queries to reload them.
            mDaoSession.clear();
            // 同步删除索引列表
            mBlockIndex.remove(removeBlock);
        }
    }

    /**
     * 删除块中的笔记
     */
    public void delBlockTrails(String currentBlock) {
        if (!TextUtils.isEmpty(currentBlock)) {
            DeleteQuery<TrailsEntity> tdq = mTrailsEntityDao.queryBuilder()
                    .where(TrailsEntityDao.Properties.Block.eq(currentBlock)).buildDelete();
            tdq.executeDeleteWithoutDetachingEntities();
        }
    }


    /**
     * 删除块中指定类型的笔记
     */
    public void delBlockTrails(String currentBlock, int trailType) {
        if (!TextUtils.isEmpty(currentBlock)) {
            DeleteQuery<TrailsEntity> tdq = mTrailsEntityDao.queryBuilder()
                    .where(TrailsEntityDao.Properties.Block.eq(currentBlock)
                            , TrailsEntityDao.Properties.TrailType.eq(trailType))
                    .buildDelete();
            tdq.executeDeleteWithoutDetachingEntities();
        }
    }

    public void updateBlockLastTime(String currentBlock) {
        updateBlockLastTime(currentBlock, System.currentTimeMillis());
    }

    /**
     * Stored in milliseconds, while the note's update time is stored in seconds; getLastBlock()
     * orders blocks by this value. A key with no row matches nothing.
     */
    public void updateBlockLastTime(String currentBlock, long lastTime) {
        mBlockEntityDao.getDatabase().execSQL(
                "update BLOCK_ENTITY set " + BlockEntityDao.Properties.UpdateTime.columnName
                        + " = ? where " + BlockEntityDao.Properties.BlockKey.columnName + " = ?",
                new Object[]{lastTime, currentBlock});
    }

    /**
     * The matching photo rows are deleted at once. The returned type-21 record only describes the
     * delete and is not saved here. Returns null without a note.
     */
    public TrailsEntity delPhotoTrails(String currentBlock, String ext) {
        TrailsEntity trailsEntity = null;

        if (mNoteEntity != null) {
            trailsEntity = new TrailsEntity();
            trailsEntity.setUserId(mUserId);
            trailsEntity.setBlock(currentBlock);
            trailsEntity.setTrailType(21);
            trailsEntity.setStartTime(System.currentTimeMillis());
            trailsEntity.setEndTime(trailsEntity.getStartTime());
            trailsEntity.setExtInfo(ext);

            DeleteQuery<TrailsEntity> tdq = mTrailsEntityDao.queryBuilder()
                    .where(TrailsEntityDao.Properties.Block.eq(currentBlock)
                            , TrailsEntityDao.Properties.TrailType.eq(1)
                            , TrailsEntityDao.Properties.ExtInfo.eq(ext))
                    .buildDelete();
            tdq.executeDeleteWithoutDetachingEntities();
        }

        return trailsEntity;
    }


    /**
     * The single PhotoEntity serves as the record's point list and carries the position, size and
     * rotation. Start and end time are equal and color is left unset. The record is saved through
     * putTrails(), so it is written at once or queued. Returns null without a note.
     */
    public TrailsEntity putPhoto(int photoType, String currentBlock, float x, float y, float width, float height, int rotate, String ext) {
        TrailsEntity trailsEntity = null;

        if (mNoteEntity != null) {
            trailsEntity = new TrailsEntity();
            trailsEntity.setUserId(mUserId);
            trailsEntity.setBlock(currentBlock);
            trailsEntity.setTrailType(photoType);
            trailsEntity.setStartTime(System.currentTimeMillis());
            trailsEntity.setEndTime(trailsEntity.getStartTime());
            trailsEntity.setExtInfo(ext);

            PhotoEntity pointEntity = new PhotoEntity();
            pointEntity.setWidth(width);
            pointEntity.setHeight(height);
            pointEntity.setX(x);
            pointEntity.setY(y);
            pointEntity.setRotate(rotate);

            trailsEntity.setTrails(Arrays.asList(new PointEntity[]{pointEntity}));

            putTrails(trailsEntity);
        }

        return trailsEntity;
    }

    public TrailsEntity putPhoto(String currentBlock, float x, float y, float width, float height, int rotate, String ext) {
        // Type 1 is the kind getTrails() shows, newest record per ext value.
        return putPhoto(1, currentBlock, x, y, width, height, rotate, ext);
    }

    public TrailsEntity putBgPhoto(String currentBlock, String ext) {
        // Type 3 with zero geometry; getTrails() never returns this type.
        return putPhoto(3, currentBlock, 0, 0, 0, 0, 0, ext);
    }

    public TrailsEntity putBgColor(int color) {
        // Sets no block and no times, so the block time update in the save matches no row.
        TrailsEntity trailsEntity = new TrailsEntity();
        trailsEntity.setUserId(mUserId);
        trailsEntity.setColor(color);
        trailsEntity.setTrailType(3);

        putTrails(trailsEntity);
        return trailsEntity;
    }

    /**
     * The deletes or time update run at once, while the returned record is not saved here.
     * Example: 10 clears every trail in the block, 11 only photos, 13 only strokes, and 2 only
     * touches the block's update time; any other value has no side effect. Returns null without a
     * note.
     */
    public TrailsEntity exeCommand(String currentBlock, int commandType) {
        TrailsEntity trailsEntity = null;

        if (mNoteEntity != null) {
            trailsEntity = new TrailsEntity();
            trailsEntity.setUserId(mUserId);
            trailsEntity.setBlock(currentBlock);
            trailsEntity.setTrailType(commandType);
            trailsEntity.setColor(0);
            trailsEntity.setStartTime(System.currentTimeMillis());
            trailsEntity.setEndTime(trailsEntity.getStartTime());

            switch (commandType) {
                case 2:
                    updateBlockLastTime(currentBlock);
                    break;
                case 10:
                    delBlockTrails(currentBlock);
                    break;
                case 11:
                    delBlockTrails(currentBlock, 1);
                    break;
                case 13:
                    delBlockTrails(currentBlock, 0);
                    break;
                default:
                    break;
            }
        }

        return trailsEntity;
    }


    /**
     * true starts a single-thread executor so saves run one at a time in order; false stops it once
     * the saves already queued are written, and later saves run on the calling thread.
     */
    public void asyncSave(boolean async) {
        if (async) {
            // A second call while running keeps the same executor; a shut-down one is replaced.
            if (mCacheThreadExecutor == null || mCacheThreadExecutor.isShutdown()) {
                mCacheThreadExecutor = Executors.newSingleThreadExecutor();
            }
        } else {
            if (mCacheThreadExecutor != null) {
                mCacheThreadExecutor.shutdown();
                mCacheThreadExecutor = null;
            }
        }
    }

    public void putTrails(List<TrailsEntity> listTrails) {
        if (listTrails != null) {
            // The list path writes in one transaction but does not touch the note or block update
            // times.
            if (mCacheThreadExecutor != null) {
                mCacheThreadExecutor.execute(new SaveTrailsRunnable(listTrails));
            } else {
                putTrailsHandler(listTrails);
            }
        }
    }

    public void putTrails(TrailsEntity trailsEntity) {
        if (trailsEntity != null) {
            // The queued runnable remembers the current note; the direct path uses mNoteEntity as
            // it is now.
            if (mCacheThreadExecutor != null) {
                mCacheThreadExecutor.execute(new SaveTrailsRunnable(trailsEntity));
            } else {
                putTrailsHandler(trailsEntity, mNoteEntity);
            }
        }
    }

    /**
     * Both handlers lock this instance, so an executor write and a direct write never interleave.
     * An empty list is skipped.
     */
    public synchronized void putTrailsHandler(List<TrailsEntity> listTrails) {
        if (listTrails != null && listTrails.size() > 0) {
            // 批量写数据
            mTrailsEntityDao.insertInTx(listTrails);
        }
    }

    private synchronized void putTrailsHandler(TrailsEntity trailsEntity, NoteEntity noteEntity) {
        if (trailsEntity != null) {
            mTrailsEntityDao.insert(trailsEntity);

            // 更新笔记本更新时间
            long currentTime = System.currentTimeMillis();

            // The same instant is saved twice: 123456789 ms becomes 123456 s on the note and stays
            // 123456789 on the block.
            noteEntity.setUpdateTime((int) (currentTime / 1000));
            mNoteEntityDao.update(noteEntity);

            // 同时更新块的最后一次更新时间
            updateBlockLastTime(trailsEntity.getBlock(), currentTime);
        }
    }

    /**
     * Holds either a list or a single trail; the list takes priority when both are set. The note
     * is the one current when the save was queued, so a later dispose() or setup() does not change it.
     */
    private class SaveTrailsRunnable implements Runnable {
        List<TrailsEntity> trailsList;
        TrailsEntity trailsEntity;
        NoteEntity noteEntity = mNoteEntity;

        SaveTrailsRunnable(List<TrailsEntity> trailsList) {
            this.trailsList = trailsList;
        }

        SaveTrailsRunnable(TrailsEntity trailsEntity) {
            this.trailsEntity = trailsEntity;
        }

        @Override
        public void run() {

            if (trailsList != null) {
                putTrailsHandler(trailsList);
            } else {
                putTrailsHandler(trailsEntity, noteEntity);
            }
        }
    }

    /**
     * Unlike the lookups with limit(1), more than one row with this key makes unique() throw.
     */
    public BlockEntity getblockByblockKey(String currenBlock) {
        return mBlockEntityDao.queryBuilder().where(
                BlockEntityDao.Properties.BlockKey.eq(currenBlock)).unique();
    }


    /**
     * Writes every column of the given row by its primary key, so any other field changed on the
     * entity is saved as well, not only the page number.
     */
    public void updateBlockPage(BlockEntity blockEntity) {
        mBlockEntityDao.update(blockEntity);

    }
}
