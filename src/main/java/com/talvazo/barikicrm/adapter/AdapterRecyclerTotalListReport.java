/*
 * Shows a list of TotalListReportClass records as RecyclerView rows and opens NewRetailerActivity
 * when a row is tapped. Each cell_total_list_report cell is inflated in onCreateViewHolder, and
 * the ViewHolder finds its views once. onBindViewHolder fills those views from the record at that
 * position, picks two icons from the record's boolean flags and attaches a click listener. The
 * item count and every bind read the same ArrayList passed to the constructor, which the adapter
 * keeps by reference.
 */
package com.talvazo.barikicrm.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.activities.NewRetailerActivity;
import com.talvazo.barikicrm.pojo.TotalListReportClass;

import java.util.ArrayList;

public class AdapterRecyclerTotalListReport extends RecyclerView.Adapter<AdapterRecyclerTotalListReport.ViewHolder> {
    /**
     * Builds and starts the Intent for NewRetailerActivity when a row is tapped, so it has to be
     * able to start activities.
     */
    Context context;
    ArrayList<TotalListReportClass> totalListReportClassArrayList;

    public AdapterRecyclerTotalListReport(Context context, ArrayList<TotalListReportClass> totalListReportClassArrayList) {
        this.context = context;
        this.totalListReportClassArrayList = totalListReportClassArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_total_list_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Errors in binding are printed and swallowed, so for that row the setters after the
        // failing call are skipped, and so is the click listener.
        try {
            TotalListReportClass tc = totalListReportClassArrayList.get(position);
            // Rows are numbered from one, so position 0 shows 1 and position 9 shows 10. Appending
            // an empty string keeps the int from being read as a resource id.
            holder.txtSrNo.setText((position + 1) + "");
            holder.txtCity.setText(tc.getCity());
            holder.txtSrName.setText(tc.getSrName());
            holder.txtState.setText(tc.getState());
            // Joined as name(code), so a name Beta with code 12 gives Beta(12).
            holder.txtDistName.setText(tc.getDistJewelerName() + "(" + tc.getDistrCode() + ")");
            holder.txtEmailId.setText(tc.getEmailId());
            holder.txtJewellersName.setText(tc.getJewellersName());
            holder.txtWorkDays.setText(tc.getWorkDays());
            holder.txtContactPerson.setText(tc.getContactPerson());
            holder.txtContact.setText(tc.getMobileNo());
            holder.txtPinCode.setText(tc.getPinCode());
            holder.txtAddress.setText(tc.getAddress());
            // Each branch sets one of two drawables, so every bind that gets this far overwrites
            // the icon left on a recycled cell.
            if (tc.isBRetailer()) {
                holder.imgIsBarikiRet.setImageResource(R.drawable.bariki_header_icon);
            } else {
                holder.imgIsBarikiRet.setImageResource(R.drawable.bariki_header_disable_icon);
            }
            // The follow flag works the same way: thumb up when true, thumb down when false.
            if (tc.isFollow()) {
                holder.imgIsFollow.setImageResource(R.drawable.thumb_up);
            } else {
                holder.imgIsFollow.setImageResource(R.drawable.thumb_down);
            }
            // Every bind replaces this listener, and the listener captures this bind's record. A
            // tap therefore opens the retailer screen for the row now shown, not for the record
            // the cell held before it was recycled.
            holder.llMainCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NewRetailerActivity.class);
                    Bundle bundle = new Bundle();
                    // The record is handed over only as its mobile number, plus a From value of
                    // TotalList; no other field of the row goes into the bundle.
                    bundle.putString("MobileNo", tc.getMobileNo());
                    bundle.putString("From", "TotalList");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns the stored list's size, read afresh on each call; the constructor stores the
        // list unchecked, so a null list throws here.
        return totalListReportClassArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llMainCell;
        private final TextView txtSrNo;
        private final TextView txtCity;
        private final TextView txtSrName;
        private final TextView txtState;
        private final TextView txtDistName;
        private final TextView txtEmailId;
        private final TextView txtJewellersName;
        private final TextView txtWorkDays;
        private final TextView txtContactPerson;
        private final TextView txtClassification;
        private final TextView txtContact;
        private final TextView txtPinCode;
        private final TextView txtAddress;
        private final ImageView imgIsBarikiRet;
        private final ImageView imgIsFollow;

        /**
         * Each child is looked up once per inflated cell, so binding only sets values. A missing
         * id leaves its field null, and a view of another type fails the cast with a
         * ClassCastException.
         */
        ViewHolder(View view) {
            super(view);
            llMainCell = view.findViewById(R.id.llMainCellTotalListReport);
            txtSrNo = (TextView) view.findViewById(R.id.txtSrNoCellTotalListReport);
            txtCity = (TextView) view.findViewById(R.id.txtCityCellTotalListReport);
            txtSrName = (TextView) view.findViewById(R.id.txtSrNameCellTotalListReport);
            txtState = (TextView) view.findViewById(R.id.txtStateCellTotalListReport);
            txtDistName = (TextView) view.findViewById(R.id.txtDistNameCellTotalListReport);
            txtEmailId = (TextView) view.findViewById(R.id.txtEmailIdCellTotalListReport);
            txtJewellersName = (TextView) view.findViewById(R.id.txtJewellersNameCellTotalListReport);
            txtWorkDays = (TextView) view.findViewById(R.id.txtWorkDaysCellTotalListReport);
            txtContactPerson = (TextView) view.findViewById(R.id.txtContactPersonCellTotalListReport);
            txtClassification = (TextView) view.findViewById(R.id.txtClassificationCellTotalListReport);
            txtContact = (TextView) view.findViewById(R.id.txtContactCellTotalListReport);
            txtPinCode = (TextView) view.findViewById(R.id.txtPinCodeCellTotalListReport);
            txtAddress = (TextView) view.findViewById(R.id.txtAddressCellTotalListReport);
            imgIsBarikiRet = (ImageView) view.findViewById(R.id.imgIsBarikiRetCellTotalListReport);
            imgIsFollow = (ImageView) view.findViewById(R.id.imgIsFollowCellTotalListReport);
        }
    }
}
