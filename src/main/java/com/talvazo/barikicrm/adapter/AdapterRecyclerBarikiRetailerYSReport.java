/*
 * Shows one card per retailer with the SR name, distributor, retailer, a count for each of the
 * twelve months and a total. Rows come straight from the constructor's list in its order, with no
 * filtering or click handling. The list is not copied, so item count and binding reflect it as it
 * stands whenever RecyclerView asks.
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
import com.talvazo.barikicrm.pojo.BarikiRetailerYSReportClass;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AdapterRecyclerBarikiRetailerYSReport extends RecyclerView.Adapter<AdapterRecyclerBarikiRetailerYSReport.ViewHolder> {
    Context context;
    /**
     * Held by reference, and RecyclerView positions index it directly. The caller must notify the
     * adapter after changing it.
     */
    ArrayList<BarikiRetailerYSReportClass> barikiRetailerYSReportClassArrayList;

    public AdapterRecyclerBarikiRetailerYSReport(Context context, ArrayList<BarikiRetailerYSReportClass> barikiRetailerYSReportClassArrayList) {
        this.context = context;
        this.barikiRetailerYSReportClassArrayList = barikiRetailerYSReportClassArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_barikiretaileryearlysales_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            BarikiRetailerYSReportClass brysrc = barikiRetailerYSReportClassArrayList.get(position);
            holder.txtSrName.setText(brysrc.getSrName());
            // The distributor shows as its name followed by its code in parentheses, so "Alpha"
            // with code "D7" gives "Alpha(D7)".
            holder.txtDistr.setText(brysrc.getDistJewelerName() + "(" + brysrc.getDistrCode() + ")");
            holder.txtRetailer.setText(brysrc.getRetailerName());
            // Each month count is turned into its string form, parsed back as a BigDecimal and
            // printed again, so a value whose string is "12.50" shows as "12.50". A string that
            // does not parse throws NumberFormatException, which ends binding at that field.
            holder.txtJanCnt.setText(new BigDecimal(brysrc.getJanCnt()+"")+"");
            holder.txtFebCnt.setText(new BigDecimal(brysrc.getFebCnt()+"")+"");
            holder.txtMarchCnt.setText(new BigDecimal(brysrc.getMarchCnt()+"")+"");
            holder.txtAprCnt.setText(new BigDecimal(brysrc.getAprCnt()+"")+"");
            holder.txtMayCnt.setText(new BigDecimal(brysrc.getMayCnt()+"")+"");
            holder.txtJuneCnt.setText(new BigDecimal(brysrc.getJunCnt()+"")+"");
            holder.txtJulyCnt.setText(new BigDecimal(brysrc.getJulyCnt()+"")+"");
            holder.txtAugCnt.setText(new BigDecimal(brysrc.getAugCnt()+"")+"");
            holder.txtSeptCnt.setText(new BigDecimal(brysrc.getSeptCnt()+"")+"");
            holder.txtOctCnt.setText(new BigDecimal(brysrc.getOctCnt()+"")+"");
            holder.txtNovCnt.setText(new BigDecimal(brysrc.getNovCnt()+"")+"");
            holder.txtDecCnt.setText(new BigDecimal(brysrc.getDecCnt()+"")+"");
            // Unlike the months, the total goes to the BigDecimal constructor directly rather than
            // through its string, and the result is prefixed with "Total : ".
            holder.txtTotalCnt.setText("Total : " + (new BigDecimal(brysrc.getTotalCnt())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // No rows are hidden, so the count is always the size of the caller's list.
        return barikiRetailerYSReportClassArrayList.size();
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter instance. Its
     * sixteen views are found once here and reused on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtSrName;
        private final TextView txtDistr;
        private final TextView txtRetailer;
        private final TextView txtJanCnt;
        private final TextView txtJulyCnt;
        private final TextView txtFebCnt;
        private final TextView txtAugCnt;
        private final TextView txtMarchCnt;
        private final TextView txtSeptCnt;
        private final TextView txtAprCnt;
        private final TextView txtOctCnt;
        private final TextView txtMayCnt;
        private final TextView txtNovCnt;
        private final TextView txtJuneCnt;
        private final TextView txtDecCnt;
        private final TextView txtTotalCnt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtSrName = itemView.findViewById(R.id.txtSrNameCellBRYSReport);
            txtDistr = itemView.findViewById(R.id.txtDistrCellBRYSReport);
            txtRetailer = itemView.findViewById(R.id.txtRetailerCellBRYSReport);
            txtJanCnt = itemView.findViewById(R.id.txtJanCntCellBRYSReport);
            txtJulyCnt = itemView.findViewById(R.id.txtJulyCntCellBRYSReport);
            txtFebCnt = itemView.findViewById(R.id.txtFebCntCellBRYSReport);
            txtAugCnt = itemView.findViewById(R.id.txtAugCntCellBRYSReport);
            txtMarchCnt = itemView.findViewById(R.id.txtMarchCntCellBRYSReport);
            txtSeptCnt = itemView.findViewById(R.id.txtSeptCntCellBRYSReport);
            txtAprCnt = itemView.findViewById(R.id.txtAprCntCellBRYSReport);
            txtOctCnt = itemView.findViewById(R.id.txtOctCntCellBRYSReport);
            txtMayCnt = itemView.findViewById(R.id.txtMayCntCellBRYSReport);
            txtNovCnt = itemView.findViewById(R.id.txtNovCntCellBRYSReport);
            txtJuneCnt = itemView.findViewById(R.id.txtJuneCntCellBRYSReport);
            txtDecCnt = itemView.findViewById(R.id.txtDecCntCellBRYSReport);
            txtTotalCnt = itemView.findViewById(R.id.txtTotalCellBRYSReport);
        }
    }
}
