/*
 * Holds one swatch cell and applies its colour when tapped, using the owning ColorThemeFragment's
 * target to decide what changes. The custom entry (-1) only moves the bottom flipper from the list
 * to the bars. A body colour is stored first; with a light skin the two child fragments are
 * reskinned directly and the check mark moves to this cell, and with a dark skin the change is
 * broadcast. A main colour also sets skin type 0 before broadcasting.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

final class ColorViewHolder extends RecyclerView.ViewHolder implements
		OnClickListener {
	final ColorThemeFragment owner;
	ImageView colorImage;
	ImageView selectMark;
	/**
	 * Raw table value from ColorAdapter, reassigned on every bind.
	 */
	int color;

	public ColorViewHolder(ColorThemeFragment owner, View itemView) {
		super(itemView);
		this.owner = owner;
		colorImage = (ImageView) itemView.findViewById(R.id.color_image);
		selectMark = (ImageView) itemView.findViewById(R.id.color_select);
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (color == -1) {
			if (owner.bottomFlipper.getCurrentView().getId() == R.id.recyler_view) {
				owner.bottomFlipper.showNext();
			}
		} else if (owner.target == 2) {

			SkinManager.setBodyColor(owner.activity, color);
			if (MyApplication.instance.skin.isLight()) {
				MainFragment fragment = (MainFragment) owner.getChildFragmentManager()
						.findFragmentByTag("TEMPLET_BODY_TAG");
				if (fragment != null) {
					fragment.applySkin();
				}
				MainControlFragment barFragment = (MainControlFragment) owner.getChildFragmentManager()
						.findFragmentByTag("TEMPLET_BOTTOM_TAG");
				if (barFragment != null) {
					barFragment.applySkin();
				}

				owner.colorAdapter.selected = getAdapterPosition();
				owner.colorAdapter.notifyDataSetChanged();
			} else {
				MyApplication.instance.notifySkinChanged();
			}
		} else {
			SkinManager.setSkinType(owner.activity, 0);
			SkinManager.setMainColor(owner.activity, color);
			MyApplication.instance.notifySkinChanged();
		}
	}

}
