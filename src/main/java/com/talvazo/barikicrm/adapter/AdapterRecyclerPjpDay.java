/*
 * Binds a list of PjpRetailerReportClass records into RecyclerView rows, one inflated
 * cell_pjpday_report cell per record. onCreateViewHolder inflates a cell, and the ViewHolder looks
 * up its ten TextViews once. onBindViewHolder then copies one record's fields into them, and
 * getItemCount sizes the list from the same ArrayList the constructor stored.
 */
package com.talvazo.barikicrm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.pojo.PjpRetailerReportClass;

import java.util.ArrayList;

public class AdapterRecyclerPjpDay extends RecyclerView.Adapter<AdapterRecyclerPjpDay.ViewHolder> {
    Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show only after the
     * adapter is told through RecyclerView's notify methods.
     */
    ArrayList<PjpRetailerReportClass> pjpRetailerReportClassArrayList;

    public AdapterRecyclerPjpDay(Context context, ArrayList<PjpRetailerReportClass> pjpRetailerReportClassArrayList) {
        this.context = context;
        this.pjpRetailerReportClassArrayList = pjpRetailerReportClassArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the cell its layout params from the
        // RecyclerView without adding it, since the RecyclerView adds the cell itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_pjpday_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so the setters after the failing
        // one are skipped for this row and its views keep what they showed before.
        try {
            PjpRetailerReportClass prrc = pjpRetailerReportClassArrayList.get(position);
            // Appending an empty string makes the argument a String, so setText shows the visit
            // count as text rather than taking a number as a string resource id.
            holder.txtVisit.setText(prrc.getNoOfVisit() + "");
            holder.txtVisitBy.setText(prrc.getSrName());
            holder.txtCity.setText(prrc.getCity());
            // This cell and the visit-by cell above both show getSrName.
            holder.txtSrName.setText(prrc.getSrName());
            holder.txtASMName.setText(prrc.getASMName());
            holder.txtBRetailer.setText(prrc.getRetJewelerName());
            holder.txtContactPerson.setText(prrc.getRetContactName());
            // Distributor name and code are joined as name(code): a name Alpha with code 7 gives
            // Alpha(7), and a null part appears as the text null.
            holder.txtDistName.setText(prrc.getDistJewelerName() + "(" + prrc.getDistributorCode() + ")");
            holder.txtMobileNo.setText(prrc.getMobileNo());
            // Every bind clears the sale value cell to empty text.
            holder.txtSaleValue.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return pjpRetailerReportClassArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtDistName;
        private final TextView txtCity;
        private final TextView txtASMName;
        private final TextView txtSrName;
        private final TextView txtVisitBy;
        private final TextView txtVisit;
        private final TextView txtBRetailer;
        private final TextView txtContactPerson;
        private final TextView txtMobileNo;
        private final TextView txtSaleValue;

        /**
         * Each child is found once per inflated cell, so binding only sets text; an id that is
         * missing leaves its field null.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            txtDistName = (TextView) view.findViewById(R.id.txtDistNameCellPjpDayReport);
            txtCity = (TextView) view.findViewById(R.id.txtCityCellPjpDayReport);
            txtASMName = (TextView) view.findViewById(R.id.txtASMNameCellPjpDayReport);
            txtSrName = (TextView) view.findViewById(R.id.txtSrNameCellPjpDayReport);
            txtVisitBy = (TextView) view.findViewById(R.id.txtVisitByCellPjpDayReport);
            txtVisit = (TextView) view.findViewById(R.id.txtVisitCellPjpDayReport);
            txtBRetailer = (TextView) view.findViewById(R.id.txtBRetailerCellPjpDayReport);
            txtContactPerson = (TextView) view.findViewById(R.id.txtContactPersonCellPjpDayReport);
            txtMobileNo = (TextView) view.findViewById(R.id.txtMobileNoCellPjpDayReport);
            txtSaleValue = (TextView) view.findViewById(R.id.txtSaleValueCellPjpDayReport);
        }
    }
}
