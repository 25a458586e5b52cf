/*
 * Keeps a learner's local study records (unit times, play positions, objective answers, SCO
 * durations and completion, HTML unit times) in greenDAO tables and reads them back for later
 * upload to a server. Most save methods look a row up by user, courseware and unit keys, update
 * the first match if one exists, and otherwise insert a new row. SCO and objective rows carry a
 * sync flag: saves reset it to not-synced, updateScoHasSync marks a row as reported, and the
 * delete methods remove reported rows. Every method works through DAOs taken once from the
 * application's DaoSession.
 */
package cn.com.telnevan.i.courseware;

import android.content.Context;

import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.dao.CwsHtmlRecord;
import cn.com.telnevan.i.dao.CwsObjRecord;
import cn.com.telnevan.i.dao.CwsPlayRecord;
import cn.com.telnevan.i.dao.CwsScoRecord;
import cn.com.telnevan.i.dao.CwsTimeRecord;
import cn.com.telnevan.i.gen.CwsHtmlRecordDao;
import cn.com.telnevan.i.gen.CwsObjRecordDao;
import cn.com.telnevan.i.gen.CwsPlayRecordDao;
import cn.com.telnevan.i.gen.CwsScoRecordDao;
import cn.com.telnevan.i.gen.CwsTimeRecordDao;

import java.util.List;

/**
 * One shared instance, reached through getInstance, holds a DAO for each of the five record
 * tables; the methods run their queries on the calling thread.
 */
public class LearnRecordDBHelper {

    /**
     * NOT_SYNC and HAS_SYNC are the values stored in the integer hasSync column of SCO rows, and
     * the values used to filter that column when querying or deleting.
     */
    public static final int NOT_SYNC = 0;// 同学习记录未上报
    public static final int HAS_SYNC = 1;// 同学习记录已经上报

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static LearnRecordDBHelper INSTANCE;

    private Context context;

    private CwsHtmlRecordDao cwsHtmlRecordDao;
    private CwsObjRecordDao cwsObjRecordDao;
    private CwsPlayRecordDao cwsPlayRecordDao;
    private CwsScoRecordDao cwsScoRecordDao;
    private CwsTimeRecordDao cwsTimeRecordDao;


    private LearnRecordDBHelper(Context context) {
        this.context = context;
        // The DAOs are fetched here, so the application's DaoSession must already exist before
        // getInstance is first called.
        initGreenDao();
    }

    /**
     * The helper is always built around the application object from BaseApplication, so callers
     * never pass a Context.
     */
    public static LearnRecordDBHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LearnRecordDBHelper(BaseApplication.getInstance());
        }
        return INSTANCE;
    }

    /**
     * Each DAO is read from the same DaoSession, so all five tables share that session's database
     * and entity cache.
     */
    private void initGreenDao() {
        cwsHtmlRecordDao = BaseApplication.getInstance().getDaoSession().getCwsHtmlRecordDao();
        cwsObjRecordDao = BaseApplication.getInstance().getDaoSession().getCwsObjRecordDao();
        cwsPlayRecordDao = BaseApplication.getInstance().getDaoSession().getCwsPlayRecordDao();
        cwsScoRecordDao = BaseApplication.getInstance().getDaoSession().getCwsScoRecordDao();
        cwsTimeRecordDao = BaseApplication.getInstance().getDaoSession().getCwsTimeRecordDao();
    }

    /**
     * A row matches only if all four keys are equal; an empty list means no time record exists yet
     * for that unit.
     */
    public List<CwsTimeRecord> queryTimeRecords(String userId, long coursewareId, String scoId, int moduleFlag) {
        List<CwsTimeRecord> cwsTimeRecords = cwsTimeRecordDao.queryBuilder().where(CwsTimeRecordDao.Properties.UserId.eq(userId))
                .where(CwsTimeRecordDao.Properties.CoursewareId.eq(coursewareId)).where(CwsTimeRecordDao.Properties.ScoId.eq(scoId))
                .where(CwsTimeRecordDao.Properties.ModuleFlag.eq(moduleFlag)).build().list();
        return cwsTimeRecords;
    }

    /**
     * 保存当前单元学习时间数据
     *
     * @param userId
     * @param coursewareId
     * @param timeSpan
     * @param totalTime
     * @param lastPlayTime
     * @param moduleFlag
     */
    public void saveTimeRecord(String userId, long coursewareId, String scoId, String timeSpan, int totalTime, int lastPlayTime, int moduleFlag) {
        // The same four keys used for the lookup also serve as the identity of the row, so
        // repeated saves for one unit rewrite a single row instead of adding new ones.
        List<CwsTimeRecord> cwsTimeRecords = queryTimeRecords(userId, coursewareId, scoId, moduleFlag);
        CwsTimeRecord cwsTimeRecord;
        // When several rows match, only the first one returned is updated and the rest stay as
        // they are.
        if (cwsTimeRecords != null && cwsTimeRecords.size() > 0) {
            cwsTimeRecord = cwsTimeRecords.get(0);
            cwsTimeRecord.setTimeSpan(timeSpan);
            cwsTimeRecord.setTotalTime(totalTime);
            cwsTimeRecord.setLastPlayingTime(lastPlayTime);
            // Update writes only the three progress values; user, courseware, SCO and moduleFlag
            // keep the values set at insert.
            cwsTimeRecordDao.update(cwsTimeRecord);
        } else {
            cwsTimeRecord = new CwsTimeRecord();
            cwsTimeRecord.setUserId(userId);
            cwsTimeRecord.setCoursewareId(coursewareId);
            cwsTimeRecord.setScoId(scoId);
            cwsTimeRecord.setTimeSpan(timeSpan);
            cwsTimeRecord.setTotalTime(totalTime);
            cwsTimeRecord.setLastPlayingTime(lastPlayTime);
            cwsTimeRecord.setModuleFlag(moduleFlag);
            // The inserted row gets all seven values, so a later call with the same keys will find
            // it and take the update branch.
            cwsTimeRecordDao.insert(cwsTimeRecord);
        }
    }

    /**
     * 查询当前单元的时间学习数据
     *
     * @param userId
     * @param coursewareId
     * @param scoId
     * @param moduleFlag
     * @return
     */
    public CwsTimeRecord getItemTimeRecord(String userId, long coursewareId, String scoId, int moduleFlag) {
        // Gives null when nothing matches, so callers must check for null before reading the
        // times.
        List<CwsTimeRecord> cwsTimeRecords = queryTimeRecords(userId, coursewareId, scoId, moduleFlag);
        CwsTimeRecord cwsTimeRecord = null;
        if (cwsTimeRecords != null && cwsTimeRecords.size() > 0) {
            cwsTimeRecord = cwsTimeRecords.get(0);
        }
        return cwsTimeRecord;
    }

    /**
     * 查询当前未同步到服务器的时间单元数据(SCO)
     */
    public CwsTimeRecord listNotSyncTimeRecord(String userId, long coursewareId, String scoId) {
        // NOT_SYNC is passed in the moduleFlag position, so this finds the first row for the unit
        // whose moduleFlag equals 0.
        List<CwsTimeRecord> list = queryTimeRecords(userId, coursewareId, scoId, NOT_SYNC);
        CwsTimeRecord cwsTimeRecord = null;
        if (list != null && list.size() > 0) {
            cwsTimeRecord = list.get(0);
        }
        return cwsTimeRecord;
    }

    /**
     * 查找所有的单元时间数据
     */
    public List<CwsTimeRecord> listAllTimeRecord(String userId) {
        // Returns every time row of the user across all coursewares, whatever its moduleFlag.
        return cwsTimeRecordDao.queryBuilder().where(CwsTimeRecordDao.Properties.UserId.eq(userId)).build().list();
    }

    /**
     * 删除已经同步到服务器的时间单元学习数据
     *
     * @param id
     */
    public void deleteItemTimeRecord(long id) {
        // Id is the lookup key, so unique() gives the single row or null; a missing id makes the
        // method do nothing.
        CwsTimeRecord cwsTimeRecord = cwsTimeRecordDao.queryBuilder().where(CwsTimeRecordDao.Properties.Id.eq(id)).build().unique();
        if (cwsTimeRecord != null) {
            cwsTimeRecordDao.delete(cwsTimeRecord);
        }
    }


    /**
     * 查询当前学科现在到第几章节
     *
     * @param userId
     * @param coursewareId
     * @return
     */
    public CwsPlayRecord queryItemPlayRecord(String userId, String coursewareId, String itemId) {
        // coursewareId is compared as a string here, and unique() returns null when the user has
        // no record for that item.
        CwsPlayRecord cwsPlayRecord = cwsPlayRecordDao.queryBuilder().where(CwsPlayRecordDao.Properties.UserId.eq(userId))
                .where(CwsPlayRecordDao.Properties.CoursewareId.eq(coursewareId))
                .where(CwsPlayRecordDao.Properties.PlayingItemId.eq(itemId))
                .build().unique();
        return cwsPlayRecord;
    }

    /**
     * 保存用户当前所学习到的章节
     *
     * @param userId
     * @param coursewareId
     * @param coursewreName
     * @param coursewareType
     * @param playingItemId
     * @param muId
     * @param moduleFlag
     * @param lastPlayingTime
     */
    public void savePlayRecord(String userId, long coursewareId, String coursewreName, int coursewareType,
                               String playingItemId, long muId, int moduleFlag, int lastPlayingTime) {
        // The long courseware id is turned into text to fit queryItemPlayRecord, for example 1024
        // becomes "1024".
        CwsPlayRecord cwsPlayRecord = queryItemPlayRecord(userId, String.valueOf(coursewareId), playingItemId);
        long lastAccessTime = System.currentTimeMillis();
        // An existing row keeps its name, type, muId and moduleFlag; only the position and access
        // time move forward.
        if (cwsPlayRecord != null) {
            cwsPlayRecord.setLastPlatingTime(lastPlayingTime);
            cwsPlayRecord.setLastAccessTime(lastAccessTime);
            cwsPlayRecordDao.update(cwsPlayRecord);
        } else {
            cwsPlayRecord = new CwsPlayRecord();
            cwsPlayRecord.setUserId(userId);
            cwsPlayRecord.setCoursewareId(coursewareId);
            cwsPlayRecord.setCoursewareName(coursewreName);
            cwsPlayRecord.setCoursewareType(coursewareType);
            cwsPlayRecord.setPlayingItemId(playingItemId);
            cwsPlayRecord.setMuId(muId);
            cwsPlayRecord.setModuleFlag(moduleFlag);
            cwsPlayRecord.setLastPlatingTime(lastPlayingTime);
            cwsPlayRecord.setLastAccessTime(lastAccessTime);
            cwsPlayRecordDao.insert(cwsPlayRecord);
        }
    }

    /**
     * 返回当前用户最后更新的数据
     *
     * @param userId
     * @return
     */
    public CwsPlayRecord latestUpdateTime(String userId) {
        // Sorting by lastAccessTime descending and limiting to one row gives the most recently
        // touched record, or null if the user has none.
        CwsPlayRecord cwsPlayRecord = cwsPlayRecordDao.queryBuilder().where(CwsPlayRecordDao.Properties.UserId.eq(userId))
                .orderDesc(CwsPlayRecordDao.Properties.LastAccessTime)
                .limit(1)
                .build().unique();
        return cwsPlayRecord;
    }


    /**
     * 查询指定课件最后更新的数据
     *
     * @param userId
     * @param coursewareId
     * @return
     */
    public CwsPlayRecord latestUpdateTime(String userId, long coursewareId) {
        CwsPlayRecord cwsPlayRecord = null;
        // Loads all of the user's rows for this courseware, newest access first, and keeps the
        // first one below.
        List<CwsPlayRecord> cwsPlayRecords = cwsPlayRecordDao.queryBuilder().where(CwsPlayRecordDao.Properties.UserId.eq(userId))
                .where(CwsPlayRecordDao.Properties.CoursewareId.eq(coursewareId))
                .orderDesc(CwsPlayRecordDao.Properties.LastAccessTime)
                .build().list();

        // An empty result leaves the return value null.
        if (cwsPlayRecords != null && cwsPlayRecords.size()>0){
            cwsPlayRecord = cwsPlayRecords.get(0);
        }
        return cwsPlayRecord;
    }

    /**
     * 根据用户，课件ID，object题ID查询客观题记录
     * @param userId
     * @param coursewareId
     * @param objId
     * @return
     */
    private List<CwsObjRecord> queryObjRecord(String userId, long coursewareId, String objId) {
        // Matches on user, courseware and objective only; the SCO id plays no part in this lookup.
        return cwsObjRecordDao.queryBuilder().where(CwsObjRecordDao.Properties.UserId.eq(userId))
                .where(CwsObjRecordDao.Properties.CoursewareId.eq(coursewareId))
                .where(CwsObjRecordDao.Properties.ObjId.eq(objId)).build().list();
    }

    /**
     * 保存客观题成绩
     * @param userId
     * @param coursewareId
     * @param objId
     * @param score
     * @param muid
     */
    public void saveObjectiveScore(String userId, long coursewareId, String objId, int score,long muid) {
        // The first row for this objective is reused regardless of which SCO stored it.
        List<CwsObjRecord> cwsObjRecords = queryObjRecord(userId, coursewareId, objId);
        CwsObjRecord cwsObjRecord;
        if (cwsObjRecords != null && cwsObjRecords.size() > 0) {
            cwsObjRecord = cwsObjRecords.get(0);
            // Each new score sets the row back to not-synced so it will be reported again.
            cwsObjRecord.setHasSync("0");
            // Numbers are kept as text in this table, so a score of 85 is stored as "85" and muid
            // 7 as "7".
            cwsObjRecord.setScore(score+"");
            cwsObjRecord.setMuId(muid+"");
            cwsObjRecordDao.update(cwsObjRecord);
        } else {
            cwsObjRecord = new CwsObjRecord();
            cwsObjRecord.setHasSync("0");
            cwsObjRecord.setUserId(userId);
            cwsObjRecord.setCoursewareId(coursewareId+"");
            cwsObjRecord.setObjId(objId);
            cwsObjRecord.setScore(score+"");
            cwsObjRecord.setMuId(muid+"");
            cwsObjRecordDao.insert(cwsObjRecord);
        }
    }

    /**
     * 保存客观题掌握状态
     *
     * @param userId
     * @param coursewareId
     * @param scoId
     * @param objId
     * @param status
     */
    public void saveObjectiveMasterStatus(String userId, long coursewareId, String scoId,
                                          String objId, long muid, int status) {
        // Unlike queryObjRecord, this lookup also requires the SCO id to match.
        List<CwsObjRecord> cwsObjRecords = cwsObjRecordDao.queryBuilder().where(CwsObjRecordDao.Properties.UserId.eq(userId))
                .where(CwsObjRecordDao.Properties.CoursewareId.eq(coursewareId))
                .where(CwsObjRecordDao.Properties.ScoId.eq(scoId))
                .where(CwsObjRecordDao.Properties.ObjId.eq(objId))
                .build().list();

        CwsObjRecord cwsObjRecord;
        if (cwsObjRecords != null && cwsObjRecords.size() > 0) {
            cwsObjRecord = cwsObjRecords.get(0);
            cwsObjRecord.setHasSync("0");
            cwsObjRecord.setMasterStatus(status + "");
            cwsObjRecordDao.update(cwsObjRecord);
        } else {
            cwsObjRecord = new CwsObjRecord();
            // muId, scoId and the default score are written only when a new row is created; an
            // existing row keeps its own.
            cwsObjRecord.setMuId(muid + "");
            cwsObjRecord.setUserId(userId);
            cwsObjRecord.setCoursewareId(coursewareId + "");
            cwsObjRecord.setObjId(objId);
            cwsObjRecord.setScoId(scoId);
            // A row created through a mastery update starts with score "0" until
            // saveObjectiveScore writes a real score.
            cwsObjRecord.setScore("0");
            cwsObjRecord.setHasSync("0");
            cwsObjRecord.setMasterStatus(status + "");
            cwsObjRecordDao.insert(cwsObjRecord);
        }
    }

    /**
     * 删除已经同步的客观题成绩和已完成的Sco
     */
    public void deleteHasSyncData() {

        // 删除客观题
        List<CwsObjRecord> cwsObjRecordList = cwsObjRecordDao.queryBuilder().where(CwsObjRecordDao.Properties.HasSync.eq(1)).build().list();
        // Rows are deleted one at a time; the query is not limited to one user or courseware, so
        // reported rows of every user are removed.
        if (cwsObjRecordList != null) {
            for (CwsObjRecord cwsObjRecord : cwsObjRecordList) {
                cwsObjRecordDao.delete(cwsObjRecord);
            }
        }

        // 删除已经同步的sco完成度记录
        List<CwsScoRecord> cwsScoRecordList = cwsScoRecordDao.queryBuilder().where(CwsScoRecordDao.Properties.HasSync.eq(1)).build().list();
        // The SCO table is cleared the same way, again for all users and coursewares.
        if (cwsScoRecordList != null) {
            for (CwsScoRecord cwsScoRecord : cwsScoRecordList) {
                cwsScoRecordDao.delete(cwsScoRecord);
            }
        }
    }

    /**
     * 查询当前客观题的数据集合
     *
     * @param coursewareId
     * @param userId
     * @param sco_id
     * @return
     */
    public List<CwsObjRecord> listObjectiveComplete(long coursewareId, String userId, String sco_id) {
        // Only objectives whose masterStatus equals 1 are returned, along with the courseware,
        // user and SCO filters.
        List<CwsObjRecord> list = cwsObjRecordDao.queryBuilder()
                .where(CwsObjRecordDao.Properties.CoursewareId.eq(coursewareId))
                .where(CwsObjRecordDao.Properties.UserId.eq(userId))
                .where(CwsObjRecordDao.Properties.ScoId.eq(sco_id))
                .where(CwsObjRecordDao.Properties.MasterStatus.eq(1))
                .build().list(); //  查询回写状态是已掌握的客观题
        return list;
    }

    /**
     * 删除客观题学习记录
     *
     * @param id
     */
    public void delObjectiveRecord(Long id) {
        // Removes the row by primary key; callers pass the id of a row they have already read.
        cwsObjRecordDao.deleteByKey(id);
    }

    /**
     * 保存课件SCO学习时长
     *
     * @param userId
     * @param muid
     * @param coursewareId
     * @param scoId
     * @param seconds
     */
    public void saveScoLearnDuration(String userId, long muid, long coursewareId, String scoId, long seconds, int status) {
        // Only a not-yet-reported row is reused, so once a row is marked synced the next duration
        // save inserts a new row for the same SCO.
        List<CwsScoRecord> cwsScoRecords = cwsScoRecordDao.queryBuilder().where(CwsScoRecordDao.Properties.UserId.eq(userId))
                .where(CwsScoRecordDao.Properties.CoursewareId.eq(coursewareId))
                .where(CwsScoRecordDao.Properties.ScoId.eq(scoId))
                .where(CwsScoRecordDao.Properties.HasSync.eq(NOT_SYNC))
                .build().list();
        CwsScoRecord cwsScoRecord;
        if (cwsScoRecords != null && cwsScoRecords.size() > 0) {
            cwsScoRecord = cwsScoRecords.get(0);
            // The old flag and duration are read before the flag is reset, since the branch below
            // depends on them.
            int sync = cwsScoRecord.getHasSync();
            long duration = cwsScoRecord.getLearnDuration();
            cwsScoRecord.setHasSync(NOT_SYNC);
            cwsScoRecord.setLastAccessTime(System.currentTimeMillis());
            // A synced row would start again from the new seconds; a not-synced row adds to what
            // it had, for example 120 stored plus 30 new gives 150.
            if (sync == HAS_SYNC) {
                cwsScoRecord.setLearnDuration(seconds);
            } else {
                cwsScoRecord.setLearnDuration(seconds + duration);
            }
            cwsScoRecordDao.update(cwsScoRecord);
        } else {
            // A new row takes the given completion status; the update branch above never changes
            // completion.
            cwsScoRecord = new CwsScoRecord();
            cwsScoRecord.setMuId(muid);
            cwsScoRecord.setUserId(userId);
            cwsScoRecord.setCoursewareId(coursewareId);
            cwsScoRecord.setScoId(scoId);
            cwsScoRecord.setCompleteStatic(status);
            cwsScoRecord.setHasSync(NOT_SYNC);
            cwsScoRecord.setLearnDuration(seconds);
            cwsScoRecord.setLastAccessTime(System.currentTimeMillis());
            cwsScoRecordDao.insert(cwsScoRecord);
        }
    }

    /**
     * 修改CwsSco是否同步数据
     *
     * @param id
     */
    public void updateScoHasSync(Long id) {
        // Called after a row has been reported, so that delHasSyncScoRecord and deleteHasSyncData
        // can later remove it.
        CwsScoRecord cwsScoRecord = cwsScoRecordDao.queryBuilder().where(CwsScoRecordDao.Properties.Id.eq(id)).build().unique();
        if (cwsScoRecord != null) {
            cwsScoRecord.setHasSync(HAS_SYNC);
            cwsScoRecordDao.update(cwsScoRecord);
        }
    }

    /**
     * 保存课件SCO学习完成进度
     *
     * @param muid
     * @param userId
     * @param coursewareId
     * @param scoId
     * @param status
     */
    public void saveScoCompleteStatus(long muid, String userId, long coursewareId, String scoId, int status) {
        // A status of zero or below is ignored, so completion can never be cleared through this
        // method.
        if (status > 0) {
            List<CwsScoRecord> cwsScoRecords = cwsScoRecordDao.queryBuilder().where(CwsScoRecordDao.Properties.UserId.eq(userId))
                    .where(CwsScoRecordDao.Properties.CoursewareId.eq(coursewareId))
                    .where(CwsScoRecordDao.Properties.ScoId.eq(scoId))
                    .build().list();
            CwsScoRecord cwsScoRecord;
            // This lookup ignores the sync flag and takes the first row for the SCO, reported or
            // not.
            if (cwsScoRecords != null && cwsScoRecords.size() > 0) {
                cwsScoRecord = cwsScoRecords.get(0);
                long id = cwsScoRecord.getId();
                int sync = cwsScoRecord.getHasSync();
                int complete = cwsScoRecord.getCompleteStatic();
                // Completion is written only once: a row whose completeStatic is already nonzero
                // is left untouched.
                if (complete == 0) {
                    cwsScoRecord.setHasSync(NOT_SYNC);
                    cwsScoRecord.setLastAccessTime(System.currentTimeMillis());
                    cwsScoRecord.setCompleteStatic(status);
                    // If the row was already reported, its duration is zeroed so the reopened row
                    // does not report the same time twice; for example a synced row with 300
                    // seconds becomes not-synced with 0.
                    if (sync == HAS_SYNC) {
                        cwsScoRecord.setLearnDuration(0L);
                    }
                    cwsScoRecordDao.update(cwsScoRecord);
                }
            } else {
                // A new row for a completion event has zero duration; time is added later through
                // saveScoLearnDuration.
                cwsScoRecord = new CwsScoRecord();
                cwsScoRecord.setMuId(muid);
                cwsScoRecord.setUserId(userId);
                cwsScoRecord.setCoursewareId(coursewareId);
                cwsScoRecord.setScoId(scoId);
                cwsScoRecord.setCompleteStatic(status);
                cwsScoRecord.setHasSync(NOT_SYNC);
                cwsScoRecord.setLearnDuration(0L);
                cwsScoRecord.setLastAccessTime(System.currentTimeMillis());
                cwsScoRecordDao.insert(cwsScoRecord);
            }
        }
    }

    /**
     * 查询当前未同步的sco完成度记录(一个用户的所有课件)
     *
     * @param userId
     * @return
     */
    public List<CwsScoRecord> listNotSyncScoRecords(String userId) {
        // Covers every courseware of the user; callers mark each row with updateScoHasSync after
        // reporting it.
        List<CwsScoRecord> list = cwsScoRecordDao.queryBuilder().where(CwsScoRecordDao.Properties.UserId.eq(userId))
                .where(CwsScoRecordDao.Properties.HasSync.eq(NOT_SYNC))
                .build().list();
        return list;
    }

    /**
     * 查询当前未同步的sco完成度记录(单个课件)
     *
     * @param userId
     * @param coursewareId
     * @return
     */
    public CwsScoRecord listNotSyncScoRecord(String userId, long coursewareId, String scoId) {
        // Returns the first unreported row for one SCO, or null when all of its rows are synced or
        // none exist.
        List<CwsScoRecord> list = cwsScoRecordDao.queryBuilder().where(CwsScoRecordDao.Properties.UserId.eq(userId))
                .where(CwsScoRecordDao.Properties.CoursewareId.eq(coursewareId))
                .where(CwsScoRecordDao.Properties.ScoId.eq(scoId))
                .where(CwsScoRecordDao.Properties.HasSync.eq(NOT_SYNC))
                .build().list();
        CwsScoRecord cwsScoRecord = null;
        if (list != null && list.size() > 0) {
            cwsScoRecord = list.get(0);
        }
        return cwsScoRecord;
    }

    /**
     * 查询当前课件的所有sco完成度记录
     *
     * @param userId
     * @param coursewareId
     * @return
     */
    public List<CwsScoRecord> listAllSyncScoRecords(String userId, long coursewareId) {
        // Returns every row of the user for this courseware, whatever its sync flag.
        List<CwsScoRecord> list = cwsScoRecordDao.queryBuilder().where(CwsScoRecordDao.Properties.UserId.eq(userId))
                .where(CwsScoRecordDao.Properties.CoursewareId.eq(coursewareId))
                .build().list();
        return list;
    }

    /**
     * 查询当前课件未同步的SCO学习记录
     *
     * @param userId
     * @param coursewareId
     * @return
     */
    public List<CwsScoRecord> listNotSyncScoRecords(String userId, long coursewareId) {
        List<CwsScoRecord> list = cwsScoRecordDao.queryBuilder().where(CwsScoRecordDao.Properties.UserId.eq(userId))
                .where(CwsScoRecordDao.Properties.CoursewareId.eq(coursewareId))
                .where(CwsScoRecordDao.Properties.HasSync.eq(NOT_SYNC))
                .build().list();
        return list;
    }

    /**
     * 删除课件SCO已同步的数据
     *
     * @param userId
     * @param coursewareId
     */
    public void delHasSyncScoRecord(String userId, long coursewareId) {
        // Only rows already marked HAS_SYNC are removed, so unreported progress stays in the
        // table.
        List<CwsScoRecord> list = cwsScoRecordDao.queryBuilder().where(CwsScoRecordDao.Properties.UserId.eq(userId))
                .where(CwsScoRecordDao.Properties.CoursewareId.eq(coursewareId))
                .where(CwsScoRecordDao.Properties.HasSync.eq(HAS_SYNC))
                .build().list();
        if (list != null) {
            for (CwsScoRecord cwsScoRecord : list) {
                cwsScoRecordDao.delete(cwsScoRecord);
            }
        }
    }

    /**
     * 保存任务单元和互动单元状态
     *
     * @param coursewareId
     * @param scoId
     * @param startTime
     * @param finishTime
     */
    public void saveHtmlReacordStatus(int coursewareId, String scoId, long startTime, long finishTime) {
        // The user id comes from the current session's user data, which must be a Userinfo when
        // this runs.
        String userId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
        // unique() yields at most one row per user, courseware and SCO, or null when the unit has
        // no record yet.
        CwsHtmlRecord cwsHtmlRecord = cwsHtmlRecordDao.queryBuilder().where(CwsHtmlRecordDao.Properties.UserId.eq(userId))
                .where(CwsHtmlRecordDao.Properties.CoursewareId.eq(coursewareId))
                .where(CwsHtmlRecordDao.Properties.ScoId.eq(scoId))
                .build().unique();
        if (cwsHtmlRecord != null) {
            // The casts keep only the low 32 bits of each long; values within int range are stored
            // unchanged.
            cwsHtmlRecord.setStartTime((int) startTime);
            cwsHtmlRecord.setFinishTime((int) finishTime);
            cwsHtmlRecordDao.update(cwsHtmlRecord);
        } else {
            cwsHtmlRecord = new CwsHtmlRecord();
            cwsHtmlRecord.setUserId(userId);
            cwsHtmlRecord.setCoursewareId(coursewareId);
            cwsHtmlRecord.setScoId(scoId);
            cwsHtmlRecord.setStartTime((int) startTime);
            cwsHtmlRecord.setFinishTime((int) finishTime);
            cwsHtmlRecordDao.insert(cwsHtmlRecord);
        }
    }

    /**
     * 查询所有html单元的章节记录
     *
     * @return
     */
    public List<CwsHtmlRecord> listHtmlRecords() {
        // Reads the current user from the application each time, so the result follows whoever is
        // signed in at that moment.
        String userId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
        List<CwsHtmlRecord> list = cwsHtmlRecordDao.queryBuilder().where(CwsHtmlRecordDao.Properties.UserId.eq(userId)).build().list();
        return list;
    }

    /**
     * 根据CwsHtmlRecord id删除CwsHtmlRecord
     *
     * @param id
     */
    public void deleteHtmlItemRecord(long id) {
        // Deletes by primary key, so an id with no matching row leaves the table as it was.
        cwsHtmlRecordDao.deleteByKey(id);
    }
}
