/*
 * Binds each music category in a shared list to a row that shows only its image. Tapping the image
 * opens MusicLibaryTypeActivity for that category. The owning activity fills the same list object
 * it passed in and then calls notifyDataSetChanged, so the adapter draws whatever the list holds
 * at that moment.
 */
package com.norrerix.harp.features.musicLibrary;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.MusicLibary;

import java.util.List;

public class MusicLibaryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied, so replacing the caller's list with a new object would leave
	 * this adapter drawing the old one.
	 */
	private List<MusicLibary> list;
	public MusicLibaryAdapter(Context context, List<MusicLibary> list) {
		super();
		this.context = context;
		this.list = list;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MusicLibaryViewHolder holder;
		// A recycled row already carries its holder as the tag, so the findViewById lookup runs
		// only when a row is first inflated.
		if (convertView == null) {
			holder = new MusicLibaryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_music_library, null);
			holder.imageView = convertView.findViewById(R.id.item_music_libary_img);
			convertView.setTag(holder);
		}else{
			holder = (MusicLibaryViewHolder) convertView.getTag();
		}
		ImageUtils.display(holder.imageView, list.get(position).getTypeurl());
		// The listener is set again on every bind so that a recycled row opens the category for
		// its current position, not the one it first showed.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MusicLibaryTypeActivity.class);
				// The keys "type" and "title" must match the ones MusicLibaryTypeActivity reads,
				// and a missing "type" is read there as 0.
				intent.putExtra("type",list.get(position).getId());
				intent.putExtra("title",list.get(position).getTypename());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	public class MusicLibaryViewHolder{
		public ImageView imageView;
	}
}
