/*
 * Reads a channel name from the app's own installed APK. The APK is opened as a zip, and the name
 * of the first entry starting with "META-INF/YDChannel_" is kept. The part after the first
 * underscore is returned, or "" when no entry matches.
 */
package com.bravitor.pay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MutilChannelPackageUtils {
	public static String getChannelFromMeta(Context context) {
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String ret = "";
		ZipFile zipFile = null;

		try {
			zipFile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith("META-INF/YDChannel_")) {
					ret = entryName;
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// "META-INF/YDChannel_abc_1" splits into three parts and returns "abc_1". With no match,
		// "" splits into one part and falls through to "".
		String[] split = ret.split("_");
		if (split != null && split.length >= 2) {
			return ret.substring(split[0].length() + 1);
		}

		return "";
	}

}
