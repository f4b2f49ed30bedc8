/*
 * Binds question maps to a RecyclerView, one line per row. Each holder is inflated from
 * item_question_qna and shows the text stored under ModelQnA.COL_QUESTION. The list is kept as
 * given, so its current size is the item count.
 */
package com.zenvalor.gpca2021.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelQnA;

import java.util.ArrayList;
import java.util.Map;

/**
 * The questions of one session in QuestionListingQnA: one row per question text, rows as
 * ModelQnA.getAllQuestions gives them.
 */
public class QuestionListngQnAdapter extends RecyclerView.Adapter<QuestionListngQnAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Map<String, String>> aList;

    public QuestionListngQnAdapter(Context context, ArrayList<Map<String, String>> aList) {
        this.mContext = context;
        this.aList = aList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_question_qna, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A row without the question key yields null, which TextView shows as empty text.
        holder.tvQuestion.setText(aList.get(position).get(ModelQnA.COL_QUESTION));
    }

    @Override
    public int getItemCount() {
        return aList.size();
    }

    /**
     * Finds txtQuestion once when the holder is made, so each bind only sets text.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;

        MyViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.txtQuestion);
        }
    }
}
