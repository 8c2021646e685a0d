/*
 * Builds and caches one MyBatis SqlSessionFactory per environment ID, all from the shared
 * classpath configuration at CONFIGURATION_PATH. A cache hit is returned directly. On a miss, the
 * configuration is parsed again with the ID selecting the environment, and the result is stored
 * under that ID.
 */
package com.galraren.dynamic.db.sqldb;

import com.alibaba.fastjson.util.IOUtils;
import com.galraren.dynamic.card.frame.caches.Caches;
import com.galraren.dynamic.card.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.log4j.Logger;

/**
 * 多数据源管理，适用于MyBatis 多数据源连接管理，通过定义多个session ID 来获取对应的SqlSessionFactory
 */
public final class MultiSqlSessionFactory {

	/**
	 * 日志输出
	 */
	private static Logger logger = Logger.getLogger(MultiSqlSessionFactory.class);

	/**
	 * mybatis 公用配置文件
	 */
	private static final String CONFIGURATION_PATH = "config/db/mybatis.xml";

	/**
	 * SqlSessionFactory存储容器
	 */
	private static final Caches<String, SqlSessionFactory> DATA_SOURCES = new Caches<>(30, 1800);

	/**
	 * 按定义ID获取对应的SqlSessionFactory
	 * @param sessionID ID
	 */
	public static SqlSessionFactory getSqlSessionFactory(String sessionID) {
		SqlSessionFactory sqlSessionFactory = DATA_SOURCES.result(sessionID);
		if (!Util.isEmpty(sqlSessionFactory)) {
			return sqlSessionFactory;
		}
		InputStream inputStream = null;
		try {
			inputStream = Resources.getResourceAsStream(CONFIGURATION_PATH);
			// The second argument picks the environment whose id equals sessionID; only
			// IOException is caught, so other build failures reach the caller.
			sqlSessionFactory = new SqlSessionFactoryBuilder().build(inputStream, sessionID);
			logger.info("Success to get SqlsessionFactory [" + sessionID + "]");
		} catch (IOException e) {
			logger.warn("Fail to get SqlsessionFactory [" + sessionID + "]");
			logger.error(e.getMessage() , e);
		} finally {
			IOUtils.close(inputStream);
		}
		// 缓存该ID对应的SqlSessionFactory
		DATA_SOURCES.put(sessionID, sqlSessionFactory);
		// After an IOException this is null, and that null is the value just cached.
		return sqlSessionFactory;
	}

}
