/*
 * Binds a list of VisitReportClass records into cell_visit_report rows, one row per visit. A row
 * shows a reformatted date, the people and places of the visit, the distributor, the sale id, the
 * sale value and a comment. onCreateViewHolder inflates a cell whose fourteen TextViews the
 * ViewHolder finds once, and onBindViewHolder copies the record at each position into them.
 * getItemCount reads the size of the list the constructor stored by reference, and the two date
 * formats are adapter fields reused across binds.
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
import com.talvazo.barikicrm.pojo.VisitReportClass;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AdapterRecyclerVisitReport extends RecyclerView.Adapter<AdapterRecyclerVisitReport.ViewHolder> {
    /**
     * Reads the stored visit time as one run of digits: year, month, day, hour, minute and second.
     * It is built without a locale, so it uses the device default.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Writes day-month-year, a comma, the full weekday name, a comma, then a 12-hour time with an
     * AM/PM marker, so hour 14 and minute 5 become 02:05 PM. The weekday and marker come out in
     * the default locale.
     */
    private SimpleDateFormat showDf = new SimpleDateFormat("dd-MM-yyyy,EEEE, hh:mm a");
    private Context context;
    private ArrayList<VisitReportClass> visitReportClassArrayList;

    public AdapterRecyclerVisitReport(Context context, ArrayList<VisitReportClass> visitReportClassArrayList) {
        this.context = context;
        this.visitReportClassArrayList = visitReportClassArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_visit_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            VisitReportClass vrc = visitReportClassArrayList.get(position);
            // A visit date that fails to parse shows as an empty date; the other fields are still
            // bound.
            try {
                // Parsing is lenient by default, so an out-of-range field such as month 13 rolls
                // into the next year instead of failing; only text that does not fit the digit
                // layout reaches the catch.
                holder.txtVisitDate.setText(showDf.format(df.parse(vrc.getVisitDate())));
            } catch (Exception e) {
                holder.txtVisitDate.setText("");
            }
            holder.txtVisit.setText(vrc.getVisit());
            // This cell and the SR name cell below both show getSrName.
            holder.txtVisitBy.setText(vrc.getSrName());
            holder.txtState.setText(vrc.getState());
            holder.txtCity.setText(vrc.getCity());
            holder.txtPjpDay.setText(vrc.getPJPDay());
            holder.txtSrName.setText(vrc.getSrName());
            holder.txtASMName.setText(vrc.getASMName());
            holder.txtBRetailer.setText(vrc.getRetailer());
            holder.txtContactPerson.setText(vrc.getContactPerson());
            // Joined as name(code), so a name Gamma with code 4 gives Gamma(4).
            holder.txtDistName.setText(vrc.getDistJewelerName() + "(" + vrc.getDistCode() + ")");
            holder.txtSaleId.setText(vrc.getSaleId());
            // The sale value passes through BigDecimal before becoming text. A value it cannot
            // take throws into the outer catch, and the comment is then left unset for this row.
            holder.txtSaleValue.setText(new BigDecimal(vrc.getSaleValue()) + "");
            holder.txtComment.setText(vrc.getComment());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return visitReportClassArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtVisitDate;
        private final TextView txtPjpDay;
        private final TextView txtDistName;
        private final TextView txtState;
        private final TextView txtCity;
        private final TextView txtASMName;
        private final TextView txtSrName;
        private final TextView txtVisitBy;
        private final TextView txtVisit;
        private final TextView txtBRetailer;
        private final TextView txtContactPerson;
        private final TextView txtSaleId;
        private final TextView txtSaleValue;
        private final TextView txtComment;

        /**
         * Each child is found once per inflated cell, so binding only sets text; an id that is
         * missing leaves its field null.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            txtVisitDate = (TextView) view.findViewById(R.id.txtVisitDateCellVisitReport);
            txtPjpDay = (TextView) view.findViewById(R.id.txtPjpDayCellVisitReport);
            txtDistName = (TextView) view.findViewById(R.id.txtDistNameCellVisitReport);
            txtState = (TextView) view.findViewById(R.id.txtStateCellVisitReport);
            txtCity = (TextView) view.findViewById(R.id.txtCityCellVisitReport);
            txtASMName = (TextView) view.findViewById(R.id.txtASMNameCellVisitReport);
            txtSrName = (TextView) view.findViewById(R.id.txtSrNameCellVisitReport);
            txtVisitBy = (TextView) view.findViewById(R.id.txtVisitByCellVisitReport);
            txtVisit = (TextView) view.findViewById(R.id.txtVisitCellVisitReport);
            txtBRetailer = (TextView) view.findViewById(R.id.txtBRetailerCellVisitReport);
            txtContactPerson = (TextView) view.findViewById(R.id.txtContactPersonCellVisitReport);
            txtSaleId = (TextView) view.findViewById(R.id.txtSaleIdCellVisitReport);
            txtSaleValue = (TextView) view.findViewById(R.id.txtSaleValueCellVisitReport);
            txtComment = (TextView) view.findViewById(R.id.txtCommentCellVisitReport);
        }
    }
}
