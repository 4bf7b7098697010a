/*
 * Read-only content provider that exposes the app's bundled assets by URI, with the URI path minus
 * its leading slash naming the asset. query reports a single row of metadata, and both asset-open
 * methods hand back a descriptor from AssetManager. Any open failure becomes a
 * FileNotFoundException with a localized message. Every asset is reported as a JPEG image, and
 * insert, update and delete change nothing.
 */
package com.mivorio.dev648834.app771315;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Example: a URI path /images/a.jpg names the asset images/a.jpg and gives the display
        // name a.jpg.
        String path = uri.getPath().substring(1);

        long file_size = 0;

        if (path != null) {
            try {
                // openFd works only for assets stored uncompressed; a compressed one throws here,
                // leaving the size at 0.
                final AssetFileDescriptor assetFD = assets.openFd(path);

                if (assetFD != null) {
                    file_size = assetFD.getLength();
                    assetFD.close();
                }
            } catch (IOException e) {
                // keep whatever size was read before the failure
            }
        }

        String[] cols;

        // The SIZE column is left out entirely when the size is 0 or unknown, rather than reported
        // as 0.
        if (file_size == 0) {
            cols = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            cols = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        MatrixCursor cursor = new MatrixCursor(cols);

        if (file_size == 0) {
            // The DATA column holds the last path segment, not a filesystem path.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), file_size, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1);

        if (path != null) {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath().substring(1);

        if (path != null) {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    private static String getOpenErrorMessage(final Uri uri) {
        // The message comes from the application instance rather than the provider's own context,
        // with the URI formatted into the string resource.
        final Context context = MivorioApplication.getInstance();
        return context.getString(R.string.unable_to_open_file, uri);
    }
}
