/*
 * Draws each piece in a music category as a row with its icon, name, heat and a star rating for
 * its difficulty, reusing row views through a holder kept in the tag. Tapping a row starts
 * MusicPlayerActivity with the piece's id. The list belongs to MusicLibaryTypeActivity, which
 * appends to it and then calls notifyDataSetChanged.
 */
package com.norrerix.harp.features.musicLibrary;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.MusicLibaryType;

import java.util.List;

public class MusicLibaryTypeAdapter extends BaseAdapter {
	private Context context;
	private List<MusicLibaryType> list;
	public MusicLibaryTypeAdapter(Context context, List<MusicLibaryType> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MusicLibaryTypeViewHolder holder;
		if (convertView == null) {
			holder = new MusicLibaryTypeViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_music_libary_type, null);
			holder.img = convertView.findViewById(R.id.item_music_type_img);
			holder.hot = convertView.findViewById(R.id.item_music_type_hot);
			holder.point = convertView.findViewById(R.id.item_music_type_rating);
			holder.title = convertView.findViewById(R.id.item_music_type_title);
			convertView.setTag(holder);
		}else{
			holder = (MusicLibaryTypeViewHolder) convertView.getTag();
		}
		ImageUtils.display(holder.img, list.get(position).getIconurl(),10);
		holder.title.setText(list.get(position).getSpectrumname());
		holder.hot.setText("热度:"+list.get(position).getHeat());
		// The difficulty is converted to a float and shown as the number of filled stars.
		holder.point.setRating(Float.valueOf(list.get(position).getDifficulty()));
		// The listener is set on the whole row on every bind so that a recycled row opens the
		// piece now at its position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MusicPlayerActivity.class);
				// MusicPlayerActivity reads this "id" extra as an int and falls back to 0 when it
				// is missing.
				intent.putExtra("id",list.get(position).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * getView can still reach these private fields because Java lets an enclosing class use the
	 * private members of its nested class.
	 */
	public static class MusicLibaryTypeViewHolder{
		private ImageView img;
		private TextView title;
		private TextView hot;
		private RatingBar point;
	}
}
