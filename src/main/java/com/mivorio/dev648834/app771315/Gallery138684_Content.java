/*
 * Shows a swipeable pager of bundled photo assets, building one PhotoViewerFragment per entry of
 * the photo files string array, with optional captions, sharing and a set-as-wallpaper action.
 * onCreate connects the pager, its adapter and a wallpaper-change receiver, and can jump to an
 * index passed in the launching intent's extras. Caption visibility lives in captionsVisible. The
 * scroll and selection callbacks push it to the pages in view, and the captions menu toggles it
 * and pushes it to every fragment the adapter still holds through weak references. Setting a
 * wallpaper first checks the storage permission, then copies the asset into public Pictures,
 * registers it with MediaStore and offers an ATTACH_DATA chooser, or falls back to handing the raw
 * asset stream to WallpaperManager.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery138684_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so one helper is shared by every instance of this activity; only isAdEnabled uses it
     * here.
     */
    private static ActivityHelper helper = new ActivityHelper();
    /**
     * Both are assigned in onCreate; the menu, page and permission callbacks read them and rely on
     * onCreate having run first.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int startIndex = -1;
    /**
     * Set to 2 just before a wallpaper permission request, matching the case that
     * onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    // Enable wallpaper setting option for this page
    private boolean wallpaperSupported;
    // Shows a message when the wallpaper has changed
    private final BroadcastReceiver wallpaperReceiver;
    // True if wallpaper set initiated by this app - for displaying message when done
    private boolean wallpaperPending;
    // True if caption text is visible
    private boolean captionsVisible;
    /**
     * The constructor sets this to true; it gates the share options item, the share context item
     * and createShareIntent.
     */
    private boolean canShare;
    /**
     * Null until onCreate fetches the shared instance; getItem hands it to each new fragment.
     */
    private ImageCache imageCache;
    /**
     * When true, onCreate moves the pager to the index_position extra of the launching intent.
     */
    private boolean restoreIndex;
    /**
     * The caption state used when nothing is saved; when false, onCreateOptionsMenu also removes
     * the captions item.
     */
    private boolean captionsDefault;

    /**
     * Fields are set here, before onCreate, so onCreate and the menu code can read them;
     * wallpaperSupported is decided once per instance from DeviceCapabilities.
     */
    public Gallery138684_Content()
    {
        restoreIndex = true;
        wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
        canShare = true;
        captionsDefault = true;
        wallpaperReceiver = new WallpaperChangeReceiver();
        wallpaperPending = false;
        captionsVisible = captionsDefault;
        imageCache = null;
    }

    protected final boolean isAdEnabled()
    {
        return helper.isEnabled(this, "none");
    }

    protected final boolean isCustomized()
    {
        return true;
    }

    /**
     * Maps each of the two unpinned detail styles to its pinned counterpart and passes any other
     * base style through unchanged.
     */
    public final int getThemeResId()
    {
        int style = super.getThemeResId();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else
        if (style == R.style.DetailOverrides_UnpinnedNoImage)
        {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    public final String[] getActivityClassNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected final String getSectionName()
    {
        return "Photo";
    }

    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery138684_activity_title);
    }

    protected final void showLayout()
    {
        setContentView(R.layout.photo_main);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        initActivity();
        // A saved state takes priority over captionsDefault; a saved bundle without CaptionState
        // gives true.
        if (bundle != null)
        {
            captionsVisible = bundle.getBoolean("CaptionState", true);
        } else
        {
            captionsVisible = captionsDefault;
        }
        // Fetched before setAdapter, so pages built by the adapter receive a non-null cache.
        imageCache = ImageCache.getInstance(this);
        IntentFilter intentfilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Stays registered until onDestroy, so a wallpaper change that lands while another app has
        // the screen is still seen.
        registerReceiver(wallpaperReceiver, intentfilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // A 16dp gap between pages, e.g. 32 px at density 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // This activity is the page listener, so scrolling and selection keep the captions in
        // sync.
        pager.setOnPageChangeListener(this);
        if (restoreIndex)
        {
            Bundle extras = getIntent().getExtras();
            int position;
            if (extras != null)
            {
                // A missing extras bundle or a missing index_position both yield -1, which leaves
                // the pager on its first page.
                position = extras.getInt("index_position", -1);
            } else
            {
                position = -1;
            }
            if (position != -1)
            {
                // false jumps straight to the page without a scroll animation.
                pager.setCurrentItem(position, false);
            }
        }
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Returns null when sharing is off or the position has no photo. Otherwise it returns a
     * chooser wrapping an image/jpeg ACTION_SEND whose stream is a content URI made of the file
     * asset provider authority followed by the asset path.
     */
    private Intent createShareIntent(int position)
    {
        Intent chooser = null;
        if (canShare)
        {
            Intent shareIntent;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String path = getPhotoPath(position);
            if (path != "")
            {
                // For example, a files entry a.jpg gives a URI ending in
                // Gallery138684/gallery_771315_648834_138684/a.jpg.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648834.app771315.provider.FileAssetProvider/" + path));
                shareIntent = intent;
            } else
            {
                shareIntent = null;
            }
            if (shareIntent != null)
            {
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Builds the asset path for a position; a position outside the files array yields "", which
     * callers treat as "no photo".
     */
    private String getPhotoPath(int position)
    {
        String files[] = getResources().getStringArray(R.array.Gallery138684_photo_files);
        // An empty entry in the array is also treated as having no photo.
        if ((position >= 0 && position  < files.length) && !"".equals(files[position]))
        {
            return "Gallery138684/gallery_771315_648834_138684/" + files[position];
        } else
        {
            return "";
        }
    }

    /**
     * instantiateItem returns the fragment already attached at the position or creates one.
     * Positions outside [0, count) are ignored, so callers can pass position + 1 on the last page.
     */
    private void updateFragmentAt(int position, boolean visible, boolean animate)
    {
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            // Going through instantiateItem also refreshes the adapter's weak reference for this
            // position.
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null)
            {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Applies the current caption state to the page at position and the page after it.
     */
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        updateFragmentAt(position, captionsVisible, false);
        // During a drag, position is the page on the left, so position + 1 is the page sliding in
        // from the right.
        updateFragmentAt(position + 1, captionsVisible, false);
    }

    public final void onPageScrollStateChanged(int state)
    {
    }

    public final void onPageSelected(int position)
    {
        updateFragmentAt(position, captionsVisible, false);
    }

    /**
     * The captions item is kept only when captionsDefault is true.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!captionsDefault)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share item is added in code rather than inflated; it is always shown in the action
        // bar with the share icon.
        if (canShare)
        {
            MenuItem menuitem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuitem != null)
            {
                menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuitem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean consumed = true;
        boolean result;
        switch (menuitem.getItemId())
        {
        case R.id.captions:
            // The flag is flipped first, so the loop below and any page built later all use the
            // new value.
            captionsVisible = !captionsVisible;
            int current = pager.getCurrentItem();
            // Only the current page animates; the other pages change instantly while off screen.
            updateFragmentAt(current, captionsVisible, true);
            // Walks the weak-reference map by index. Positions that were never created, were
            // destroyed or were collected give null and are skipped; pages built later pick up
            // captionsVisible in getItem.
            for (int j = 0; j < pagerAdapter.getCount(); j++)
            {
                WeakReference<Fragment> reference = pagerAdapter.fragments.get(j);
                Fragment fragment;
                if (reference != null)
                {
                    fragment = reference.get();
                } else
                {
                    fragment = null;
                }
                if (j != current && fragment != null)
                {
                    ((PhotoViewerFragment)fragment).setCaptionVisible(captionsVisible, false);
                }
            }

            result = consumed;
            break;

        case R.id.share:
            startActivity(createShareIntent(pager.getCurrentItem()));
            result = consumed;
            break;

        case R.id.set_as_wallpaper:
            setWallpaperWithPermission();
            result = consumed;
            break;

        // Items not handled here go to the base activity.
        default:
            result = super.onOptionsItemSelected(menuitem);
            break;
        }

        return result;
    }

    /**
     * Write access is needed because setPictureAs copies the photo into the public Pictures
     * directory. A result other than PERMISSION_GRANTED starts a request; otherwise the picture is
     * set at once.
     */
    private void setWallpaperWithPermission()
    {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // When the system asks for a rationale, the request waits until the user presses OK in
            // the dialog; otherwise the request is made straight away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onclicklistener = new DialogInterface.OnClickListener() {

                    public final void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                        // Cancel closes the dialog without requesting.
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery138684_Content.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                            break;

                        default:
                            break;
                        }
                    }

                };
                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, onclicklistener).setNegativeButton(android.R.string.cancel, onclicklistener).create().show();
                return;
            } else
            {
                ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
                return;
            }
        } else
        {
            setPictureAs(pager.getCurrentItem());
            return;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        switch (requestCode)
        {
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;

        case 2:
            // An empty result array or a denial leaves the wallpaper unchanged, with no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                setPictureAs(pager.getCurrentItem());
                return;
            }
            break;
        }
    }

    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
        contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported)
        {
            // Items are told apart by group id, 1 for wallpaper and 3 for share, and all use item
            // id 0, so onContextItemSelected switches on the group id.
            contextmenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare)
        {
            contextmenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem menuitem)
    {
        int position = pager.getCurrentItem();
        boolean result;
        if (position != -1)
        {
            switch (menuitem.getGroupId())
            {
            case 1:
                if (wallpaperSupported)
                {
                    setWallpaperWithPermission();
                }
                break;

            // Group 2 is consumed without any action; no item in that group is added in
            // onCreateContextMenu.
            case 2:
                break;

            case 3:
                if (canShare)
                {
                    Intent intent = createShareIntent(position);
                    if (intent != null)
                    {
                        startActivity(intent);
                    }
                }
                break;

            // Any other group goes to the base class, which decides whether the item is consumed.
            default:
                return super.onContextItemSelected(menuitem);
            }
            result = true;
        } else
        {
            result = super.onContextItemSelected(menuitem);
        }
        return result;
    }

    /**
     * Inner class, so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {

        /**
         * Shows a toast only for changes started here; WALLPAPER_CHANGED from other sources is
         * ignored.
         */
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

        private WallpaperChangeReceiver()
        {
        }
    }

    /**
     * FragmentStatePagerAdapter may drop and recreate fragments, so the map holds only weak
     * references keyed by position. This lets the caption toggle reach live pages without keeping
     * them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {

        /**
         * Maps each position to the last fragment instantiated there; destroyItem clears the
         * entry's reference, so get() on it then returns null.
         */
        Map<Integer, WeakReference<Fragment>> fragments;

        public final int getCount()
        {
            // Reads the array on every call, so the page count always follows the files resource.
            return getResources().getStringArray(R.array.Gallery138684_photo_files).length;
        }

        public final Fragment getItem(int position)
        {
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null)
            {
                String files[] = resources.getStringArray(R.array.Gallery138684_photo_files);
                String titles[] = resources.getStringArray(R.array.Gallery138684_photo_titles);
                String captions[] = resources.getStringArray(R.array.Gallery138684_photo_captions);
                if (files != null && titles != null && captions != null)
                {
                    // titles[position] and captions[position] must exist for every file index, or
                    // this throws ArrayIndexOutOfBoundsException.
                    fragment = PhotoViewerFragment.newInstance("Gallery138684/gallery_771315_648834_138684/" + files[position], titles[position], captions[position], captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // The entry stays in the map with a cleared reference, which the caption loop reads as
            // null.
            WeakReference<Fragment> weakreference = fragments.get(position);
            if (weakreference != null)
            {
                weakreference.clear();
            }
        }

        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object item = super.instantiateItem(container, position);
            if (item != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> weakreference = fragments.get(position);
                if (weakreference != null)
                {
                    // The old reference is cleared before being replaced, so each position keeps
                    // at most one live entry.
                    weakreference.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        public PhotoPagerAdapter(FragmentManager fragmentmanager)
        {
            super(fragmentmanager);
            fragments = new HashMap<Integer, WeakReference<Fragment>>();
        }
    }


    /**
     * Chooses between two wallpaper routes. On SDK 9 and up, or on special devices, it copies the
     * asset to public Pictures, finds or inserts its MediaStore row and starts an ATTACH_DATA
     * chooser. On older SDKs it hands the asset stream straight to WallpaperManager. Nothing
     * happens when wallpaper is unsupported, or when the copy route finds no photo at the
     * position.
     */
    private void setPictureAs(int position)
    {
        Uri uri = null;
        if (wallpaperSupported)
            if (Build.VERSION.SDK_INT >= 9 || WallpaperHelper.isSpecialDevice())
            {
                if (wallpaperSupported && getPhotoPath(position) != "")
                {
                    String path = getPhotoPath(position);
                    Uri fileUri = copyPhotoToPictures(position, wallpaperSupported);
                    File file = new File(fileUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks up an existing MediaStore row by its _data file path, so a file that
                    // is already indexed is reused. If no row is found but the file exists, a row
                    // is inserted with that path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        "_id"
                    }, "_data=? ", new String[] {
                        absolutePath
                    }, null);
                    if (cursor != null && cursor.moveToFirst())
                    {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        // For example, id 42 gives EXTERNAL_CONTENT_URI with /42 appended.
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else
                    if (file.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    if (uri != null)
                    {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The chosen app needs the grant to open the image.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Logged twice, once with the asset path and once without it.
                        Analytics.logEvent("Photo", "Set picture as", path);
                        Analytics.logEvent("Photo", "Set picture as");
                        try
                        {
                            startActivity(chooser);
                        }
                        catch(ActivityNotFoundException e)
                        {
                            // When no app can handle ATTACH_DATA, the helper's fallback runs if
                            // there is one; otherwise the direct WallpaperManager route is tried.
                            if (WallpaperHelper.hasFallback())
                            {
                                WallpaperHelper.launchFallback(this);
                            } else
                            {
                                try
                                {
                                    setWallpaperFromAsset(position);
                                }
                                catch (NullPointerException npe) { }
                            }
                        }
                    }
                }
            } else
            {
                setWallpaperFromAsset(position);
            }
    }

    /**
     * Streams the asset straight into WallpaperManager. wallpaperPending is raised before the
     * attempt, so the WALLPAPER_CHANGED broadcast shows the success toast. On an IOException the
     * flag is lowered again and a failure toast is shown instead.
     */
    private void setWallpaperFromAsset(int position)
    {
        String path = getPhotoPath(position);
        if (path != "")
        {
            boolean wallpaperSet = false;
            try
            {
                wallpaperPending = true;
                InputStream stream = getResources().getAssets().open(path);
                try
                {
                    WallpaperManager.getInstance(this).setStream(stream);
                }
                finally
                {
                    // Closed in finally, so the asset stream is released even if setStream throws.
                    stream.close();
                }
                Analytics.logEvent("Photo", "Set as wallpaper", path);
                Analytics.logEvent("Photo", "Set as wallpaper");
                wallpaperSet = true;
            }
            catch (IOException ioexception) { }
            if (!wallpaperSet)
            {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    private Uri copyPhotoToPictures(int position, boolean isWallpaper)
    {
        File file = null;
        String path = getPhotoPath(position);
        if (path != "")
        {
            Uri uri = Uri.parse(path);
            if (uri != null)
            {
                String name = uri.getLastPathSegment();
                // lastIndexOf points at the dot, so the extension keeps it, for example .jpg.
                String extension = name.substring(name.lastIndexOf("."));
                if (isWallpaper)
                {
                    if (name != null && !"".equals(name))
                    {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else
                    {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else
                if (name == null || "".equals(name))
                {
                    name = "image";
                    extension = ".jpg";
                }
                File directory;
                // SDK 8 and up ask the platform for the public Pictures directory; older versions
                // build the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= 8)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ladybug & Cat Noir Wallpaper");
                } else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ladybug & Cat Noir Wallpaper");
                }
                if (!directory.exists())
                {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null)
                {
                    absolutePath = buildUniqueFileUri(absolutePath, name, extension);
                }
                Uri fileUri;
                if (absolutePath != null)
                {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null)
                    {
                        file = new File(fileUri.getPath());
                    }
                } else
                {
                    fileUri = null;
                }
                if (file != null)
                {
                    try
                    {
                        copyAssetToFile(getResources().getAssets().openFd(path), file);
                        // Asks the media scanner to index the new file so it appears in MediaStore
                        // and gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    }
                    catch (IOException ioexception)
                    {
                        ioexception.printStackTrace();
                        // A partial copy is removed, so the caller offers no broken file.
                        file.delete();
                        return fileUri;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    // Appends a counter to the name until no file with that name exists
    private static String buildUniqueFileUri(String path, String name, String ext)
    {
        String fileName = name + ext;
        File file = new File(path, fileName);
        // Counting starts at 1, so the names run wallpaper.jpg, then wallpaper1.jpg, then
        // wallpaper2.jpg.
        int counter = 0;
        while (file.exists()) 
        {
            counter++;
            fileName = name + counter + ext;
            file = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KiB chunks until read returns -1. Errors are printed and then rethrown
     * to the caller. Both streams are closed in finally, input first and then output.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetfiledescriptor, File file) throws IOException
    {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try
        {
            byte buffer[] = new byte[8192];
            input = new BufferedInputStream(assetfiledescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, read);
            }
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            throw ioexception;
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    // Closing the buffered output also flushes its last partial chunk to the file.
                    output.close();
                }
            }
            catch (IOException closeException)
            {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Saves the caption toggle so that recreating the activity, for example after a rotation,
     * keeps it; onCreate and onRestoreInstanceState read it back with true as the default.
     */
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if (bundle != null)
        {
            bundle.putBoolean("CaptionState", captionsVisible);
        }
    }

    protected void onRestoreInstanceState(Bundle bundle)
    {
        if (bundle != null)
        {
            captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
