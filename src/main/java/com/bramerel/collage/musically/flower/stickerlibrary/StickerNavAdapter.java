/*
 * Feeds the sticker drawer list: one row per Sticker, showing its name, its icon, and a new badge
 * when isNew is set. Rows are recycled through a holder kept in the view tag. The context must be
 * an Activity, because getView casts it to get a LayoutInflater.
 */
package com.bramerel.collage.musically.flower.stickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixidev.gdpr.R;

public class StickerNavAdapter extends BaseAdapter {
	
	static class NavItemHolder
	{
		TextView label;
		ImageView icon;
		ImageView badge;
	}

	/**
	 * The array passed to the constructor is stored as given.
	 */
	Sticker[] navItems;
	Context context;
	public StickerNavAdapter(Context context, Sticker[] items)
	{
		super();
		this.context = context;
		this.navItems = items;
	}

	@Override
	public int getCount() {
		return navItems.length;
	}

	@Override
	public Object getItem(int position) {
		return navItems[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavItemHolder holder;
		if(convertView==null) {
			// Inflated against the parent without attaching, so the row keeps the list's layout
			// params.
			convertView = ((Activity)context).getLayoutInflater().inflate(kawai.heart.crown.filter.R.layout.item_sticker_nav, parent, false);
			holder = new NavItemHolder();
			holder.label = convertView.findViewById(kawai.heart.crown.filter.R.id.nav_list_text);
			holder.icon = convertView.findViewById(kawai.heart.crown.filter.R.id.nav_list_image);
			holder.badge = convertView.findViewById(kawai.heart.crown.filter.R.id.nav_list_new_badge);
			convertView.setTag(holder);
		} else {
			holder = (NavItemHolder) convertView.getTag();
		}
		holder.label.setText(navItems[position].name);
		holder.icon.setImageResource(navItems[position].iconRes);
		// app-name check; false in this build
		if ("HeartCrownPhotoEditor".equals("FontStudioOverlay") && position == 0) {
			 holder.icon.setColorFilter(ContextCompat.getColor(context, R.string.abc_searchview_description_clear), PorterDuff.Mode.MULTIPLY);
		}
		// Visibility is set in both branches because rows are recycled; otherwise a reused row
		// would keep the previous item's badge.
		if (navItems[position].isNew)
		{
			holder.badge.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.badge.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
