/*
 * Shows a sticker picker: a navigation drawer lists sticker sections, and a grid shows the
 * stickers of the chosen section so the user can pick up to maxItems of them. onCreateView
 * inflates the views and builds the drawer list. onActivityCreated builds the grid once getView()
 * is available and opens the drawer after a delay. Grid taps mark StickerItem.clickCount and the
 * selectedItems list; the done button passes a copy of that list to the StickerSelectionListener,
 * and the menu button clears everything through onClear. The static selectedSection picks the
 * section shown first and is shared by all instances.
 */
package com.bramerel.collage.musically.flower.stickerlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.collage.musically.flower.sticker.StickerCatalog;

import java.util.ArrayList;
import java.util.List;

import kawai.heart.crown.filter.R;

public class StickerFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Static, so shared by every instance; it is the stickerGroups index for the first grid, and
	 * plus one (for the header row) the drawer row that starts checked.
	 */
	public static int selectedSection = 0;

	/**
	 * Receives the outcome: onStickersChosen with the picked stickers when done is pressed, and
	 * onClear when the menu button is pressed while the drawer is open.
	 */
	public interface StickerSelectionListener
	{
		public void onStickersChosen(StickerItem[] stickers);
		public void onClear();
	}

	/**
	 * Upper bound on selectedCount plus selectedItems.size(); it is also formatted into the
	 * counter text and the limit dialog.
	 */
	private static final int maxItems = 12;

	Sticker[] navItems;
	StickerItem[][] stickerGroups;
	GridView gridView;
	StickerGridAdapter gridAdapter;
	ImageView toggleButton;
	Animation openAnimation;
	Animation closeAnimation;
	View progressView;
	ListView navList;
	/**
	 * The done handler and DelayedHideTask compare this with zero to choose between calling the
	 * listener now and hiding the fragment later.
	 */
	int pendingCount = 0;
	Context context;
	Activity activity;
	StickerSelectionListener stickerListener;
	TextView selectedText;
	/**
	 * Last drawer position handled by NavItemClickListener, so tapping the same row again does not
	 * reload the grid.
	 */
	int currentSection = selectedSection;
	/**
	 * Screen x of the toggle's right edge, measured by updateToggleX; the slide listener uses it
	 * as the distance to shift the toggle.
	 */
	int drawerOffsetX = 0;
	private LinearLayout gridContent;
	/**
	 * Lets inner classes pass this fragment to FragmentTransaction.hide.
	 */
	StickerFragment self = this;
	DrawerLayout drawerLayout;
	float drawerTranslation = 0;

	View.OnClickListener clickListener = new ControlClickListener();
	List<StickerItem> selectedItems = new ArrayList<StickerItem>();
	/**
	 * Count of items chosen elsewhere, set through setSelectedCount; it is added to
	 * selectedItems.size() for both the limit check and the counter.
	 */
	int selectedCount = 0;

	/**
	 * Builds the drawer entries only once: catalog stickers first, then 11 built-in sections with
	 * ids 101 to 111. With 3 catalog stickers the array has 14 slots, and the built-ins fill slots
	 * 3 to 13. This order matches loadStickerGroups, which also puts catalog groups before
	 * built-in ones, so a drawer row and its stickerGroups entry line up.
	 */
	void initNavItems()
	{
		if (navItems == null)
		{
			Sticker[] stickers = StickerCatalog.getStickers(context);
			int oldLength = 0;
			if (stickers != null)
			{
				oldLength = stickers.length;
				navItems = new Sticker[oldLength + 11];
				for (int i=0; i < stickers.length; i++)
				{
					navItems[i] = stickers[i];
				}
			}
			else
			{
				navItems = new Sticker[11];
			}
			navItems[oldLength+0] = new Sticker(context.getString(R.string.sticker_navigation_name_list_accessory), R.drawable.list_accessory, 101);
			navItems[oldLength+1] = new Sticker(context.getString(R.string.sticker_navigation_name_list_cat_face), R.drawable.list_cat_face_44, 102);
			navItems[oldLength+2] = new Sticker(context.getString(R.string.sticker_navigation_name_list_dog_face), R.drawable.list_dog_face, 103);
			navItems[oldLength+3] = new Sticker(context.getString(R.string.sticker_navigation_name_list_emoji), R.drawable.list_emoji, 104);
			navItems[oldLength+4] = new Sticker(context.getString(R.string.sticker_navigation_name_list_monster), R.drawable.list_monster, 105);
			navItems[oldLength+5] = new Sticker(context.getString(R.string.sticker_navigation_name_list_glasses), R.drawable.list_glasses, 106);
			navItems[oldLength+6] = new Sticker(context.getString(R.string.sticker_navigation_name_list_hat), R.drawable.list_hat_18, 107);
			navItems[oldLength+7] = new Sticker(context.getString(R.string.sticker_navigation_name_list_flower_crown), R.drawable.list_flower_crown_17, 108);
			navItems[oldLength+8] = new Sticker(context.getString(R.string.sticker_navigation_name_list_rainbow), R.drawable.list_rainbow_05, 109);
			navItems[oldLength+9] = new Sticker(context.getString(R.string.sticker_navigation_name_list_text), R.drawable.list_text_04, 110);
			navItems[oldLength+10] = new Sticker(context.getString(R.string.sticker_navigation_name_list_others), R.drawable.list_other_48, 111);
			// Only when there are no catalog entries do the built-ins start at index 0, so slots
			// 9, 4 and 3 are the text, monster and emoji sections, and those get the new badge.
			if (stickers == null)
			{
				navItems[9].isNew = true;
				navItems[4].isNew = true;
				navItems[3].isNew = true;
			}
		}
	}

	/**
	 * Needs getView(), so it runs from onActivityCreated rather than from onCreateView. The
	 * adapter starts on stickerGroups[selectedSection], and this fragment handles the grid's item
	 * taps.
	 */
	private void initGrid()
	{
		gridView = getView().findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_Light_ActionButton_CloseMode);
		if (stickerGroups == null)
		{
			loadStickerGroups();
		}
		gridAdapter = new StickerGridAdapter(context, stickerGroups[selectedSection], gridView);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Sizes stickerGroups to the catalog groups plus the StickerIds groups and fills the catalog
	 * groups first. With 2 catalog groups and 11 built-in ones the array has 13 entries: 0 to 1
	 * come from the catalog and 2 to 12 from StickerIds. A null catalog gives resourceSize 0, so
	 * only the built-in groups are filled.
	 */
	private void loadStickerGroups()
	{
		int[][] ids = StickerCatalog.getStickerImageIds();
		int gridSize = StickerIds.stickerIdGroups.length;
		int resourceSize = (ids==null ? 0 : ids.length);
		this.stickerGroups = new StickerItem[gridSize + resourceSize][];
		fillStickerRange(0, resourceSize, ids);
		fillStickerRange(resourceSize, resourceSize + gridSize, StickerIds.stickerIdGroups);
		
	}

	/**
	 * Copies ids[0..to-from) into stickerGroups[from..to) and wraps each resource id in a
	 * StickerItem; i walks the destination and k walks the source. Null ids leave the range
	 * unfilled.
	 */
	private void fillStickerRange(int from, int to, int[][] ids)
	{
		int i=from, k=0;
		if (ids!=null) {
			while (i<to)
			{
				this.stickerGroups[i] = new StickerItem[ids[k].length];
				for (int j=0; j < ids[k].length; j++)
				{
					this.stickerGroups[i][j] = new StickerItem(ids[k][j]);
				}
				i+=1;
				k+=1;
			}
		}
	}

	/**
	 * Hides the progress view and the fragment only if pendingCount is still positive when it
	 * runs; getActivity() is checked because the fragment may be detached by the time the delay
	 * ends.
	 */
	private class DelayedHideTask implements Runnable {
		@Override
		public void run() {
			if (pendingCount > 0)
			{
				if (progressView!=null)
					progressView.setVisibility(View.INVISIBLE);
				if (getActivity() != null)
				{
					getActivity().getSupportFragmentManager().beginTransaction().hide(self).commit();
				}
			}
		}

	}

	/**
	 * Handles the menu and done buttons, matched by view id.
	 */
	class ControlClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int clickId = v.getId();
			if (clickId == R.id.imb_fragment_sticker_menu) {
				onMenuClick();
			}
			if (clickId == R.id.sticker_gallery_ok) {
				// Each press of done schedules a DelayedHideTask 30000 ms later.
				Handler handler = new Handler();
				handler.postDelayed(new DelayedHideTask(), 30000);
				// Clears the selection flag in every group, not only the visible one, so no badges
				// are left when the grid is shown again.
				for (int i = 0; i < StickerFragment.this.stickerGroups.length; i++)
					for (int j = 0; j < StickerFragment.this.stickerGroups[i].length; j++)
						StickerFragment.this.stickerGroups[i][j].clickCount = 0;
				// Copies the selection into an array before clearing the list, so later grid taps
				// cannot change what the listener receives.
				int count = selectedItems.size();
				StickerItem[] stickers = new StickerItem[count];
				for (int i = 0; i < count; i++)
				{
					stickers[i] = selectedItems.get(i);
				}
				selectedItems.clear();
				// Without a listener the fragment only hides itself.
				if (StickerFragment.this.stickerListener == null)
				{
					getActivity().getSupportFragmentManager().beginTransaction().hide(self).commit();
				}
				else
				{
					for (int i = 0; i < stickers.length; i++)
					{
						if (!stickers[i].loaded)
						{
						}
					}
					// At zero or below, the progress view is hidden and the listener gets the
					// array at once.
					if (pendingCount <= 0)
					{
						if (StickerFragment.this.progressView!=null)
							StickerFragment.this.progressView.setVisibility(View.INVISIBLE);
						if (StickerFragment.this.stickerListener != null)
						{
							StickerFragment.this.stickerListener.onStickersChosen(stickers);
						}
						else
						{
							getActivity().getSupportFragmentManager().beginTransaction().hide(self).commit();
						}
					}

				}

			}
		}
	}

	/**
	 * With the drawer open this acts as a reset: it zeroes every click count, empties
	 * selectedItems and calls onClear, so stickerListener must be set before this path runs. With
	 * the drawer closed it only opens the drawer.
	 */
	public void onMenuClick()
	{
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			for (StickerItem[] group : stickerGroups)
			{
				for (StickerItem sticker : group)
				{
					sticker.clickCount = 0;
				}
			}
			selectedItems.clear();
			stickerListener.onClear();
		} else {
			drawerLayout.openDrawer (navList);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without attaching to the container; the fragment manager adds the returned
		// view.
		View root = inflater.inflate(R.layout.fragment_sticker, container, false);
		this.progressView = root.findViewById(R.id.progress_download);
		if (progressView != null) {
			progressView.setVisibility(View.INVISIBLE);
		}
		selectedText = root.findViewById(com.ixidev.gdpr.R.style.Base_Widget_AppCompat_ActionButton_Overflow);
		// Starts the counter on the zero-selected text with maxItems filled in.
		selectedText.setText(String.format(getString(R.string.sticker_items_selected_zero), maxItems));
		ImageButton menuButton = root.findViewById(R.id.imb_fragment_sticker_menu);
		menuButton.setOnClickListener(clickListener);

		gridContent = root.findViewById(R.id.grid_content_layout);
		// app-name check; false in this build
		if ("HeartCrownPhotoEditor".equals("FontStudioOverlay")) {
			gridContent.setBackgroundColor(ContextCompat.getColor(context, R.color.sticker_bar_background_font_studio_project));
		}

		ImageButton doneButton = root.findViewById(R.id.sticker_gallery_ok);
		doneButton.setOnClickListener(clickListener);

		toggleButton = root.findViewById(R.id.toggle_button);
		// With fill-after set, the toggle stays in the end state of each animation.
		openAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.toggle_open);
		closeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.toggle_close);
		openAnimation.setFillAfter(true);
		closeAnimation.setFillAfter(true);
		// touching the toggle opens the drawer
		toggleButton.setOnTouchListener(new GalleryTouchListener());
		// Measured in a posted runnable because getLocationOnScreen and getWidth only give real
		// values after the toggle has been laid out.
		toggleButton.post(new ToggleRunnable());

		initNavItems();
		StickerNavAdapter navAdapter = new StickerNavAdapter(getActivity(), navItems);
		drawerLayout = root.findViewById(R.id.layout_gallery_fragment_drawer);
		navList = root.findViewById(R.id.sticker_nav_drawer);
		// The header is added as not selectable, but it still takes position 0, so each adapter
		// row sits one position higher; this is why selectedSection + 1 is used below and position
		// - 1 in NavItemClickListener.
		View headerView = inflater.inflate(R.layout.header_sticker_nav, null, false);
		navList.addHeaderView(headerView, null, false);
		navList.setAdapter(navAdapter);
		navList.setItemChecked(selectedSection + 1, true);
		navList.setOnItemClickListener(new NavItemClickListener());
		drawerLayout.setDrawerListener(new DrawerSlideListener());
		return root;
	}


	/**
	 * Slides the toggle to the left as the drawer opens.
	 */
	class DrawerSlideListener extends DrawerLayout.SimpleDrawerListener {
		@SuppressLint("NewApi")
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			// Measures here if ToggleRunnable has not run yet or measured zero.
			if (drawerOffsetX <= 0) {
				updateToggleX();
			}
			// slideOffset runs from 0 when closed to 1 when open; with drawerOffsetX 120 the
			// toggle moves to x = -60 at half open and to -120 when fully open, which puts its
			// right edge at the screen's left edge.
			drawerTranslation = -slideOffset * drawerOffsetX;
			// setX exists only from API 11, so on older devices the toggle stays in place.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				toggleButton.setX(drawerTranslation);
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onDrawerOpened(View drawerView) {
		}

		@SuppressLint("NewApi")
		@Override
		public void onDrawerClosed(View drawerView) {
			super.onDrawerClosed(drawerView);
		}


		@Override
		public void onDrawerStateChanged(int newState) {
			if (newState == DrawerLayout.STATE_SETTLING) {
				if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				}
			}
		}
	}

	/**
	 * The toggle's right edge in screen coordinates is exactly how far it must move left to leave
	 * the screen.
	 */
	void updateToggleX() {
		int[] loc = new int[2];
		toggleButton.getLocationOnScreen(loc);
		drawerOffsetX = loc[0] + toggleButton.getWidth();
	}


	/**
	 * Posted 600 ms after onActivityCreated so the drawer opens once the layout is shown.
	 */
	class OpenDrawerRunnable implements Runnable {
		@Override
		public void run() {
			drawerLayout.openDrawer(navList);
		}
	}

	/**
	 * Switches the grid to the tapped section and always closes the drawer.
	 */
	class NavItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			drawerLayout.closeDrawer(navList);
			
			// app-name check; false in this build
			if ("HeartCrownPhotoEditor".equals("FontStudioOverlay")) {
				switch (position) {
				case 1:
					gridContent.setBackgroundColor(ContextCompat.getColor(context, R.color.sticker_bar_background_font_studio_project));
					break;
				default:
					gridContent.setBackgroundColor(ContextCompat.getColor(context, R.color.sticker_bar_background));
				}
			}

			if (currentSection != position)
			{
				if (stickerGroups == null)
					loadStickerGroups();
				// - 1 needed because of the header view
				gridAdapter.setStickers(stickerGroups[position - 1]);
				// Scrolls back to the top so the new section starts at its first sticker.
				gridView.smoothScrollToPosition(0);
				gridAdapter.notifyDataSetChanged();
			}
			currentSection = position;
		}
	}

	class ToggleRunnable implements Runnable {
		@Override
		public void run() {
			updateToggleX();
		}
	}

	/**
	 * Every touch event, including move and up, opens the drawer; returning true consumes the
	 * event, so the view gets no click.
	 */
	class GalleryTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			drawerLayout.openDrawer(navList);
			return true;
		}
	}

	/**
	 * Caches the activity as the context used by initNavItems, the grid adapter and the limit
	 * dialog; onCreateView relies on it being set already.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity();
		this.activity = getActivity();
	}

	public void setStickerListener(StickerSelectionListener listener) {
		this.stickerListener = listener;
	}

	void prepareLayout() {

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * On being shown again, the grid rebinds its cells so the badges match click counts that the
	 * done or menu button reset while it was hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (gridView != null) {
			if (!hidden) {
				gridAdapter.notifyDataSetChanged();
				gridView.invalidateViews();
				
			}
		}
	}

	/**
	 * Stores the count of items chosen elsewhere and refreshes the counter. The two ints are added
	 * before the string is joined, so selectedCount 3 with 2 items in the list shows "5" followed
	 * by the formatted text.
	 */
	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
		if (selectedText != null) {
			selectedText.setText(this.selectedCount + selectedItems.size() + String.format(getString(R.string.sticker_items_selected), maxItems));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initGrid();
		prepareLayout();

		// Opens the drawer shortly after start so the user begins by choosing a section.
		if (drawerLayout != null) {
			drawerLayout.postDelayed(new OpenDrawerRunnable(), 600);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	/**
	 * Lets the OK button of the limit dialog just close it.
	 */
	class NoOpDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			//NoOp
		}

	}

	/**
	 * Toggles one grid sticker. Once selectedCount plus selectedItems.size() reaches maxItems, a
	 * new pick is refused with a dialog, but unpicking still works: with 10 chosen elsewhere and 2
	 * here, tapping an unpicked sticker shows the dialog, while tapping a picked one clears it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if ((this.selectedCount + selectedItems.size()) >= maxItems && gridAdapter.stickers[position].clickCount == 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(String.format(getString(R.string.sticker_choose_limit), maxItems));
			builder.setPositiveButton("OK", new NoOpDialogListener());
			builder.create().show();
			return;
		}
		// clickCount works as a flag here: 0 means unpicked and 1 means picked.
		if (gridAdapter.stickers[position].clickCount == 0)
		{
			gridAdapter.stickers[position].clickCount++;
		}
		else
		{
			gridAdapter.stickers[position].clickCount = 0;
		}

		// Updates the badge on the tapped cell directly; getView applies the same rule when cells
		// are rebound.
		ImageView imgSelected = view.findViewById(R.id.image_view_item_selected);

		if (imgSelected.getVisibility() == View.INVISIBLE && gridAdapter.stickers[position].clickCount == 1) {
			imgSelected.setVisibility(View.VISIBLE);
		}
		if (imgSelected.getVisibility() == View.VISIBLE && gridAdapter.stickers[position].clickCount == 0) {
			imgSelected.setVisibility(View.INVISIBLE);
		}

		StickerItem item = gridAdapter.stickers[position];
		// Removal compares references, so only this exact StickerItem leaves the list, and only
		// once.
		if (item.clickCount != 1)
		{
			for (int i = 0; i < selectedItems.size(); i++)
			{
				if (selectedItems.get(i) == item)
				{
					selectedItems.remove(i);
					break;
				}
			}
		}
		else
		{
			selectedItems.add(gridAdapter.stickers[position]);
		}
		selectedText.setText(this.selectedCount + selectedItems.size() + String.format(getString(R.string.sticker_items_selected), maxItems));
	}

}
