/*
 * Stand-in for the support library's FileProvider, which support-v4 r7 lacks: shares files under the
 * app's external files dir as content://<authority>/external_files/<relative path>.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {

	private static final String ROOT = "external_files";

	public static Uri getUriForFile(Context context, String authority, File file) {
		try {
			String root = context.getExternalFilesDir(null).getCanonicalPath();
			String path = file.getCanonicalPath();
			if (!path.startsWith(root + "/")) {
				throw new IllegalArgumentException("Failed to find configured root that contains " + path);
			}
			return new Uri.Builder().scheme("content").authority(authority)
					.encodedPath(ROOT + "/" + Uri.encode(path.substring(root.length() + 1), "/")).build();
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath().substring(ROOT.length() + 2);
		File file = new File(getContext().getExternalFilesDir(null), path);
		// The mode argument is ignored and the file always opens read-only, unlike the support
		// library's FileProvider, which opens it in the requested mode.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// This stub returns no cursor, unlike the library, which answers with the file's display
		// name and size.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		String path = uri.getPath();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1));
		return type != null ? type : "application/octet-stream";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external deletes");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}
}
