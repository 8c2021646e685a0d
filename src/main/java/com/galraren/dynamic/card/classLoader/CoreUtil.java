/*
 * Finds plugin classes on disk and loads them. loadDocumentActiveX walks the plugin folder, where
 * each subfolder is named after an interface and each entry inside it after an implementing class,
 * and groups the implementations by folder name. The other findPlugins scans bword jars for
 * implementations of a given interface. The newInstance and loadclass helpers work through a
 * supplied URLClassLoader; they log failures and return null. The discovery methods instead stop
 * the JVM with exit code 1.
 */
package com.galraren.dynamic.card.classLoader;

import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 加载文档处理插件
 *
 */
public class CoreUtil implements Constant {

    private static Logger logger = Logger.getLogger(CoreUtil.class);

    /**
     * 加载电子文档控件插件
     *
     * @param paramters
     */
    public static Map<String, List<Class<?>>> loadDocumentActiveX(Map<String, String> paramters) {

        // Keys are subfolder names and values are the implementations found there. A subfolder
        // with no matching class still gets an empty list.
        Map<String, List<Class<?>>> allPlugins = new HashMap<>(); // 所有类


        try {
            // The folder scanned is whatever Util.configFilePath returns for PLUGIN_PATH. If that
            // folder is missing, the method returns an empty map.
            String documentHandlerpath = Util.configFilePath(PLUGIN_PATH); // 插件目录
            File fileDocumentHandler = new File(documentHandlerpath);

            // plugin文件夹下的所有二级类
            if (!fileDocumentHandler.exists()) {
                logger.warn("There are no plugins that would be loaded !!!");
                return allPlugins;
            }

            // 遍历所有二级类
            for (File documentHandler : fileDocumentHandler.listFiles()) {

                // 获取所有二级类下的所有三级类
                File[] multiPlugins = documentHandler.listFiles();
                if (multiPlugins == null) {
                    continue;
                }
                List<Class<?>> pluginClazz = new ArrayList<>();
                // A plain file under the plugin root is skipped, since listFiles returns null
                // for it.
                for (File multiPlugin : multiPlugins) {
                    logger.info("Loading activeX [" + multiPlugin.getName() + "]");
                    // Both calls run before the lookup below, so whatever they register is in
                    // place when findPlugins resolves the names.
                    addLibraryDir(multiPlugin.getAbsolutePath()); // 加载依赖的类库
                    JarClassLoader.loadJarPath(multiPlugin.getAbsolutePath());
                    // 目录名为接口类名，文件名为实现类名
                    Class<?> clazz = findPlugins(documentHandler.getName(), multiPlugin.getName());
                    if (clazz != null) {
                        pluginClazz.add(clazz);
                    }
                }
                allPlugins.put(documentHandler.getName(), pluginClazz);
            }
            return allPlugins;
        } catch (Exception e) {
            // Any failure, including the IOException from addLibraryDir, is printed and logged,
            // and then the JVM stops.
            e.printStackTrace();
            logger.error("Failed to load activeX [] and the process would be terminated !!!!", e);
            System.exit(1);
        }
        return allPlugins;
    }

    /**
     * 加载第三方jar包中的类
     *
     * @param parentClazz 接口类名
     * @param clazzName 实现类名
     */
    public static Class<?> findPlugins(String parentClazz, String clazzName) {

        // Class.forName resolves both names through CoreUtil's own class loader. The
        // implementation is returned only when it is a strict subtype of the interface; an equal
        // or unrelated class gives null. A name that cannot be found ends the process.
        try {
            Class<?> ireportClazz = Class.forName(parentClazz);
            Class<?> implementClazz = Class.forName(clazzName);
            if (ireportClazz.isAssignableFrom(implementClazz)
                    && !ireportClazz.equals(implementClazz)) {
                return implementClazz;
            }
        } catch (Exception e) {
            logger.error("Failed to load plugin [" + parentClazz + "] , [" + clazzName
                    + "] and the process would be terminated !!!", e);
            System.exit(1);
        }
        return null;
    }

    /**
     * 查找插件目录下bword规则jar包中所有的接口实现类
     *
     * @param plugin 插件目录
     * @param interfaceClazz 接口类
     */
    public static List<Class<?>> findPlugins(String plugin, Class<?> interfaceClazz) {
        // Collects the classes in the folder's bword .jar or .zip files that implement
        // interfaceClazz, excluding interfaceClazz itself.
        List<Class<?>> reportPlugin = new ArrayList<>();
        URLClassLoader urlClassLoader = null;
        try {
            // 获取jar包
            File libFile = new File(plugin);
            for (File file : libFile.listFiles()) {
                // 处理bword规则的jar包
                if ((file.getAbsolutePath().endsWith(FILE_JAR) || file.getAbsolutePath().endsWith(FILE_ZIP))
                        && file.getName().startsWith(PLUGIN_RULE)) {
                    // 定义一个URL
                    URL url = file.toURI().toURL();
                    try (JarFile jar = new JarFile(file.getAbsolutePath())) {
                    Enumeration<JarEntry> entries = jar.entries();
                    // 建立loader
                    if (urlClassLoader != null) {
                        urlClassLoader.close();
                    }
                    urlClassLoader = new URLClassLoader(new URL[]{url}, Thread.currentThread()
                            .getContextClassLoader());
                    while (entries.hasMoreElements()) {
                        JarEntry entry = entries.nextElement();
                        String name = entry.getName();
                        if (!name.endsWith(CLAZZ)) {
                            continue;
                        }
                        // Turns an entry path into a class name. For example, com/x/Impl.class
                        // becomes com.x.Impl.class and then com.x.Impl; the quoted pattern ending
                        // in $ removes only the trailing .class.
                        name = name.replaceAll(SYMBOL_SLASH, SYMBOL_DOT).replaceAll(Pattern.quote(CLAZZ_DOT) + "$", SYMBOL_BLANK);
                        try {
                            // If one entry fails to load, the error is printed and the scan
                            // continues with the next entry.
                            Class<?> implementClazz = Class.forName(name);

                            if (interfaceClazz.isAssignableFrom(implementClazz)
                                    && !interfaceClazz.equals(implementClazz)) {
                                reportPlugin.add(implementClazz);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    }
                }
            }
        } catch (Exception e) {
            // Errors outside a single entry, such as a missing folder or an unreadable jar, stop
            // the JVM.
            logger.error("Failed to load plug-in []", e);
            System.exit(1);
        } finally {
            if (urlClassLoader != null) {
                try {
                    urlClassLoader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.exit(1);
                }
            }
        }
        return reportPlugin;
    }


    /**
     * Loads declareClass through the given loader and calls its no-argument constructor. On any
     * failure it logs and returns null. The cast is unchecked, so a wrong T shows up as a
     * ClassCastException at the caller's assignment, not here.
     */
    public static <T> T newInstance(String declareClass, URLClassLoader urlClassLoader) {
        Class<?> clazz;
        try {
            clazz = urlClassLoader.loadClass(declareClass);
            return (T) clazz.newInstance();
        } catch (Exception e) {
            logger.error("Failed to load class [" + declareClass + "]", e);
        }
        return null;
    }

    /**
     * Needs a public constructor taking exactly (String, String), which receives parameter and
     * parameter2.
     */
    public static <T> T newInstance(String declareClass, URLClassLoader urlClassLoader, String parameter, String parameter2) {
        Class<?> clazz;
        try {
            clazz = urlClassLoader.loadClass(declareClass);
            Constructor<?> constructor = clazz.getConstructor(String.class, String.class);
            return (T) constructor.newInstance(parameter, parameter2);
        } catch (Exception e) {
            logger.error("Failed to load class [" + declareClass + "]", e);
        }
        return null;
    }

    /**
     * getConstructor matches parameter types exactly, so the class needs a public constructor
     * declared with Number. A constructor taking Integer is not found, and the method returns
     * null.
     */
    public static <T> T newInstance(String declareClass, URLClassLoader urlClassLoader, Number parameter) {
        Class<?> clazz;
        try {
            clazz = urlClassLoader.loadClass(declareClass);
            Constructor<?> constructor = clazz.getConstructor(Number.class);
            return (T) constructor.newInstance(parameter);
        } catch (Exception e) {
            logger.error("Failed to load class [" + declareClass + "]", e);
        }
        return null;
    }

    /**
     * Loads the class without creating an instance, and returns null when the loader cannot supply
     * it.
     */
    public static Class<?> loadclass(String declareClass, URLClassLoader urlClassLoader) {
        Class<?> clazz;
        try {
            clazz = urlClassLoader.loadClass(declareClass);
            return clazz;
        } catch (Exception e) {
            logger.error("Failed to load class [" + declareClass + "]", e);
        }
        return null;
    }

    // 通过反射把目录追加到 ClassLoader 的 usr_paths 中
    public static void addLibraryDir(String libraryPath) throws IOException {
        // Copies the JVM's private usr_paths array of native-library folders into an array one
        // slot longer and stores the copy back. Adding "/b" to ["/a"] gives ["/a","/b"]. Adding
        // "/a" again returns early, so repeated calls change nothing.
        try {
            Field field = ClassLoader.class.getDeclaredField(Constant.USR_PATHS);
            field.setAccessible(true);
            String[] paths = (String[]) field.get(null);
            for (int i = 0; i < paths.length; i++) {
                if (libraryPath.equals(paths[i])) {
                    return;
                }
            }
            String[] tmp = new String[paths.length + 1];
            System.arraycopy(paths, 0, tmp, 0, paths.length);
            tmp[paths.length] = libraryPath;
            field.set(null, tmp);
        } catch (IllegalAccessException e) {
            throw new IOException("Failedto get permissions to set library path");
        } catch (NoSuchFieldException e) {
            throw new IOException("Failedto get field handle to set library path");
        }
    }

    /**
     * Prints each entry of a fixed local folder with its path relative to that folder. The
     * relative part keeps its leading backslash, as in \name.
     */
    public static void main(String[] args) {
        String path = "C:\\workspace\\projects\\demo-job\\demo-workspace\\pfs\\pfsCore\\config\\plugin\\com.cisco.pfs.api.IReportHandler";
        File file = new File(path);
        for (File f : file.listFiles()) {
            System.out.println(f.getName());
            System.out.println(f.getAbsolutePath().substring(path.length()));
        }
    }
}
