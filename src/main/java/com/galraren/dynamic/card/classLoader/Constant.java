/*
 * Collects string constants for file suffixes, plugin folders, naming rules, URL prefixes and
 * reflection names. CoreUtil implements this interface so it can use them unqualified.
 */
package com.galraren.dynamic.card.classLoader;

public interface Constant {

    // common
    String FTL = "ftl";
    String SYMBOL_DOT = ".";
    String SYMBOL_BLANK = "";
    String WORT_DOC = ".doc";
    String WORD_DOCX = ".docx";
    String FILE_JAR = ".jar";
    String FILE_ZIP = ".zip";
    /** 插件规则 */
    String PLUGIN_RULE = "bword";
    /** 存放接口实现类的文件夹名称 */
    String SERVICESPIPATH_HEADER = "META-INF";
    /**
     * Evaluates to "META-INF/galraren".
     */
    String SERVICESPI_PATH = SERVICESPIPATH_HEADER + "/galraren";
    /** 报表处理类插件名称 */
    String REPORTTYPE = "-Dreport.type";
    String MARKTYPE = "-Dmark.type";
    String LOG4JPATH = "config/properties/log4j.properties";
    String PROCESSNAME = "pfs";
    String VERSION = "version";
    String LASTVERSION = "lastversion";
    String SYMBOL_COLON = ":";
    String SYMBOL_EQUAL = "=";

    // 产品内置插件加载地址
    String PLUGIN_PATH = "config/plugin/";
    // 应用之外加载插件的路径
    String APPLICATION_PLUGIN_PATH="plugin/";

    // jar文件前缀地址
    String JAR_FILE_HEADER = "jar:file:/";
    /**
     * Together with JAR_FILE_HEADER, these form the parts of a jar URL, as in
     * jar:file:/path/x.jar!/entry.
     */
    String SYMBOL_SLASH = "/";
    String SYMBOL_EXCLAMATION = "!/";
    // 文件地址前缀
    String FILE_HEADER = "file:/";

    /**
     * Name of the private static field in java.lang.ClassLoader that CoreUtil.addLibraryDir reads
     * by reflection.
     */
    String USR_PATHS = "usr_paths";
    String CLAZZ = "class";
    /**
     * Evaluates to ".class", the suffix CoreUtil strips from jar entry names.
     */
    String CLAZZ_DOT = SYMBOL_DOT + CLAZZ;
    String[] INIT_SYMBOL = new String[]{Constant.SYMBOL_EQUAL, Constant.SYMBOL_COLON};

}
