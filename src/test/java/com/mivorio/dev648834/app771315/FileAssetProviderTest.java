/*
 * Checks that the content provider serves the gallery's bundled photos through content URIs. A
 * query on such a URI must give one row with the photo's display name and byte size. getType must
 * give image/jpeg, and openInputStream must give the asset's exact bytes. A URI naming an asset
 * that does not exist must fail with FileNotFoundException and a fixed message. The folder, file
 * names and expected bytes come from GalleryTest, so both tests check the same assets.
 */
package com.mivorio.dev648834.app771315;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The asset path relative to the assets root is appended directly to this prefix, so the URI
     * path mirrors the asset path; for example, this prefix plus FOLDER plus "orange_square.jpg".
     */
    private static final String AUTHORITY = "content://com.mivorio.dev648834.app771315.provider.FileAssetProvider/";

    @Test
    public void sharedUriGivesThePhotosNameSizeTypeAndBytes() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri uri = Uri.parse(AUTHORITY + GalleryTest.FOLDER + GalleryTest.FILES[1]);
        final byte[] photo = GalleryTest.assetBytes(GalleryTest.FILES[1]);

        // Projection, selection and sort are all null, so the provider decides the columns; the
        // test only needs DISPLAY_NAME and SIZE to be present in the first row.
        final Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(GalleryTest.FILES[1], cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // The size must equal the full asset length that assetBytes reads, not a sampled or
        // re-encoded length.
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        cursor.close();
        assertEquals("image/jpeg", resolver.getType(uri));

        final InputStream in = resolver.openInputStream(uri);
        final ByteArrayOutputStream read = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        // The stream is read in 4096-byte chunks until -1, because one read need not return the
        // whole photo.
        for (int n; (n = in.read(buffer)) != -1; ) {
            read.write(buffer, 0, n);
        }
        in.close();
        assertArrayEquals(photo, read.toByteArray());
    }

    @Test
    public void uriNamingNoAssetFailsWithTheUnableToOpenMessage() throws Exception {
        final Uri uri = Uri.parse(AUTHORITY + GalleryTest.FOLDER + "missing.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
            // This is reached only if openInputStream returned without throwing, which makes the
            // test fail.
            fail();
        } catch (FileNotFoundException e) {
            // The whole message is compared, so it must be exactly "Unable to open " followed by
            // the URI's string form.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }
}
