/*
 * Shows past exam results, one row per history entry with paper name, average score, the user's
 * score and the add time, reusing row views through a ViewHolder tag.
 */
package com.example.examinationapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.examinationapp.R;
import com.example.examinationapp.entity.Entity_history_list;

import java.util.List;

public class Adapter_Histroy_test_pager extends BaseAdapter {
	List<Entity_history_list> history_list;
	Context context;

	public Adapter_Histroy_test_pager(List<Entity_history_list> history_list,
			Context context) {
		this.history_list = history_list;
		this.context = context;
	}

	public int getCount() {
		// The list is used directly and must not be null.
		return history_list.size();
	}

	public Object getItem(int position) {
		// Returns the history entry itself.
		return history_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A layout is inflated only when no recycled row is given; otherwise the cached holder is
		// reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_historypaper, null);
			viewHolder.histroy_name = (TextView) convertView
					.findViewById(R.id.histroy_name);
			viewHolder.do_histroy_num = (TextView) convertView
					.findViewById(R.id.do_histroy_num);
			viewHolder.My_histroy = (TextView) convertView
					.findViewById(R.id.my_histroy);
			
			viewHolder.mine_grade_histroy = (TextView) convertView
					.findViewById(R.id.mine_grade_histroy);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.histroy_name.setText(history_list.get(position)
				.getPaperName());
		viewHolder.do_histroy_num.setText("平均得分:"
				+ history_list.get(position).getAvgscore() + "分");
		viewHolder.My_histroy.setText("我的得分:"
				+ history_list.get(position).getUserScore() + "分");
		// The view with id mine_grade_histroy receives the entry's add time text.
		viewHolder.mine_grade_histroy.setText(history_list.get(position)
				.getAddTime());
		return convertView;

	}

	/**
	 * Holds the four text views of a history row.
	 */
	class ViewHolder {
		TextView histroy_name, do_histroy_num, My_histroy,
				mine_grade_histroy;

	}
}
