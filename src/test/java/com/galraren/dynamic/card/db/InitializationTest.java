package com.galraren.dynamic.card.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.util.Util;

class InitializationTest {

	/** config.mdb made the installer's way in the working directory, read back as its readers read it. */
	@Test
	void defaultsAreTheValuesTheirReadersAccept() throws Exception {
		File mdb = new File("config/datum/config.mdb");
		File kept = new File("config/datum/config.mdb.kept");
		boolean made = mdb.getParentFile().mkdirs();
		mdb.renameTo(kept);
		try {
			Initialization.init(Util.getCurrentPath());
			assertEquals(Util.getCurrentPath(), DBUtil.obtainEnvParameters(ParametersType.ROOTPATH));
			// LogFileMonitor and AdvancedSettingNavigation compare with 开启/关闭
			assertEquals("开启", DBUtil.obtainEnvParameters(ParametersType.ISAUTOCLOSEPOPUP));
			// the checks 运行 makes before it starts the card-swipe monitor
			AdvancedMatcher number = new AdvancedMatcher(RegExpression.NUMBER);
			assertTrue(number.match(DBUtil.obtainEnvParameters(ParametersType.MAXPOPUPNUMBER)));
			assertTrue(number.match(DBUtil.obtainEnvParameters(ParametersType.MAXPOPUPTIME)));
			assertTrue(new AdvancedMatcher(RegExpression.IP).match(DBUtil.obtainEnvParameters(ParametersType.DBIP)));
			assertTrue(number.match(DBUtil.obtainEnvParameters(ParametersType.DBPORT)));
		} finally {
			mdb.delete();
			kept.renameTo(mdb);
			if (made) {
				// DBUtil creates an empty config.mdb in an existing config/datum/
				mdb.getParentFile().delete();
			}
		}
	}

	/** A day's file whose table cannot be made is reported, and no file without the table stays behind. */
	@Test
	void aDatumsFileThatCannotBeMadeIsReported() {
		assertThrows(IOException.class, () -> Initialization.createDatums("nosuch/x.mdb"));
		assertFalse(new File(Initialization.DATUMSPATH + "nosuch/x.mdb").exists());
	}
}
