/*
 * Test screen holding an AnswerBtnView and a RecyclerView laid out as a vertical list. initView
 * also builds an indeterminate progress dialog with a loading message. T9Filter is a Filter whose
 * filtering returns empty results and whose publish step does nothing.
 */
package com.velrerel.call.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Filter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.view.widget.AnswerBtnView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

public class TestActivity extends BaseActivity {

    @BindView(R.id.answer_btn_view)
    public AnswerBtnView answerBtnView;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    /**
     * No NEW_TASK flag is added, so the context passed needs to be an Activity.
     */
    public static void startActivity(Context  context){
        Intent intent = new Intent(context,TestActivity.class);
        context.startActivity(intent);
    }

    public T9Filter mT9Filter;

    @Override
    public int bindLayout() {
        return R.layout.activity_test_view;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        mT9Filter = new T9Filter();
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(true);
        // Not cancelable, so the back key does not dismiss the dialog.
        mProgressDialog.setCancelable(false);
    }
    public ProgressDialog mProgressDialog;

    public class T9Filter extends Filter {
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {}

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            return new FilterResults();
        }
    }
}
