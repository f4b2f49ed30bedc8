/*
 * Binds a list of speaker-type maps to a RecyclerView. Each holder inflates item_category_list and
 * shows one text line taken from its map. The list is kept as given, so changes to it appear only
 * once the adapter is notified.
 */
package com.zenvalor.gpca2021.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalor.gpca2021.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The speaker types of one menu category (rows of ModelSpeakerType.getAllSpeakerType), one line
 * each with its "speaker_type". Taps are handled by the list's RecyclerTouchListener.
 */
public class CategoryListAdatper extends RecyclerView.Adapter<CategoryListAdatper.ViewHolder> {

    private final Context mContext;
    private final ArrayList<Map<String, String>> aList;

    public CategoryListAdatper(Context context, ArrayList<Map<String, String>> list) {
        mContext = context;
        aList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A map without "speaker_type" yields null, which TextView shows as empty text.
        holder.tvName.setText(aList.get(position).get("speaker_type"));
    }

    @Override
    public int getItemCount() {
        return aList.size();
    }

    /**
     * Looks the TextView up once per holder, so binding a row does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_category_name);
        }
    }
}
