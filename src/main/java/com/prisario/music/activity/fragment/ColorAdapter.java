/*
 * Supplies the horizontal strip of colour swatches on the colour theme screen, one cell per entry
 * in a fixed table whose last entry is the custom colour entry. Each bind paints a rounded swatch
 * and shows the check mark only when the owning fragment allows selection and the position equals
 * selected. updateSelection reads the stored body or main colour, depending on the owner's target,
 * and checks the matching swatch, or the custom entry when no preset matches.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.model.skin.SkinManager;
import com.lb.library.DensityUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

final class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
	// the last entry (-1) opens the custom colour picker
	private final int colors[] = { 0xffe62f17, 0xffffcd2e, 0xffffda44, 0xff90ca0a,
			0xff1a9ef1, 0xffff5a5f, 0xff3b5998, 0xffff6699, 0xff00cb00, 0xffff5b33,
			0xff5783b3, 0xff000000, -1 };

	final ColorThemeFragment owner;
	private LayoutInflater inflater;

	/**
	 * Adapter position of the checked swatch; set by updateSelection and, for body colours, by
	 * ColorViewHolder clicks.
	 */
	int selected = -1;

	public ColorAdapter(ColorThemeFragment owner, LayoutInflater inflater) {
		this.owner = owner;
		this.inflater = inflater;
	}

	@Override
	public int getItemCount() {
		return colors.length;
	}

	@Override
	public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each holder keeps the owner so that its click handler can reach the fragment's target,
		// flipper and adapter.
		return new ColorViewHolder(owner,
				inflater.inflate(R.layout.fragment_color_theme_item, null));
	}

	@Override
	public void onBindViewHolder(ColorViewHolder holder, int position) {
		int color = colors[position];
		// The last position is the custom entry, whose table value -1 is also what ColorViewHolder
		// tests on click.
		if (position == colors.length - 1) {
			// rainbow sweep for the custom colour entry
			int[] rainbow = new int[24];
			float step = 360.0F / rainbow.length;
			float[] hsv = { 0.0F, 0.85F, 0.95F };
			for (int i = 0; i < rainbow.length; i++) {
				// Hues start one step in: with 24 stops of 15 degrees the sweep runs 15, 30, …
				// 345, and the last stop wraps to 360 % 360 = 0.
				hsv[0] = (i + 1) * step % 360.0F;
				rainbow[i] = Color.HSVToColor(hsv);
			}
			GradientDrawable drawable = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT, rainbow);
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setCornerRadius(DensityUtil.dp2px(owner.activity, 8.0F));
			drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
			holder.colorImage.setImageDrawable(drawable);
		} else {
			GradientDrawable drawable = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT, new int[] { color, color });
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setCornerRadius(DensityUtil.dp2px(owner.activity, 8.0F));
			holder.colorImage.setImageDrawable(drawable);
		}
		holder.selectMark.setVisibility(owner.showSelection
				&& position == selected ? View.VISIBLE : View.GONE);
		// Stores the raw table value, so the custom cell's holder gets -1 rather than a drawn
		// colour.
		holder.color = color;
	}

	public void updateSelection() {
		int selectedColor;
		if (owner.target == 2) {
			selectedColor = SkinManager.getBodyColor(owner.activity);
		} else {
			selectedColor = SkinManager.getMainColor(owner.activity);
		}
		// Only the preset colours are searched; count leaves out the custom entry and doubles as
		// its index. Example: with 13 entries count is 12, so a stored colour not among the first
		// 12 selects position 12.
		int count = getItemCount() - 1;
		int index = count;
		for (int i = 0; i < count; i++) {
			if (colors[i] == selectedColor) {
				index = i;
				break;
			}
		}
		selected = index;
		if (selected < 0)
			selected = count;

		// Rebinds every cell, because both the previous and the new check mark may change.
		notifyDataSetChanged();
	}
}
