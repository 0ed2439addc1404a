/*
 * Describes the user database for DbHelper: file user.db at schema version 1, with write-ahead
 * logging turned on each time the database is opened.
 */
package com.norrerix.harp.db;

import org.xutils.DbManager;

/*****
 * AppDbConfig 用户数据库配置类
 ******/

public class UserDbConfig implements IDbConfig{
    @Override
    public DbManager.DaoConfig configuration() {
        return new DbManager.DaoConfig()
            .setDbName("user.db")
            .setDbVersion(1)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            });
    }
}
