/*
 * Owns a single MyBatis SqlSession for one environment ID and hands out mapper proxies bound to
 * it. createMapper opens the session on first use through open, which gets its factory from
 * MultiSqlSessionFactory for sessionID. It then wraps the mapper from that session in a
 * MapperInterceptor given the same session. The status flag tracks whether the session is open:
 * open returns the existing session while it is set, close clears it, and commit calls are skipped
 * while it is clear.
 */
package com.galraren.dynamic.db.sqldb;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.log4j.Logger;

/**
 * 通过该对象来获取Mapper对象，然后使用对应的方法操作数据，众多Mapper对象仅使用一个sqlsession对象来操作，这样方便资源的分配管理
 * 
 * 定义新数据源后，需要手动更改为该数据源的ID，用于绑定数据源的MapperXml文件，避免因误操作导致误操作其他数据源的数据
 */
public class MapperFactory {
	/**
	 * 日志输出
	 */
	private static Logger logger = Logger.getLogger(MapperFactory.class);

	/**
	 * MyBatis sqlsession对象
	 */
	private SqlSession sqlSession;
	/**
	 * 数据源ID
	 */
	private String sessionID;
	/**
	 * session状态(是否打开)
	 */
	private boolean status = false ;

	/**
	 * 初始化
	 * 
	 * @param sessionID MyBatis 环境配置ID， 用来区分是从哪个数据源获取session
	 */
	public MapperFactory(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * 生成对应的Mapper 对象
	 * 
	 * @param clazz Mapper对象的接口类
	 * @return 返回Mapper接口对应的实现对象
	 */
	@SuppressWarnings("unchecked")
	public <T> T createMapper(Class<? extends Mapper> clazz) {
		// Returns null when the session cannot be opened; once it is open, every mapper created
		// here shares this one session.
		SqlSession sqlSession = open(sessionID);
		if (null == sqlSession) {
			return null;
		}
		Mapper mapper = sqlSession.getMapper(clazz);
		MapperInterceptor mapperInterceptor = new MapperInterceptor(mapper, this.sqlSession);
		T proxy = (T) mapperInterceptor.getProxy(clazz);
		logger.debug("Current session's status [" + (status?"OPEN":"ClOSE") + "]");
		return proxy;
	}

	/**
	 * 通过sessionID获取对应的SqlSessionFactory
	 */
	private SqlSessionFactory getSqlSessionFactory(String sessionID) {
		return MultiSqlSessionFactory.getSqlSessionFactory(sessionID);
	}

	public SqlSession sqlSession() {
		if (!status) {
			logger.warn("Current session has been closed !!!");
		}
		return sqlSession;
	}

	/**
	 * 按数据源ID打开相应的SqlSession
	 */
	public SqlSession open(String sessionID) {
		// While open, the stored session is returned even if a different sessionID is passed, so a
		// new ID takes effect only after close.
		if (status) {
			return sqlSession;
		}
		SqlSessionFactory sqlSessionFactory = null;
		try {
			logger.debug("Open the session [" + sessionID + "]");
			sqlSessionFactory = this.getSqlSessionFactory(sessionID);
			// A null factory for the ID throws here, and the catch below turns that into a null
			// result.
			sqlSession = sqlSessionFactory.openSession();
			status = true;
		} catch (Exception e) {
			// The field is cleared, so null is returned.
			sqlSession = null;
			status = false;
			logger.error("Failed to open session []" , e);
		} 
		return sqlSession;
	}

	/**
	 * 关闭SqlSession
	 */
	public void close() {
		if (null != sqlSession && status) {
			// The field still holds the closed session, so sqlSession() returns it, with a
			// warning.
			sqlSession.close();
			status = false;
		} else {
			logger.info("Sqlsession's status is close");
		}
	}
	
	/**
	 * 判断当前的SqlSession是否关闭
	 */
	public boolean isClose(){
		return !status;
	}

	public void commit() {
		if (null != sqlSession && status) {
			sqlSession.commit();
		}
	}

	public void commit(boolean isForce) {
		if (null != sqlSession && status) {
			sqlSession.commit(isForce);
		}
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getSessionID() {
		return sessionID;
	}


}
