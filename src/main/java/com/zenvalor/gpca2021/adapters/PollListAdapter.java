/*
 * Shows poll question rows in a RecyclerView. Each row sets the question text, then either hides
 * the answer line or fills it from the poll_answered string. Column keys come from ModelPollQnA,
 * so the adapter reads the same names the query produces. Holders cache both TextViews at
 * creation.
 */
package com.zenvalor.gpca2021.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelPollQnA;

import java.util.ArrayList;
import java.util.Map;

/**
 * The live poll questions of one session in PollingListActivity, rows as
 * ModelPollQnA.getAllPollQuestions gives them: the question and, once answered, the user's answer.
 */
public class PollListAdapter extends RecyclerView.Adapter<PollListAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Map<String, String>> aList;

    public PollListAdapter(Context context, ArrayList<Map<String, String>> aList) {
        this.mContext = context;
        this.aList = aList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_poll_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Map<String, String> row = aList.get(position);
        holder.tvQuestion.setText(row.get(ModelPollQnA.COL_QUESTION));
        String answer = row.get(ModelPollQnA.COL_ANSWER);
        // Visibility is set in both branches because holders are reused. Otherwise a recycled row
        // that showed an answer would keep it for an unanswered question. Null and empty both
        // count as unanswered.
        if (TextUtils.isEmpty(answer)) {
            holder.tvAnswer.setVisibility(View.GONE);
        } else {
            holder.tvAnswer.setVisibility(View.VISIBLE);
            // The answer is passed as the format argument of poll_answered rather than shown on
            // its own.
            holder.tvAnswer.setText(mContext.getString(R.string.poll_answered, answer));
        }
    }

    @Override
    public int getItemCount() {
        return aList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion, tvAnswer;

        MyViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.txtPollQuestion);
            tvAnswer = itemView.findViewById(R.id.txtPollAnswer);
        }
    }
}
