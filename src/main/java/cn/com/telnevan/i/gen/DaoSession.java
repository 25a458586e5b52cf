/*
 * Builds one DAO per stored entity from a shared map of prototype configs, and keeps them together
 * for the whole session. The constructor first clones each config and gives the copy an identity
 * scope of the requested type. It then creates each DAO from its scoped config and this session,
 * and registers it under its entity class. After construction the getters hand out those same
 * instances. clear() empties the entity caches held in every config's identity scope.
 */
package cn.com.telnevan.i.gen;

import cn.com.telnevan.i.bean.products.User;
import cn.com.telnevan.i.dao.CourseSearchHistory;
import cn.com.telnevan.i.dao.CwsHtmlRecord;
import cn.com.telnevan.i.dao.CwsObjRecord;
import cn.com.telnevan.i.dao.CwsPlayRecord;
import cn.com.telnevan.i.dao.CwsScoRecord;
import cn.com.telnevan.i.dao.CwsTimeRecord;
import cn.com.telnevan.i.dao.QaSearchHistory;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of each entity's config. Each one owns the identity scope that
     * is attached in the constructor and emptied by clear().
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig courseSearchHistoryDaoConfig;
    private final DaoConfig cwsHtmlRecordDaoConfig;
    private final DaoConfig cwsObjRecordDaoConfig;
    private final DaoConfig cwsPlayRecordDaoConfig;
    private final DaoConfig cwsScoRecordDaoConfig;
    private final DaoConfig cwsTimeRecordDaoConfig;
    private final DaoConfig qaSearchHistoryDaoConfig;

    /**
     * Each DAO is created once in the constructor and returned as the same instance by its getter.
     */
    private final UserDao userDao;
    private final CourseSearchHistoryDao courseSearchHistoryDao;
    private final CwsHtmlRecordDao cwsHtmlRecordDao;
    private final CwsObjRecordDao cwsObjRecordDao;
    private final CwsPlayRecordDao cwsPlayRecordDao;
    private final CwsScoRecordDao cwsScoRecordDao;
    private final CwsTimeRecordDao cwsTimeRecordDao;
    private final QaSearchHistoryDao qaSearchHistoryDao;

    /**
     * daoConfigMap must hold an entry for each of the eight DAO classes below. A missing key makes
     * get return null, and the following clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the prototype in the map untouched, so two sessions built from one map
        // never share an identity scope. initIdentityScope then attaches a scope of the given type
        // to the copy only.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        courseSearchHistoryDaoConfig = daoConfigMap.get(CourseSearchHistoryDao.class).clone();
        courseSearchHistoryDaoConfig.initIdentityScope(type);

        cwsHtmlRecordDaoConfig = daoConfigMap.get(CwsHtmlRecordDao.class).clone();
        cwsHtmlRecordDaoConfig.initIdentityScope(type);

        cwsObjRecordDaoConfig = daoConfigMap.get(CwsObjRecordDao.class).clone();
        cwsObjRecordDaoConfig.initIdentityScope(type);

        cwsPlayRecordDaoConfig = daoConfigMap.get(CwsPlayRecordDao.class).clone();
        cwsPlayRecordDaoConfig.initIdentityScope(type);

        cwsScoRecordDaoConfig = daoConfigMap.get(CwsScoRecordDao.class).clone();
        cwsScoRecordDaoConfig.initIdentityScope(type);

        cwsTimeRecordDaoConfig = daoConfigMap.get(CwsTimeRecordDao.class).clone();
        cwsTimeRecordDaoConfig.initIdentityScope(type);

        qaSearchHistoryDaoConfig = daoConfigMap.get(QaSearchHistoryDao.class).clone();
        qaSearchHistoryDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is scoped, because each DAO takes its config at
        // construction. Passing this links each DAO back to the session.
        userDao = new UserDao(userDaoConfig, this);
        courseSearchHistoryDao = new CourseSearchHistoryDao(courseSearchHistoryDaoConfig, this);
        cwsHtmlRecordDao = new CwsHtmlRecordDao(cwsHtmlRecordDaoConfig, this);
        cwsObjRecordDao = new CwsObjRecordDao(cwsObjRecordDaoConfig, this);
        cwsPlayRecordDao = new CwsPlayRecordDao(cwsPlayRecordDaoConfig, this);
        cwsScoRecordDao = new CwsScoRecordDao(cwsScoRecordDaoConfig, this);
        cwsTimeRecordDao = new CwsTimeRecordDao(cwsTimeRecordDaoConfig, this);
        qaSearchHistoryDao = new QaSearchHistoryDao(qaSearchHistoryDaoConfig, this);

        // registerDao maps the entity class to its DAO, so the base session's generic entity-level
        // calls, such as insert or delete with an entity object, can route each object to the
        // right DAO.
        registerDao(User.class, userDao);
        registerDao(CourseSearchHistory.class, courseSearchHistoryDao);
        registerDao(CwsHtmlRecord.class, cwsHtmlRecordDao);
        registerDao(CwsObjRecord.class, cwsObjRecordDao);
        registerDao(CwsPlayRecord.class, cwsPlayRecordDao);
        registerDao(CwsScoRecord.class, cwsScoRecordDao);
        registerDao(CwsTimeRecord.class, cwsTimeRecordDao);
        registerDao(QaSearchHistory.class, qaSearchHistoryDao);
    }
    
    /**
     * Only the in-memory caches are emptied and the database is not touched, so later loads build
     * entity objects again from the stored rows.
     */
    public void clear() {
        userDaoConfig.clearIdentityScope();
        courseSearchHistoryDaoConfig.clearIdentityScope();
        cwsHtmlRecordDaoConfig.clearIdentityScope();
        cwsObjRecordDaoConfig.clearIdentityScope();
        cwsPlayRecordDaoConfig.clearIdentityScope();
        cwsScoRecordDaoConfig.clearIdentityScope();
        cwsTimeRecordDaoConfig.clearIdentityScope();
        qaSearchHistoryDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public CourseSearchHistoryDao getCourseSearchHistoryDao() {
        return courseSearchHistoryDao;
    }

    public CwsHtmlRecordDao getCwsHtmlRecordDao() {
        return cwsHtmlRecordDao;
    }

    public CwsObjRecordDao getCwsObjRecordDao() {
        return cwsObjRecordDao;
    }

    public CwsPlayRecordDao getCwsPlayRecordDao() {
        return cwsPlayRecordDao;
    }

    public CwsScoRecordDao getCwsScoRecordDao() {
        return cwsScoRecordDao;
    }

    public CwsTimeRecordDao getCwsTimeRecordDao() {
        return cwsTimeRecordDao;
    }

    public QaSearchHistoryDao getQaSearchHistoryDao() {
        return qaSearchHistoryDao;
    }

}
