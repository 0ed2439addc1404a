/*
 * Hands out xUtils DbManager instances, one per IDbConfig class. getDao asks getConfig for that
 * class's DaoConfig and passes it to x.getDb; configs are cached in a static map, and getConfig is
 * synchronized so map reads and writes happen one thread at a time.
 */
package com.norrerix.harp.db;

import com.norrerix.baselib.utils.ObjectUtils;

import java.util.HashMap;

import org.xutils.DbManager;
import org.xutils.x;

public class DbHelper {

    //缓存AppDbConfig
    private static final HashMap<Class<? extends IDbConfig>, DbManager.DaoConfig>
        CONFIG_CACHE = new HashMap<>();

    public static DbManager getDao(Class<? extends IDbConfig> clazz) {
        return x.getDb(getConfig(clazz));
    }

    /**
     * 获取不同的App数据库配置实例
     */
    private static synchronized DbManager.DaoConfig getConfig(
        Class<? extends IDbConfig> iDbConfigClass) {

        //从缓存中取出对应数据库配置实例
        DbManager.DaoConfig res = CONFIG_CACHE.get(iDbConfigClass);

        //如果不存在对应实例，则创建一个并加入缓存当中
        if (ObjectUtils.isNotEmpty(res)) {
            return res;
        } else {
            try {
                // newInstance needs a public no-argument constructor. If it throws, the trace is
                // printed, nothing is cached, and the value from the cache lookup is returned.
                res = iDbConfigClass.newInstance().configuration();
                CONFIG_CACHE.put(iDbConfigClass, res);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
