/*
 * Tests the AIDL interface that BackOrRestoreWallpaperService returns from onBind, running under
 * Robolectric. Wallpaper-setting tests swap WallpaperManager's global IWallpaperManager for a
 * proxy that records every call into calls, and then compare that record. Name-reading tests write
 * wallpaper_info.xml for the current user. Each test binds a fresh service first and deletes the
 * file afterwards.
 */
package com.oppo.launcherSystem.wallpaperService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.UserHandle;

import com.oppo.aidl.AidlService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BackOrRestoreWallpaperServiceTest {

	private AidlService service;
	private final List<Object> calls = new ArrayList<Object>();
	/**
	 * Deleted after every test, so a file written by one test never reaches the next; the
	 * missing-file case depends on this.
	 */
	private final File info = new File("/data/system/users/" + UserHandle.myUserId() + "/wallpaper_info.xml");

	@Before
	public void bind() {
		// Calls then reach the service through the AidlService interface rather than the class
		// itself.
		service = AidlService.Stub.asInterface(
				Robolectric.buildService(BackOrRestoreWallpaperService.class).create().get().onBind(new Intent()));
	}

	@After
	public void removeInfo() {
		info.delete();
	}

	// Android's wallpaper service answers nothing here: this one records each call and its first argument.
	private void standInWallpaperService(boolean refuse) {
		// Called first so the static sGlobals exists before it is read and its mService replaced.
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		Object globals = ReflectionHelpers.getStaticField(WallpaperManager.class, "sGlobals");
		ReflectionHelpers.setField(globals, "mService", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IWallpaperManager.class}, (proxy, method, args) -> {
					// Each call adds two entries, the method name and then its first argument.
					calls.add(method.getName());
					calls.add(args[0]);
					// With refuse set, only setWallpaperComponent fails, the way a denied
					// permission would; every other call returns null.
					if (refuse && method.getName().equals("setWallpaperComponent")) {
						throw new SecurityException();
					}
					return null;
				}));
	}

	private void writeInfo(String xml) throws Exception {
		info.getParentFile().mkdirs();
		Files.write(info.toPath(), xml.getBytes());
	}

	@Test
	public void tellsItsName() throws Exception {
		assertEquals("hello, I am BackOrRestoreWallpaperService", service.getMyName());
	}

	@Test
	public void setsTheLiveWallpaperComponent() throws Exception {
		standInWallpaperService(false);
		service.setWallpaper("com.example.live", "com.example.live.Waves");
		// Exactly two entries means setWallpaper made one wallpaper-service call and no other.
		assertEquals(Arrays.asList("setWallpaperComponent",
				new ComponentName("com.example.live", "com.example.live.Waves")), calls);
	}

	@Test
	public void clearsTheWallpaperWhenSettingFails() throws Exception {
		standInWallpaperService(true);
		service.setWallpaper("com.example.live", "com.example.live.Waves");
		assertTrue(calls.contains("clearWallpaper"));
	}

	@Test
	public void readsTheFirstWpElementsName() throws Exception {
		// The kwp element comes first, so the expected name shows that only a wp element counts.
		writeInfo("<wps><kwp name=\"lock.png\"/><wp name=\"beach.jpg\"/></wps>");
		assertEquals("beach.jpg", service.getCurrentImageWallpaperName());
	}

	@Test
	public void givesNullForAMissingOrBrokenFile() throws Exception {
		// Runs before any file is written; the truncated XML below must also give null rather than
		// throw.
		assertNull(service.getCurrentImageWallpaperName());
		writeInfo("<wps><wp name=\"beach.jpg\"");
		assertNull(service.getCurrentImageWallpaperName());
	}
}
