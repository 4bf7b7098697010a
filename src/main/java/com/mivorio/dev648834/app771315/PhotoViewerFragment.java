/*
 * A pager page that carries its asset path, title, caption and starting caption state in its
 * arguments, builds its view from them and asks the shared image cache for the photo. Caption
 * visibility lives in a field that setCaptionVisible changes, onSaveInstanceState stores and
 * onCreate restores ahead of the arguments, so a recreated page keeps its last state. The hosting
 * activity calls setCaptionVisible to toggle every live page.
 */
package com.mivorio.dev648834.app771315;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo fitted inside the page, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "caption_visible";

    private ImageCache imageCache;
    /**
     * The field is authoritative, and the captions view only follows it.
     */
    private boolean captionVisible;
    /**
     * Null until onCreateView runs; before then setCaptionVisible only records the value.
     */
    private View captions;

    public static PhotoViewerFragment newInstance(final String assetPath, final String title, final String caption,
                                                  final boolean captionsVisible, final ImageCache imageCache) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // A plain field that the arguments do not carry, so it is lost on recreation; onCreate
        // fills it in again.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment recreated by the system gets neither the cache nor the latest caption state
        // through newInstance.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        // Saved state wins because it holds the later toggles, while the argument holds the value
        // at creation; an absent key means visible.
        captionVisible = (savedInstanceState != null ? savedInstanceState : getArguments()).getBoolean(CAPTION_VISIBLE, true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        final Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captions = view.findViewById(R.id.captions);
        // No animation on first display, so a freshly built page does not fade in.
        setCaptionVisible(captionVisible, false);

        final String assetPath = args.getString(ASSET_PATH);
        final ImageView image = view.findViewById(R.id.image);
        // The tag is set before the load so the task's tag check matches; a cache hit displays at
        // once, and a miss leaves the image empty until the task sets it.
        image.setTag(assetPath);
        image.setImageDrawable(imageCache.loadBitmap(assetPath, new ImageLoadTask(image, assetPath)));
        // A long press on the photo opens the activity's context menu.
        getActivity().registerForContextMenu(image);
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value restored in onCreate, so captions hidden before recreation stay hidden.
        outState.putBoolean(CAPTION_VISIBLE, captionVisible);
    }

    public void setCaptionVisible(final boolean visible, final boolean animate) {
        captionVisible = visible;
        if (captions == null) {
            return;
        }
        // Fades only when the state shown on screen changes; hiding captions that are already gone
        // just updates the field.
        if (animate && visible != (captions.getVisibility() == View.VISIBLE)) {
            final AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captions.startAnimation(fade);
        }
        // GONE also frees the captions' layout space.
        captions.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
