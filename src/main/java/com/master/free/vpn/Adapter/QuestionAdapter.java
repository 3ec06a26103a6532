/*
 * Lists QuestionModel entries as question_item rows. Each holder caches its two text views once,
 * and each bind writes the title and description of the entry at that position. The rows have no
 * click handling.
 */
package com.master.free.vpn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.master.free.vpn.Model.QuestionModel;
import com.master.free.vpn.R;

import java.util.List;

/**
 * Shows each FAQ question with its answer below it.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.MyViewHolder> {

    /**
     * Used only to get the inflater for new rows, in place of the parent's context.
     */
    private Context context;
    private List<QuestionModel> questionModelList;

    public QuestionAdapter(Context context, List<QuestionModel> questionModelList) {
        this.context = context;
        this.questionModelList = questionModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Rows follow the list's order, and getItemCount reads the same list, so both see any
        // change to it once the adapter is notified.
        QuestionModel questionModel = questionModelList.get(position);
        holder.txtQuestionTitle.setText(questionModel.getTitle());
        holder.txtQuestionDescription.setText(questionModel.getDescription());
    }

    @Override
    public int getItemCount() {
        return questionModelList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtQuestionTitle;
        TextView txtQuestionDescription;

        /**
         * The view lookups run once per inflated row, not on every bind.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            txtQuestionTitle = itemView.findViewById(R.id.txtQuestionTitle);
            txtQuestionDescription = itemView.findViewById(R.id.txtQuestionDescription);
        }
    }
}
