/*
 * Feeds one duplicate group's photo paths into the grid that Duplicate_list.data() builds for that
 * group. Binding a cell ticks its checkbox and adds the path to Util.dataSelect for every position
 * except 0, which is the copy kept. A later tap on a checkbox moves the path between
 * Util.dataSelect and Util.save, moves Duplicate_list.selectedno by one and asks the activity to
 * show the new count. Thumbnails load through the ImageLoader singleton, which Duplicate_list
 * configures first, and tapping a thumbnail opens the activity's info popup.
 */
package kbk.infosoft.duplicatephotosremover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;
import java.util.List;

public class FileImageListAdapter extends BaseAdapter {
	Duplicate_list mContext;
	LayoutInflater infalter;
	ArrayList<String> imgList;
	int imgWidth;
	int imgHeight;

	public FileImageListAdapter(Duplicate_list ctx, ArrayList<String> paths) {
		infalter = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imgList = paths;
		this.mContext = ctx;
		// Util.pos is shared, so each new adapter, one per group, empties it.
		Util.pos.clear();

		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		// The screen width is read once and sets every cell to a quarter of it.
		imgWidth = metrics.widthPixels;
		imgHeight = metrics.heightPixels;

	}

	public int getCount() {

		return imgList.size();
	}

	public Object getItem(int arg0) {

		return imgList.get(arg0);
	}

	public long getItemId(int arg0) {

		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;

		// A row is inflated only when no recycled view is offered. The holder stored in the tag
		// lets a reused row skip the findViewById lookups.
		if (convertView == null) {
			
			convertView = infalter.inflate(R.layout.row_img_listadapter, null);
			
			holder = new ViewHolder();
			holder.ivImage = (ImageView) convertView.findViewById(R.id.ivVideoThumb);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cCB);

			holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivVideo);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// A recycled row still has the listener of its earlier position; ticks set below must not
		// reach it.
		holder.cb.setOnCheckedChangeListener(null);
		// Position 0 is the copy kept, so it is shown unticked and not added. Later positions are
		// ticked and selected without firing any listener, since it was removed just above.
		if(position == 0){
			
			holder.cb.setChecked(false);
			
		}else {
			
			holder.cb.setVisibility(View.VISIBLE);
			holder.cb.setChecked(true);
			String st = imgList.get(position);
			
			// adding to array list for getting duplicate file list.
			Util.dataSelect.add(st);
			
			// removing unselected paths to save list.
			Util.save.remove(st);
		}

		ImageLoader imageLoader = ImageLoader.getInstance();

		// Cells are square, a quarter of the screen width: 270 pixels on a 1080-pixel-wide screen.
		// The post-processor scales the decoded bitmap to the same size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth / 4, imgWidth / 4);

		holder.ivImage.setLayoutParams(params);
		holder.ivImage.setPadding(2, 2, 2, 2);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.color.ripple_material_light).cacheInMemory(true).resetViewBeforeLoading(true)
				.cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer())
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						return Bitmap.createScaledBitmap(bmp, imgWidth / 4, imgWidth / 4, false);
					}
				}).build();

		imageLoader.displayImage("file://" + imgList.get(position), holder.ivImage, options);

		holder.ivImage.setTag(imgList.get(position));

		holder.ivImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		// The listener is attached only after the tick state is set. It captures this bind's
		// position, so it acts on this cell's path.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					String st = imgList.get(position);
					// adding to array list for getting duplicate file list.

					Util.dataSelect.add(st);

					// removing unselected paths to save list.
					Util.save.remove(st);

					Duplicate_list.selectedno++;
					mContext.showSelectedCount(Duplicate_list.selectedno);

				} else {

					Duplicate_list.selectedno--;
					mContext.showSelectedCount(Duplicate_list.selectedno);
					String st = imgList.get(position);

					Util.dataSelect.remove(st);
					Toast.makeText(mContext, "" + st, 2000).show();
					// adding unselected path to save list
					Util.save.add(st);

				}
			}

		});

		holder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("ShowToast")
			public void onClick(View v) {
				mContext.showImageInfo(imgList.get(position), imgList.get(position));

			}

		});

		return convertView;
	}

	class ViewHolder {
		ImageView ivImage;
		ImageView ivSelect;
		CheckBox cb;

	}

	/**
	 * Works on the same list object the constructor received, so the caller's list changes too.
	 * Both shared selection lists are emptied before the new paths are bound.
	 */
	public void notifyData(List<String> updateframeList) {
		imgList.clear();
		Util.save.clear();
		Util.dataSelect.clear();

		imgList.addAll(updateframeList);
		notifyDataSetChanged();
	}

}
