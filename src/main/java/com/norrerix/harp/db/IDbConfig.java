package com.norrerix.harp.db;

import org.xutils.DbManager;

/*****
 * 数据库的配置类
 ******/

public interface IDbConfig {

    //返回数据库配置信息
    DbManager.DaoConfig configuration();
}
