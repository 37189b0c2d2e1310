package com.oppo.aidl;

interface AidlService {
	String getMyName();
	String setWallpaper(String pkgName, String className);
	String getCurrentImageWallpaperName();
}
