/*
 * Exposes an AIDL binder through which a bound client can get a fixed name string, switch the
 * system wallpaper to a given component, or read the current image wallpaper's name, which
 * WallpaperUtils provides.
 */
package com.oppo.launcherSystem.wallpaperService;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.oppo.aidl.AidlService;

public class BackOrRestoreWallpaperService extends Service{
	private AidlService.Stub binder = new AidlService.Stub() {
		
		@Override
		public String getMyName() throws RemoteException {
			return "hello, I am BackOrRestoreWallpaperService";
		}

		@Override
		public String setWallpaper(String pkgName, String className) {
			WallpaperManager wm = WallpaperManager.getInstance(BackOrRestoreWallpaperService.this);  
			ComponentName comp = new ComponentName(pkgName, className);
			// If setting the component fails, the wallpaper is cleared as a fallback; the method
			// returns null whether or not either step succeeds.
			try {
				wm.getIWallpaperManager().setWallpaperComponent(comp);
			} catch (Exception e) {
				try {
					wm.clear();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public String getCurrentImageWallpaperName() {
			return WallpaperUtils.getCurrentImageWallpaperName();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
