/*
 * Lists every image in external MediaStore storage in a checkbox grid and returns the chosen ones.
 * onCreate copies the cursor into parallel arrays (paths, imageIds, orientations), ordered by
 * image id, plus a selected flag per row. The grid adapter and the click handlers read and write
 * these arrays by row index. Thumbnails load off the main thread on each bind. Done returns the
 * ids and orientations of checked rows with RESULT_OK, or shows a toast if none are checked; back
 * returns RESULT_CANCELED.
 */
package com.bramerel.collage.musically.flower.collage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixidev.gdpr.R;

import java.util.ArrayList;
import java.util.List;

public class CustomPhotoGalleryActivity extends Activity {
	/**
	 * Index i in each of these arrays refers to the same cursor row.
	 */
	private String[] paths;
	private int[] imageIds;
	private boolean[] selected;
	private int count;
	private GridView gridView;
	private GalleryAdapter adapter;
	private Button doneButton;
	private int[] orientations;

	private void loadThumbnail(final ImageView imageView, final int imageId) {
		// A recycled view takes the newest id, so a late result for an earlier id is dropped.
		imageView.setTag(imageId);

		// A new task starts on every bind. It fetches the micro thumbnail in the background and
		// hands it to the UI thread in onPostExecute.
		new AsyncTask<Void, Integer, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... unused) {
				return getThumbnailBitmap();
			}

			protected Bitmap getThumbnailBitmap() {
				return MediaStore.Images.Thumbnails.getThumbnail(
						getApplicationContext().getContentResolver(), imageId,
						MediaStore.Images.Thumbnails.MICRO_KIND, null);
			}

			protected void showBitmap(Bitmap image) {
				super.onPostExecute(image);
				// The Integer tag is compared by value: a view bound to id 42 and then rebound to
				// 57 drops the late bitmap for 42.
				if (imageView.getTag().equals(imageId)) imageView.setImageBitmap(image);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				showBitmap(result);
			}

		}.execute();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(kawai.heart.crown.filter.R.layout.activity_custom_gallery);
		gridView = findViewById(R.style.ThemeOverlay_AppCompat_Light);
		doneButton = findViewById(R.style.Widget_AppCompat_ActionBar);

		// Columns to read for each image
		final String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID,
				MediaStore.Images.ImageColumns.ORIENTATION };
		// Create the cursor over the images on external storage
		final Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				MediaStore.Images.Media._ID);

		int image_column_index = cursor.getColumnIndex(MediaStore.Images.Media._ID);

		// The row count sizes every array; selected starts all false.
		this.count = cursor.getCount();

		this.paths = new String[this.count];
		this.imageIds = new int[this.count];

		this.orientations = new int[this.count];
		this.selected = new boolean[this.count];
		// Moving to row i makes i the index the adapter and the handlers use for this image.
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			this.imageIds[i] = cursor.getInt(image_column_index);
			this.orientations[i] = cursor.getInt(cursor.
					getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
			int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			this.paths[i] = cursor.getString(dataColumnIndex);

		}

		this.adapter = new GalleryAdapter();

		this.gridView.setAdapter(this.adapter);

		// The cursor can be closed once it has been copied, because the adapter reads only the
		// arrays.
		cursor.close();
		this.doneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int len = CustomPhotoGalleryActivity.this.selected.length;
				int cnt = 0;
				String selectImages = "";
				List<Long> lstPhotoFile = new ArrayList<>();
				List<Integer> lstPhotoOri = new ArrayList<>();
				// Rows are scanned in index order, so the result follows the cursor order, not the
				// click order: checking row 5 and then row 2 returns the id of row 2 first.
				for (int i = 0; i < len; i++) {
					if (CustomPhotoGalleryActivity.this.selected[i])
					{
						cnt++;
						long imageId = CustomPhotoGalleryActivity.this.imageIds[i];
						int photoOri = CustomPhotoGalleryActivity.this.orientations[i];
						lstPhotoFile.add(imageId);
						lstPhotoOri.add(photoOri);
						selectImages += CustomPhotoGalleryActivity.this.paths[i] + "|";
					}
				}
				if (cnt == 0) {
					Toast.makeText(getApplicationContext(),
							"Please select at least one image",
							Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent();
					{
						// The boxed lists are copied into primitive arrays so they fit the long[]
						// and int[] extras.
						long[] photoIds = new long[lstPhotoFile.size()];
						for (int j = 0; j < lstPhotoFile.size(); j++)
							photoIds[j] = lstPhotoFile.get(j);
						int[] photoOris = new int[lstPhotoFile.size()];
						for (int j = 0; j < lstPhotoOri.size(); j++)
							photoOris[j] = lstPhotoOri.get(j);
						i.putExtra("photoId", photoIds);
						i.putExtra("photoOri", photoOris);
					}
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});

	}

	/**
	 * Stored as the row view's tag so that a recycled row reuses its found views.
	 */
	class GalleryItemHolder {
		ImageView thumbnail;
		CheckBox checkBox;
		int position;
	}


	public class GalleryAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public GalleryAdapter() {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			GalleryItemHolder holder;
			if (convertView == null) {
				holder = new GalleryItemHolder();
				convertView = inflater.inflate(kawai.heart.crown.filter.R.layout.item_custom_gallery, null);
				holder.thumbnail = convertView.findViewById(R.style.Widget_AppCompat_ActionBar_Solid);
				holder.checkBox = convertView.findViewById(R.style.Widget_AppCompat_ActionBar_TabBar);
				convertView.setTag(holder);
			} else {
				holder = (GalleryItemHolder) convertView.getTag();
			}

			// The row index is kept in the view ids, so the handlers below read the row back from
			// the checkbox id.
			holder.checkBox.setId(position);
			holder.thumbnail.setId(position);
			// A fresh listener is attached on each bind because the recycled box may now hold a
			// different row.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					int id = cb.getId();
					// The box is set from selected[] rather than read from its own state, so the
					// array stays the record of what is chosen.
					if (selected[id]) {
						cb.setChecked(false);
						selected[id] = false;
					} else {
						cb.setChecked(true);
						selected[id] = true;
					}
				}
			});

			final GalleryItemHolder galleryItemHolder = holder;
			holder.thumbnail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Both views carry the same position, so tapping the thumbnail toggles the
					// same row as tapping its box.
					int id = galleryItemHolder.checkBox.getId();
					if (selected[id]) {
						galleryItemHolder.checkBox.setChecked(false);
						selected[id] = false;
					} else {
						galleryItemHolder.checkBox.setChecked(true);
						selected[id] = true;
					}
				}
			});
			try {
				CustomPhotoGalleryActivity.this.loadThumbnail(holder.thumbnail, imageIds[position]);
			} catch (Throwable e) {

			}
			// This restores the saved check state, so a recycled row does not keep the previous
			// row's tick.
			holder.checkBox.setChecked(selected[position]);
			holder.position = position;

			return convertView;
		}
	}
}
