package com.galraren.dynamic.card.classLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * One loader, never closed, that holds every plug-in jar loaded, so that a plug-in's classes stay
 * visible after the loader that created it is closed. It is made the thread's context loader,
 * the parent of the loaders that CardUtil creates.
 */
public class JarClassLoader extends URLClassLoader {

	private static final JarClassLoader loader = new JarClassLoader();

	private JarClassLoader() {
		super(new URL[0], JarClassLoader.class.getClassLoader());
	}

	public static void loadJarFile(File file) throws MalformedURLException {
		loader.addURL(file.toURI().toURL());
		Thread.currentThread().setContextClassLoader(loader);
	}

	public static void loadJarPath(String path) throws MalformedURLException {
		loadJarFile(new File(path));
	}
}
