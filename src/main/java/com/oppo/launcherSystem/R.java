package com.oppo.launcherSystem;

public final class R {
	
	public static final class attr {};
	
	public static final class string {
		public static final int invalid_theme_file = 0x7f020000;
		public static final int app_name = 0x7f020001;
	};
    
    
}
