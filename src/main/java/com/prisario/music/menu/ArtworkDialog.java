/*
 * Offers two actions for one MusicArtwork taken from the fragment arguments. Pick opens the system
 * image picker and, when a picture comes back, stores its file path for that artwork; reset
 * deletes the stored entry. Either change then clears the image loader's cache and calls
 * MusicPlayService.notifyDataChanged so that shown artwork reloads. The artwork's type, id and
 * name together key the stored entry.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.artwork.MusicArtwork;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/** Sets a gallery picture as the artwork of a song or set, or resets it to the default. */
public final class ArtworkDialog extends BaseDialogFragment implements View.OnClickListener {
    private MusicArtwork artwork;

    public static ArtworkDialog newInstance(MusicArtwork artwork) {
        ArtworkDialog dialog = new ArtworkDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("artwork", artwork);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments, which survive the fragment being recreated, unlike a plain
        // field.
        artwork = (MusicArtwork) getArguments().getSerializable("artwork");
        View view = inflater.inflate(R.layout.dialog_artwork, null);
        view.findViewById(R.id.artwork_pick).setOnClickListener(this);
        view.findViewById(R.id.artwork_reset).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.artwork_pick) {
            // The dialog stays open until the picture comes back.
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 0);
        } else {
            EqualizerPresetStore.getInstance().deleteArtwork(artwork.type, artwork.id, artwork.name);
            // Without clearing the cache, images already loaded would keep showing the old
            // artwork.
            MusicImageLoader.clearCache();
            MusicPlayService.notifyDataChanged(activity);
            dismiss();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result without a URI, falls through to dismiss without any
        // change.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = StringUtil.getPathFromUri(activity, data.getData());
            // A URI that cannot be turned into a file path shows a toast and changes nothing.
            if (path == null) {
                ToastUtil.show(activity, R.string.skin_result_null);
            } else {
                EqualizerPresetStore.getInstance().setArtworkPath(artwork.type, artwork.id, artwork.name, path);
                MusicImageLoader.clearCache();
                MusicPlayService.notifyDataChanged(activity);
            }
        }
        // The dialog closes on every result, whether or not anything was stored.
        dismiss();
    }
}
