/*
 * Shows a scrolling grid of photo thumbnails taken from bundled assets and lets the user open,
 * share or set any of them as wallpaper. onCreate sizes square thumbnails to fill the screen width
 * and hands a PhotoAdapter to the RecyclerView. Each view holder opens a content activity on tap
 * and builds a context menu whose item id is the adapter position and whose group id picks the
 * action. For wallpaper, onContextItemSelected and onRequestPermissionsResult share
 * pendingPosition across the storage permission request before calling applyPhoto. applyPhoto
 * either streams the asset into WallpaperManager or exports it and offers an attach-data chooser,
 * while WallpaperReceiver confirms a direct set through the wallpaperPending flag; the receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev648834.app771315;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery138684
        extends MivorioActivity {
    /**
     * Static, so one instance is shared by every instance of this activity; here it only decides
     * whether ads are enabled.
     */
    private static ActivityHelper helper = new ActivityHelper();

    /**
     * -1 means not loaded yet; onCreate fills it from MenuActions only while it still holds -1.
     */
    int savedIndex = -1;

    PhotoAdapter adapter;

    /**
     * Set to 2 before a permission request; the rationale dialog passes it to requestPermissions,
     * so the result reaches case 2 of onRequestPermissionsResult.
     */
    int pendingRequestCode;
    /**
     * Adapter position of the photo picked in the context menu. It is kept in a field because the
     * permission result arrives later in a separate callback that must apply the same photo.
     */
    private int pendingPosition;
    private int unusedIndex = -1;

    /**
     * Worked out once when the activity is built; it gates the wallpaper menu entry, its selection
     * handling and applyPhoto.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean canShare = true;

    /**
     * True only while a direct WallpaperManager set is in progress. The receiver shows its success
     * toast only when this is true, so wallpaper changes made by other apps produce no message; an
     * IOException resets it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both stay 0 until onCreate computes them, and PhotoViewHolder reads thumbSize, so holders
     * must be created after the sizing in onCreate.
     */
    private int thumbSize = 0;
    private int columnCount = 0;

    @Override
    protected final boolean isAdEnabled() {
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final boolean isCustomized() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getSectionName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery138684_activity_title);
    }

    @Override
    protected final void showLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes so a successful set can be confirmed
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, filter);

        if (savedIndex == -1) {
            savedIndex = MenuActions.getIndex(this);
        }

        initActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // getWidth and getHeight are deprecated but still give the default display size in
            // pixels.
            @SuppressWarnings("deprecation") Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Thumbnail size is a third of the smaller screen dimension
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbSize;

            // Try to cover the unused tail end
            if (columnCount < display.getWidth() / (double)thumbSize) {
                columnCount++;
            }

            // Adjust thumbs to fill horizontally
            thumbSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // Layout mode: 0 = list, 1 = grid
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Create adapter
            adapter = new PhotoAdapter(this);
            // Spacing is added only in grid mode, because the list layout has no columns to
            // separate.
            if (layoutMode == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this));

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.showContentAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the receiver we registered in onCreate
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean consumed = true;
        // The item id holds the adapter position set in onCreateContextMenu. getAdapterPosition
        // returns -1 (RecyclerView.NO_POSITION) for a holder that is no longer bound, and such
        // items go to the superclass.
        final int selectedPosition = menuItem.getItemId();
        if (selectedPosition != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                // Set as wallpaper
                if (canSetWallpaper) {
                    // Check for write permission
                    pendingRequestCode = 2;
                    // Stored before the asynchronous permission flow so that whichever path
                    // finishes can apply the same photo.
                    pendingPosition = menuItem.getItemId();
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Uses pendingRequestCode, which was just set to 2, so
                                            // the result is handled by applyPhoto in
                                            // onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(Gallery138684.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission has already been granted
                        applyPhoto(pendingPosition);
                    }
                }
                break;

                // onCreateContextMenu adds no entry in group 2, so this case does nothing and
                // reports the item as consumed.
                case 2:
                // Set as...
                break;

                case 3:
                // Share
                if (canShare) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");

                    // Share uses the same file list as wallpaper. An empty entry gives an empty
                    // path, and then no intent is started.
                    String path = getPhotoPath(menuItem.getItemId());
                    if (path != "") {
                        // The receiving app reads the photo through this app's content provider
                        // authority, with the asset-relative path appended as the URI path.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648834.app771315.provider.FileAssetProvider/" + path));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;

                default:
                consumed = super.onContextItemSelected(menuItem);
            }
        } else {
            consumed = super.onContextItemSelected(menuItem);
        }

        return consumed;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case 2: {
                // A denial or a cancelled request (empty arrays) does nothing and shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    applyPhoto(pendingPosition);
                }
                // Returns here so a handled request code is never passed on to the superclass.
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Reads the photo_files array, while the adapter lists photo_index_files. Both are indexed by
     * the same position, so the two arrays must stay in the same order. For example, an entry
     * "a.jpg" gives "Gallery138684/gallery_771315_648834_138684/a.jpg", and an empty entry gives
     * "".
     */
    private String getPhotoPath(int position) {
        String photoFiles[] = getResources().getStringArray(R.array.Gallery138684_photo_files);
        return !"".equals(photoFiles[position]) ? ("Gallery138684/gallery_771315_648834_138684/" + photoFiles[position]) : "";
    }

    /**
     * Uses one of two routes. On API levels below 9, unless WallpaperHelper reports a special
     * device, it streams the asset straight into WallpaperManager. Otherwise it exports the photo
     * to public storage, gets a MediaStore content URI and lets the user pick a "set as" handler,
     * falling back to a direct set.
     */
    private void applyPhoto(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < 9 && !WallpaperHelper.isSpecialDevice()) {
                String path = getPhotoPath(position);
                if (path != "") {
                    // Set the wallpaper directly from the asset
                    try {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast caused by
                        // this set finds the flag already true.
                        wallpaperPending = true;

                        // The path is relative to the assets root, the same form that getPhotoPath
                        // builds.
                        InputStream is = getResources().getAssets().open(path);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        // The finally block closes the asset stream even if setStream throws.
                        try {
                            wm.setStream(is);
                        } finally {
                            is.close();
                        }

                        // Logged twice: once with the file path for each photo, and once without
                        // it as a total.
                        Analytics.logEvent("Photo", "Set as wallpaper", path);
                        Analytics.logEvent("Photo", "Set as wallpaper");
                    } catch (IOException ioe) {
                        // Cleared so that a later wallpaper change by another app does not show
                        // the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper) {
                    String path = getPhotoPath(position);
                    if (path != "") {
                        // Export the asset to the pictures directory first
                        Uri imgUri = exportPhotoUri(position, canSetWallpaper);

                        File imgFile = new File(imgUri.getPath());
                        Uri sharedImgUri = null;
                        String filePath = imgFile.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the
                        // exported path, so its content URI is reused instead of a new row being
                        // inserted.
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, // Which columns to return
                        MediaStore.Images.Media.DATA + "=? ", // WHERE clause; match the exported file path
                        new String[] {filePath}, // WHERE clause selection arguments
                        null);

                        if (c != null && c.moveToFirst()) {
                            // We found the ID
                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                            // Builds the content URI of the row by appending its numeric id to the
                            // images collection URI.
                            sharedImgUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // No media with the specified path
                            // Was the file written out successfully?
                            if (imgFile.exists()) {
                                // Add the image to the media store
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                sharedImgUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        // The cursor is closed on both branches, whether or not a row was found.
                        if (c != null) {
                            c.close();
                        }

                        if (sharedImgUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick any app
                            // that accepts an image, such as a wallpaper setter. The grant flags
                            // give that app access to the content URI, and the "mimeType" extra
                            // repeats the type for handlers that read it from the extras.
                            Intent wpIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wpIntent.setDataAndType(sharedImgUri, "image/*");
                            wpIntent.putExtra("mimeType", "image/*");
                            wpIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(wpIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen handler run in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Log a picture open event
                            Analytics.logEvent("Photo", "Set picture as", path);
                            Analytics.logEvent("Photo", "Set picture as");

                            // If no app can handle the chooser, WallpaperHelper's fallback runs
                            // when it has one; otherwise the same direct WallpaperManager set as
                            // the older-API route is used.
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // No activity can handle the "Set as" intent
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.launchFallback(this);
                                } else {
                                    // Set the wallpaper directly instead
                                    try {
                                        if (path != "") {
                                            try {
                                                wallpaperPending = true;

                                                InputStream is = getResources().getAssets().open(path);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(is);
                                                } finally {
                                                    is.close();
                                                }

                                                Analytics.logEvent("Photo", "Set as wallpaper", path);
                                                Analytics.logEvent("Photo", "Set as wallpaper");
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri exportPhotoUri(int position, boolean isWallpaper) {
        String path = getPhotoPath(position);
        // Parsed only so the last path segment can be split into a name and an extension.
        Uri srcUri = path != "" ? Uri.parse(path) : null;
        Uri out = null;
        File outFile = null;
        String filename = "";
        String filenameExt = "";
        if (srcUri != null) {
            // Get the file name and extension
            String pathLast = srcUri.getLastPathSegment();
            // Takes the text from the last dot onward, so "a.jpg" gives ".jpg".
            filenameExt = pathLast.substring(pathLast.lastIndexOf("."));

            if (isWallpaper) {
                if (pathLast != null && !"".equals(pathLast)) {
                    filenameExt = pathLast.substring(pathLast.lastIndexOf("."));
                    filename = "wallpaper";
                } else {
                    filename = "wallpaper";
                    filenameExt = ".jpg";
                }
            } else {
                if (pathLast != null && !"".equals(pathLast)) {
                    filename = pathLast;
                } else {
                    filename = "image";
                    filenameExt = ".jpg";
                }
            }

            File pics = null;
            // Get the external pictures directory
            if (Build.VERSION.SDK_INT >= 8) {
                // From API level 8 the platform supplies the public pictures directory. Earlier
                // levels build the same "Pictures" path by hand under external storage.
                pics = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ladybug & Cat Noir Wallpaper");
            } else {
                // Build the pictures path manually on older versions
                pics = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + // Local pictures directory
                        File.separator + "Ladybug & Cat Noir Wallpaper");
            }

            // Do a lazy directory creation; if it already exists, this is essentially free anyway
            if (!pics.exists()) {
                // The result of mkdirs is not checked. If the folder is still missing, opening the
                // output stream throws an IOException, and the catch below deletes the target.
                pics.mkdirs();
            }

            String pathExport = pics.getAbsolutePath();
            if (pathExport != null) {
                // Synthesize a unique and reasonable filename
                String pathFinal = uniqueFileUri(pathExport, filename, filenameExt);
                if (pathFinal != null) {
                    out = Uri.parse(pathFinal);
                    if (out != null) {
                        outFile = new File(out.getPath());
                    }
                }

                // Do a binary to binary output of the file
                if (outFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package.
                        // Otherwise it throws IOException, which is logged here, and the URI is
                        // still returned with no file written. A partial copy is removed too.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                        copyAssetToFile(afd, outFile);

                        // Notify the media scanner about the new file
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, out);
                        sendBroadcast(intent);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        outFile.delete();
                    }
                }
            }
        }

        return out;
    }

    /**
     * Synthesizes a unique file URI
     */
    private static String uniqueFileUri(String path, String name, String ext) {
        String cat = name + ext;
        File tmp = new File(path, cat);
        int counter = 0;
        while (tmp.exists()) {
            counter++;
            cat = name + counter + ext;
            tmp = new File(path, cat);
        }

        return "file://" + path + File.separator + cat;
    }

    /**
     * Copy data from an asset file descriptor to the
     * output file
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            // Create a 8k buffer
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            // Write out values from the input stream to the output stream
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Rethrown after logging so that exportPhotoUri can delete the partly written file.
            throw ioe;
        } finally {
            // Close the streams that were opened
            try {
                if (in != null) in.close();
                // Closing the buffered output stream flushes its last partial buffer, so without
                // this close the end of the file would be lost.
                if (out != null) out.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 1 selects the grid layout and spacing decoration in onCreate; any other value gives a list.
     */
    private int layoutMode = 1;

    /**
     * Receives every wallpaper change while the activity is alive, but it only reports changes
     * begun by applyPhoto's direct set, and it clears the flag so each set is reported once.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one thumbnail entry for each file named in photo_index_files. Thumbnails are loaded
     * through the shared ImageCache, and its holders also route taps and context menus for the
     * activity.
     */
    public final class PhotoAdapter
            extends RecyclerView.Adapter {
        // Cache of bitmaps for the grid entries
        private ImageCache imageCache = null;
        int fileArrayId = R.array.Gallery138684_photo_index_files;
        Resources resources = getResources();
        /**
         * These field initialisers read the activity's resources, so the adapter can only be built
         * once the activity has a context, as it is in onCreate.
         */
        String[] photoFiles = resources.getStringArray(fileArrayId);
        private Context context;
        private final LayoutInflater inflater;

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder pvh = (PhotoViewHolder)holder;
            if (pvh != null) {
                if (pvh.thumbnail != null) {
                    // Fetch the image name for this position
                    final String file = "Gallery138684/gallery_771315_648834_138684/" + photoFiles[position];

                    // Use the tag to try to disambiguate which
                    // file we want to show in the entry
                    ImageView imageView = pvh.thumbnail;
                    ImageLoadTask task = new ImageLoadTask(imageView, file);
                    imageView.setTag(file);
                    // If loadBitmap returns a cached drawable, the image is set at once and the
                    // tag cleared. Otherwise the tag stays as the file path while the task given
                    // to the cache is pending.
                    BitmapDrawable bd = imageCache.loadBitmap(file, task);

                    // Use the image right away if it is cached
                    if (bd != null) {
                        imageView.setImageDrawable(bd);
                        imageView.setTag(null);
                    }
                }
            }
        }

        public final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // Context menus are attached only when at least one of the two actions is
                // available.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is a thumbSize square, so columnCount of them fill a grid
                    // row, as computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // Open the content page at the tapped photo
                Intent intent = null;
                // This may be -1 for a holder that is being removed, and it is passed to the
                // content activity unchanged.
                int position = getAdapterPosition();
                try {
                    // The content activity is looked up by name; if the class is missing, the tap
                    // does nothing.
                    Class contentClass = Class.forName("com.mivorio.dev648834.app771315.Gallery138684_Content");
                    intent = new Intent(Gallery138684.this, contentClass);
                    // CLEAR_TOP reuses an existing content activity in the back stack instead of
                    // stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    Navigator.launch(Gallery138684.this, intent);
                } catch (ClassNotFoundException cnfe) { }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id and the group id picks the action (1 for
                // wallpaper, 3 for share). These values must match the cases in
                // onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // The cache comes from ImageCache.getInstance and is needed by every onBindViewHolder
            // call, so it is set up in the constructor.
            imageCache = ImageCache.getInstance(context);
        }
    }
}
