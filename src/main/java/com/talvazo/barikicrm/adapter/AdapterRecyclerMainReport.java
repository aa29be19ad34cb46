/*
 * Shows one read-only report row per MainReportClass entry, filling ten text views from the list
 * the caller passes in.
 */
package com.talvazo.barikicrm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.pojo.MainReportClass;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AdapterRecyclerMainReport extends RecyclerView.Adapter<AdapterRecyclerMainReport.ViewHolder> {
    private Context context;
    private ArrayList<MainReportClass> mainReportClassArrayList;

    /**
     * Keeps the caller's list by reference, so later changes to that list are what the adapter
     * reads.
     */
    public AdapterRecyclerMainReport(Context context, ArrayList<MainReportClass> mainReportClassArrayList) {
        this.context = context;
        this.mainReportClassArrayList = mainReportClassArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_main_report, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reads the entry at the position argument directly. Any exception ends binding early and is
     * only printed, so the later views keep text from the row this holder showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        try {
            MainReportClass mrc = mainReportClassArrayList.get(position);
            // Name and code are joined with the code in parentheses and no space: name "Alpha" and
            // code 17 give "Alpha(17)".
            viewHolder.txtDistName.setText(mrc.getDistJewelerName() + "(" + mrc.getDistrCode() + ")");
            viewHolder.txtCity.setText(mrc.getCity());
            viewHolder.txtState.setText(mrc.getState());
            viewHolder.txtASMName.setText(mrc.getASMName());
            viewHolder.txtSrName.setText(mrc.getSrName());
            // Concatenation with "" turns the value into its string form before setText.
            viewHolder.txtVisit.setText("" + mrc.getVisits());
            viewHolder.txtBRetailer.setText("" + mrc.getBarikiRetailers());
            // The sale figure is shown as BigDecimal.toString of the value. A value the BigDecimal
            // constructor rejects throws here and stops the rest of the binding.
            viewHolder.txtPrimarySale.setText("" + new BigDecimal(mrc.getPrimarySale()));
            viewHolder.txtSaleId.setText("" + mrc.getSalesId());
            viewHolder.txtSaleValue.setText("" + new BigDecimal(mrc.getSaleValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor.
        return mainReportClassArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llMain;
        private TextView txtDistName, txtCity, txtState, txtASMName, txtSrName, txtVisit, txtBRetailer,
                txtPrimarySale, txtSaleId, txtSaleValue;

        /**
         * Each view is looked up once per holder, so binding only sets text.
         */
        ViewHolder(View view) {
            super(view);
            llMain = view.findViewById(R.id.llMainCellMainReport);
            txtDistName = view.findViewById(R.id.txtDistNameCellMainReport);
            txtCity = view.findViewById(R.id.txtCityCellMainReport);
            txtState = view.findViewById(R.id.txtStateCellMainReport);
            txtASMName = view.findViewById(R.id.txtASMNameCellMainReport);
            txtSrName = view.findViewById(R.id.txtSrNameCellMainReport);
            txtVisit = view.findViewById(R.id.txtVisitCellMainReport);
            txtBRetailer = view.findViewById(R.id.txtBRetailerCellMainReport);
            txtPrimarySale = view.findViewById(R.id.txtPrimarySaleCellMainReport);
            txtSaleId = view.findViewById(R.id.txtSaleIdCellMainReport);
            txtSaleValue = view.findViewById(R.id.txtSaleValueCellMainReport);
        }
    }
}
