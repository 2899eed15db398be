/*
 * Shows one artist's screen: a header image and title above a two-page pager whose first page
 * lists the artist's music and whose second lists its albums, with tab labels taken from string
 * resources. The MusicSet arrives serialized in the arguments under "set"; without it a
 * placeholder set is used, so the header and child pages still get a non-null value. The pager's
 * page index is written in onSaveInstanceState and read back in onCreateView after the adapter is
 * attached. applySkin recolours the tab strip from the application's current skin. The back and
 * search buttons are handled in onClick, going back or opening the search screen through the main
 * activity.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.adapter.ArtistPagerAdapter;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;
import java.util.List;

public final class ArtistFragment extends BaseFragment implements
		OnClickListener {

	/**
	 * Read when the fragment is constructed and read again on every applySkin call, so it follows
	 * the application-wide skin.
	 */
	private SkinConfig skin = MyApplication.instance.skin;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private MusicSet artist;

	/**
	 * Use this instead of the constructor so the set survives fragment re-creation inside the
	 * arguments bundle.
	 */
	public static ArtistFragment newInstance(MusicSet set) {
		ArtistFragment fragment = new ArtistFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null)
			artist = (MusicSet) getArguments().getSerializable("set");
		// Covers both missing arguments and arguments without a set, so getName and the child
		// fragments below never receive null.
		if (artist == null)
			artist = new MusicSet(-4, "");

		// Inflated with a null parent, so layout params on the root of fragment_artist are not
		// resolved against container.
		View frameLayout = inflater.inflate(R.layout.fragment_artist, null);
		tabStrip = (PagerSlidingTabStrip) frameLayout.findViewById(R.id.tabs);
		pager = (ViewPager) frameLayout.findViewById(R.id.pager);

		// Pages and titles are built in the same order, music first and albums second, and the two
		// lists are handed to the adapter together.
		List<Fragment> fragments = new ArrayList<Fragment>(2);
		fragments.add(MusicListFragment.newInstance(artist));
		fragments.add(ArtistAlbumFragment.newInstance(artist.getName()));

		List<String> values = new ArrayList<String>(2);
		values.add(activity.getString(R.string.music));
		values.add(activity.getString(R.string.album));

		// The child manager ties the pages to this fragment rather than to the activity.
		FragmentManager fm = getChildFragmentManager();
		ArtistPagerAdapter adapter = new ArtistPagerAdapter(fm, fragments,
				values);
		pager.setAdapter(adapter);
		tabStrip.setViewPager(pager);
		// The header image is requested at full screen width and 200dp height, with th_album_large
		// passed as the drawable resource.
		MusicImageLoader.loadImage((ImageView) frameLayout
				.findViewById(R.id.artist_image), artist, ScreenUtil
				.getScreenWidth(activity), DensityUtil.dp2px(activity, 200),
				R.drawable.th_album_large);
		TextView title = (TextView) frameLayout
				.findViewById(R.id.artist_title);
		// String.valueOf shows a null name as the text "null" instead of throwing.
		title.setText(String.valueOf(artist.getName()));

		frameLayout.findViewById(R.id.artist_back).setOnClickListener(this);
		frameLayout.findViewById(R.id.artist_search).setOnClickListener(this);

		View titleLayout = frameLayout.findViewById(R.id.main_title_layout);
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		// Both gradients run from the same start colour to 0, which is fully transparent: top to
		// bottom over the title bar, bottom to top over the tab bar.
		ViewUtil.setBackground(titleLayout, new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xcc000000, 0 }));
		View tabLayout = frameLayout.findViewById(R.id.tabs_prarent);

		ViewUtil.setBackground(tabLayout,
				new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
						new int[] { 0xcc000000, 0 }));

		// Restores the tab chosen before re-creation; it has to come after setAdapter, because a
		// ViewPager without an adapter ignores setCurrentItem.
		if (savedInstanceState != null)
			pager.setCurrentItem(savedInstanceState.getInt("pager_index"));

		// Must come after tabStrip is assigned, because applySkin uses it.
		applySkin();
		return frameLayout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// pager is still null if state is saved before onCreateView has run; nothing is stored
		// then, and a later restore gets getInt's default of 0, the first page.
		if (pager != null)
			outState.putInt("pager_index", pager.getCurrentItem());
	}

	@Override
	public void applySkin() {
		skin = MyApplication.instance.skin;
		tabStrip.setThemeColor(skin.accentColor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.artist_back:
			goBack();
			break;
		// Requires the host activity to be a MainActivity, or the cast throws.
		case R.id.artist_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		}

	}

}
