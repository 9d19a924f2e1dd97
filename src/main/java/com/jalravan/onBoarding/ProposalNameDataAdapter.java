/*
 * Supplies proposal names to an AdapterView and tracks one selected row by its position; the names
 * are read once from a string-array resource. getView inflates a row or reuses one, then sets its
 * text. Row 0 shows the image instead of a radio button, and only the selected row's radio button
 * is checked. Callers change the selection with setSelectedItem and must then have the list
 * redraw, because the adapter does not notify its observers itself.
 */
package com.jalravan.onBoarding;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;

/**
 * ProposalNameDataAdapter
 */
public class ProposalNameDataAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] mPrposalNameList;
    private final LayoutInflater mInflater;
    /**
     * Starts at 1 because row 0 has no radio button, so the first row that can be selected is
     * checked by default.
     */
    private int mSelectedItem = 1;

    public ProposalNameDataAdapter(Context context) {
        mContext = context;
        mPrposalNameList = context.getResources().getStringArray(R.array.onbording_proposal_name);
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mPrposalNameList.length;
    }

    @Override
    public Object getItem(int i) {
        return mPrposalNameList[i];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String proposal = (String)getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.onboarding_list_proposal_name, parent, false);

        }
        TextView proposalText = (TextView)convertView.findViewById(R.id.proposalNameTextView);
        ImageView imageview = (ImageView) convertView.findViewById(R.id.RecyclerNavigationimageView);
        AppCompatRadioButton radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.proposal_name_radio_button);

        if (proposalText != null) {
            proposalText.setText(proposal);
        }

        if (position == 0){
            imageview.setVisibility(View.VISIBLE);
            radioButton.setVisibility(View.GONE);
        } else {
            imageview.setVisibility(View.GONE);
            radioButton.setVisibility(View.VISIBLE);
        }

        // Every row sets its checked state explicitly, because a recycled view may still be
        // checked from the row it showed before.
        if (position == mSelectedItem){
            checkRadioButton(radioButton,true);
        } else {
            checkRadioButton(radioButton,false);
        }
        return convertView;
    }

    public void checkRadioButton(AppCompatRadioButton item, Boolean isChecked){
        item.setChecked(isChecked);
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.mSelectedItem = selectedItem;
    }
}
