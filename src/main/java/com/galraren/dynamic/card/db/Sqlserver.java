/*
 * Opens SQL Server connections over JDBC, using an address, port, database name, user and password
 * read from the environment table when the object is built, and looks up consumer rows by card
 * number. connection caches one connection per thread for this instance, while conn does the
 * actual connect. On failure conn shows a JavaFX alert and returns null. queryUser turns that null
 * into an SQLException and prints selected columns of each matching row.
 */
package com.galraren.dynamic.card.db;

import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.ui.main.business.dropdown.FXAlert;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import org.apache.log4j.Logger;

public class Sqlserver {
	private static Logger logger = Logger.getLogger(Sqlserver.class);
	private String ip;
	private String port;
	private String dbName;
	private String userName;
	private String password;

	/**
	 * Settings are read only here, so later changes made with DBUtil.addEnvParameters are not seen
	 * by this instance; a missing setting stays null and appears as the text "null" in the URL
	 * conn builds.
	 */
	public Sqlserver() {
		this.ip = DBUtil.obtainEnvParameters(ParametersType.DBIP);
		this.port = DBUtil.obtainEnvParameters(ParametersType.DBPORT);
		this.dbName = DBUtil.obtainEnvParameters(ParametersType.DBNAME);
		this.userName = DBUtil.obtainEnvParameters(ParametersType.DBUSERNAME);
		this.password = DBUtil.obtainEnvParameters(ParametersType.DBPWD);
	}

	/**
	 * Not static, so each Sqlserver instance keeps its own per-thread cache; nothing in this class
	 * closes the cached connection.
	 */
	public ThreadLocal<Connection> threadLocal = new ThreadLocal<Connection>();

	public Connection connection() {
		// 获取连接
		Connection connection = threadLocal.get();
		// A failed connect stores null, so the next call on this thread tries to connect again
		// instead of reusing the failure.
		if (connection == null) {
			connection = conn();
			// 获得连接之后需要保存到当前线程变量的map中
			threadLocal.set(connection);
		}
		return connection;
	}

	protected Connection conn() {
		Connection conn = null;
		try {
			Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
			String dbUrl = "jdbc:sqlserver://" + ip + ":" + port + ";database=" + dbName + ";integratedSecurity=false";
			// 按照连接数据库的URL、用户名、密码获取连接
			conn = DriverManager.getConnection(dbUrl, userName, password);
			logger.info("Success to connect the db [" + ip + "|" + port + "|" + dbName + "]");
		} catch (ClassNotFoundException e) {
			// Constructing a JFXPanel starts the JavaFX runtime, which Platform.runLater needs
			// when no JavaFX application is already running.
			new JFXPanel();
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					FXAlert.alert("获取数据库连接失败",
							"没有找到对应的驱动 [com.microsoft.sqlserver.jdbc.SQLServerDriver],请导入对应的JAR包 !");
				}
			});
			e.printStackTrace();
		} catch (SQLException e) {
			new JFXPanel();
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					FXAlert.alert("获取数据库连接失败", e.getMessage());
				}
			});
		}
		return conn;
	}

	public void queryUser(String cardNO) throws SQLException {
		Connection conn = connection();
		// The message names host, port and database but leaves out the credentials.
		if (conn == null) {
			throw new SQLException("Failed to connect the db [" + ip + "|" + port + "|" + dbName + "]");
		}
		// The card number is bound as a parameter; matches come highest f_ConsumerID first, and
		// only five of the twelve selected columns are printed.
		try (PreparedStatement sta = conn.prepareStatement(
				"SELECT [f_ConsumerID],[f_ConsumerNO],[f_ConsumerName],[f_CardNO],[f_GroupID],[f_AttendEnabled],[f_ShiftEnabled],[f_DoorEnabled],[f_BeginYMD],[f_EndYMD],[f_PIN],[f_PrivilegeTypeID] FROM [t_b_Consumer] where [f_CardNO] = ?"
						+ " order by f_ConsumerID desc")) {
			sta.setString(1, cardNO);
			try (ResultSet rs = sta.executeQuery()) {
				while (rs.next()) {
					int id = rs.getInt("f_ConsumerID");
					String consumerNO = rs.getString("f_ConsumerNO");
					String name = rs.getString("f_ConsumerName");
					String cardNo = rs.getString("f_CardNO");
					int groupID = rs.getInt("f_GroupID");
					System.out.println(
							id + "\t" + consumerNO + "\t" + name + "\t" + cardNo + "\t" + groupID);
				}
			}
		}
	}
}
