/*
 * Shows a fixed list of five question-and-answer pairs in a vertical RecyclerView, with a back
 * arrow that closes the screen. onCreate builds each QuestionModel from a title string resource
 * and a description string resource, adds them to one list in order, and hands that list to
 * QuestionAdapter. It then sets the layout manager and attaches the adapter.
 */
package com.master.free.vpn.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.master.free.vpn.Adapter.QuestionAdapter;
import com.master.free.vpn.Model.QuestionModel;
import com.master.free.vpn.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends AppCompatActivity {

    private LinearLayoutManager linearLayoutManager;
    private ImageView imgBackArrow;
    private RecyclerView recyclerQuestions;
    private QuestionAdapter questionAdapter;

    /**
     * This same list object is passed to the adapter in onCreate, and the rows appear in the order
     * items are added to it.
     */
    private List<QuestionModel> questionModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        imgBackArrow = findViewById(R.id.imgArrowBack);

        // finish() closes this activity and returns to whichever screen opened it.
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each model pairs a title with its description, and getString resolves both for the
        // current configuration when the activity is created.
        QuestionModel question1 = new QuestionModel(getString(R.string._1_why_do_i_need_a_vpn),getString(R.string._1_description));
        QuestionModel question2 = new QuestionModel(getString(R.string._2_zen_vpn_is_safe),getString(R.string._2_description));
        QuestionModel question3 = new QuestionModel(getString(R.string._3_how_to_use_zen_vpn),getString(R.string._3_description));
        QuestionModel question4 = new QuestionModel(getString(R.string._4_how_to_switch_server_location),getString(R.string._4_description));
        QuestionModel question5 = new QuestionModel(getString(R.string._5_how_can_i_close_zen_vpn),getString(R.string._5_description));

        // Adding the questions in numeric order makes them show first to fifth from top to bottom.
        questionModelArrayList.add(question1);
        questionModelArrayList.add(question2);
        questionModelArrayList.add(question3);
        questionModelArrayList.add(question4);
        questionModelArrayList.add(question5);

        recyclerQuestions = findViewById(R.id.recyclerQuestions);
        questionAdapter = new QuestionAdapter(QuestionActivity.this, questionModelArrayList);
        linearLayoutManager = new LinearLayoutManager(QuestionActivity.this);
        recyclerQuestions.setLayoutManager(linearLayoutManager);
        // The list is never changed after setup, so telling RecyclerView its size is fixed lets it
        // skip a full relayout when items change.
        recyclerQuestions.setHasFixedSize(true);
        // With nested scrolling off, an enclosing scroll container, if the layout has one, scrolls
        // this list along with the rest of the page.
        recyclerQuestions.setNestedScrollingEnabled(false);

        recyclerQuestions.setAdapter(questionAdapter);


    }
}
