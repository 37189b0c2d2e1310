/*
 * Reads the calling user's wallpaper_info.xml from the system users directory and returns the name
 * attribute of its wp element. makeJournaledFile builds the file pair for the current user, and
 * getCurrentImageWallpaperName parses whichever copy the journal chooses for reading. It returns
 * null when the file is missing or unreadable, or has no wp element.
 */
package com.oppo.launcherSystem.wallpaperService;

import android.os.UserHandle;
import android.util.Log;
import android.util.Xml;

import com.android.internal.util.JournaledFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WallpaperUtils {

	private static final String TAG = "WallpaperUtils";
	private static final boolean DEBUG = true;
	
	/** Filename we use to store the wallpaper information.
	It is placed in the per-user system directory. */
	private static final String WALLPAPER_INFO = "wallpaper_info.xml";
	private static final String WALLPAPER_SYS_JOURNALED_FILE_BASE_DIR = "/data/system/users";
	
	/**
	 * The class holds only static helpers; the constructor throws so that no instance can be
	 * created, even through reflection.
	 */
	private WallpaperUtils() {
		throw new AssertionError();
	}
	
	public static String getCurrentImageWallpaperName() {
		File currentFile = makeJournaledFile().chooseForRead();
		FileInputStream stream = null;
		String path = null;
		try {
			stream = new FileInputStream(currentFile);
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding lets the parser detect the encoding from the document itself.
			parser.setInput(stream, null);

			int type;
			do {
				type = parser.next();
				if (type == XmlPullParser.START_TAG) {
					String tag = parser.getName();

					// Only the first wp start tag counts, and break stops the scan there; a
					// document without one ends the loop with path still null.
					if ("wp".equals(tag)) {
						path = parser.getAttributeValue(null, "name");

						break;
					}
				}
			} while (type != XmlPullParser.END_DOCUMENT);

		} catch (NullPointerException npe) {
			Log.w(TAG, "getCurrentImageWallpaperName():"
					+ "failed parsing " + currentFile + " " + npe);
		} catch (NumberFormatException nfe) {
			Log.w(TAG, "getCurrentImageWallpaperName():"
					+ "failed parsing " + currentFile + " " + nfe);
		} catch (XmlPullParserException xppe) {
			Log.w(TAG, "getCurrentImageWallpaperName():"
					+ "failed parsing " + currentFile + " " + xppe);
		} catch (IOException ioe) {
			Log.w(TAG, "getCurrentImageWallpaperName():"
					+ "failed parsing " + currentFile + " " + ioe);
		} catch (IndexOutOfBoundsException e) {
			Log.w(TAG, "getCurrentImageWallpaperName():"
					+ "failed parsing " + currentFile + " " + e);
		}
		// The stream is closed after the catch blocks, so it is released both on success and after
		// any caught failure.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (DEBUG) Log.d(TAG, "getCurrentImageWallpaperName():  name = " + path);
		return path;
	}	
	
	private static JournaledFile makeJournaledFile() {
		int userId = UserHandle.myUserId();
		if (DEBUG) Log.d(TAG, "makeJournaledFile(): userId = " + userId);
		// For user 0 this gives /data/system/users/0/wallpaper_info.xml, with a sibling .tmp file
		// as the journal's temporary copy.
		String base = WALLPAPER_SYS_JOURNALED_FILE_BASE_DIR + "/" + userId + "/" + WALLPAPER_INFO;
		return new JournaledFile(new File(base), new File(base + ".tmp"));
	}
}
