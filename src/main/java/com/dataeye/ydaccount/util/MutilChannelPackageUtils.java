/*
 * Reads a channel name from the installed APK's own zip entries, taking it from the first entry
 * whose name starts with "META-INF/YDChannel_".
 */
package com.dataeye.ydaccount.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MutilChannelPackageUtils {
	/**
	 * 获取渠道信息
	 *
	 * @param context
	 * @return
	 */
	public static String getChannelFromMeta(Context context) {
		String ret = "";
		String path = "";

		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// Only the first match counts; an entry named META-INF/YDChannel_abc yields "abc".
				if (entryName.startsWith("META-INF/YDChannel_")) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On a read failure ret stays empty, so the split below has one part and "error" is
			// what gets returned.
			path = "error";
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Everything after the first underscore is kept, so META-INF/YDChannel_abc_2 gives
		// "abc_2"; with no match, or an entry ending in the underscore, split has fewer than two
		// parts and path stays as set above.
		String[] split = ret.split("_");
		if (split != null && split.length >= 2) {
			path = ret.substring(split[0].length() + 1);
		}
		return path;
	}
}
