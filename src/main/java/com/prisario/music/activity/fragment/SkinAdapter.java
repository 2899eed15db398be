/*
 * Backs the grid of image skins. Position 0 is a fixed cell that opens the gallery, and position n
 * shows skins[n-1], loaded from assets when its type is 0 and from a file otherwise. Tapping a
 * skin cell stores that skin as the image skin, sets skin type 1 and broadcasts the change; a long
 * press shows the menu SkinFragment for that skin. The checked cell is tracked in selected:
 * setSelectedPosition updates the visible children directly, without a rebind, and getView shows
 * the check only while the owner reports an image skin as active.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinColors;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOption;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;
import java.util.List;

final class SkinAdapter extends BaseAdapter implements OnClickListener,
		OnLongClickListener {

	final SkinFragment owner;
	private LayoutInflater inflater;
	private final List<SkinColors> skins = new ArrayList<SkinColors>();
	/**
	 * A grid position, not a list index, so it is one higher than the index in skins; -1 means
	 * nothing is checked.
	 */
	private int selected = -1;

	public SkinAdapter(SkinFragment fragment, LayoutInflater inflater) {
		this.owner = fragment;
		this.inflater = inflater;
	}

	private SkinColors getSkinAt(int position) {
		return skins.get(position);
	}

	/**
	 * Only on-screen rows are touched, where child index = position - first visible position.
	 * Example: with first visible 6 and 9 children, old selection 7 maps to child 1 and loses its
	 * check, while new selection 20 maps to 14, outside the range, and is only recorded until
	 * getView binds it.
	 */
	public void setSelectedPosition(int select) {
		int visibleCount = owner.gridView.getChildCount();
		int childIndex = selected - owner.gridView.getFirstVisiblePosition();
		if (childIndex >= 0 && childIndex < visibleCount) {
			owner.gridView.getChildAt(childIndex)
					.findViewById(R.id.theme_check)
					.setVisibility(View.GONE);
		}
		childIndex = select - owner.gridView.getFirstVisiblePosition();
		if (childIndex >= 0 && childIndex < visibleCount) {
			owner.gridView.getChildAt(childIndex)
					.findViewById(R.id.theme_check)
					.setVisibility(View.VISIBLE);
		}
		selected = select;
	}

	public void setSelectedSkin(SkinColors skin) {
		if (skins == null) {
			setSelectedPosition(-1);
		} else {
			// Adding one turns a list index into a grid position; a skin not in the list gives -1
			// + 1 = 0, the gallery cell, which getView never checks.
			setSelectedPosition(skins.indexOf(skin) + 1);
		}
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list do not
	 * reach the grid.
	 */
	public void setSkins(List<SkinColors> list) {
		skins.clear();
		skins.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The extra cell is the gallery entry, so an empty skin list still shows one cell.
		return (skins != null ? skins.size() : 0) + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : getSkinAt(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ThemeViewHolder holder = null;
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.fragment_theme_drawable_list_item, null);
			holder = new ThemeViewHolder(this);
			holder.image = (ImageView) contentView
					.findViewById(R.id.theme_image);
			holder.add = contentView.findViewById(R.id.theme_add);
			holder.check = (ImageView) contentView
					.findViewById(R.id.theme_check);
			contentView.setOnLongClickListener(this);
			contentView.setOnClickListener(this);
			// The holder is stored as the view's tag for onClick and onLongClick, and its position
			// is refreshed on every bind because views are recycled.
			contentView.setTag(holder);
		} else {
			holder = (ThemeViewHolder) contentView.getTag();
		}
		holder.position = position;
		if (position == 0) {
			// first cell picks a picture from the gallery
			holder.image.setTag("");
			holder.image.setImageResource(
					R.drawable.th_music_large);
			holder.add.setVisibility(View.VISIBLE);
			holder.check.setVisibility(View.GONE);
		} else {
			holder.add.setVisibility(View.GONE);
			holder.check
					.setVisibility(owner.imageSkinSelected
							&& selected == position ? View.VISIBLE
							: View.GONE);
			SkinColors colors = skins.get(position - 1);
			ImageOption option = new ImageOption();
			option.path = colors.path;
			option.width = owner.itemWidth;
			option.height = owner.itemHeight;
			option.config = Bitmap.Config.ARGB_8888;
			option.scheme = colors.type == 0 ? "assets"
					: "file";
			option.placeholder = R.drawable.th_skin_loading;
			ImageLoader.getInstance().display(holder.image, option);
		}
		return contentView;
	}

	@Override
	public void onClick(View v) {
		ThemeViewHolder holder = (ThemeViewHolder) v.getTag();
		if (holder != null) {
			if (holder.position == 0) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				// Request code 0; the picked image comes back through the owner's
				// onActivityResult.
				owner.startActivityForResult(intent, 0);
			} else if (holder.position > 0 && holder.position < getCount()
					&& holder.position != selected) {
				SkinColors colors = getSkinAt(holder.position - 1);
				SkinManager.setImageSkin(owner.activity, colors);
				SkinManager.setSkinType(owner.activity, 1);
				MyApplication.instance.notifySkinChanged();
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean consumed = false;
		ThemeViewHolder holder = (ThemeViewHolder) v.getTag();
		if (holder != null && holder.position != 0) {
			// Fully qualified because this package has its own, different SkinFragment class.
			com.prisario.music.menu.SkinFragment.newInstance(getSkinAt(holder.position - 1)).show(owner.getFragmentManager(), null);
			consumed = true;
		}
		return consumed;
	}
}
