/*
 * Shows one card per sales representative row with visit counts, pieces, amount and primary sales,
 * and lets the list be narrowed by a text search on name or user code. The adapter keeps two
 * lists: the full list from the caller, and the displayed list that getItemCount and
 * onBindViewHolder read. The filter builds a new displayed list off the main thread, swaps it in
 * when publishing, and then redraws every row. A tap on a row passes that row's position in the
 * displayed list to the callback.
 */
package com.talvazo.barikicrm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.interfaces.ItemTypeCallBack;
import com.talvazo.barikicrm.pojo.AsmWiseSrClass;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class AdapterRecyclerAsmWiseSr extends RecyclerView.Adapter<AdapterRecyclerAsmWiseSr.ViewHolder> implements Filterable {
    Context context;
    /**
     * Held by reference, not copied; every filter pass scans this list.
     */
    ArrayList<AsmWiseSrClass> asmWiseSrArrayList;
    /**
     * Starts as the same list object as the full list and is replaced by each filter result. Every
     * position the adapter hands out indexes this list.
     */
    public ArrayList<AsmWiseSrClass> filterAsmWiseSrArrayList;
    ItemTypeCallBack itemTypeCallBack;
    /**
     * Day of the month, from 1 to 31, used as the divisor for the average visit column.
     */
    int day =1;
    public AdapterRecyclerAsmWiseSr(Context context, ArrayList<AsmWiseSrClass> asmWiseSrArrayList, ItemTypeCallBack itemTypeCallBack) {
        this.context = context;
        this.asmWiseSrArrayList = asmWiseSrArrayList;
        this.filterAsmWiseSrArrayList=this.asmWiseSrArrayList;
        this.itemTypeCallBack=itemTypeCallBack;
        Calendar c = Calendar.getInstance();
        // Read once here from the default Calendar, so the divisor stays fixed for the adapter's
        // life. Because it is at least 1, the average never divides by zero; for example, on the
        // 15th a visit count of 45 is divided by 15.
        day =c.get(Calendar.DAY_OF_MONTH);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_asm_wise_sr_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            AsmWiseSrClass awsc=filterAsmWiseSrArrayList.get(position);
            // Name and code are joined by a dash, so a name "North" with code "S12" shows as
            // "North-S12".
            holder.txtSrName.setText(awsc.getSrName()+"-"+awsc.getUser_Code());
            holder.txtCity.setText(awsc.getUser_WorkArea());
            holder.txtNoOfVisit.setText(awsc.getNoOfVisit()+"");
            holder.txtDueVisit.setText(awsc.getPendingVisitCount()+"");
            // average visits per day elapsed in the current month
            holder.txtAvgVisit.setText((awsc.getNoOfVisit()/day)+"");
            holder.txtPcs.setText(awsc.getPcs()+"");
            holder.txtAmount.setText(BigDecimal.valueOf(awsc.getAmount())+"");
            holder.txtPrimarySales.setText(awsc.getPriSales()+"");

            // The tag holds the position at bind time, and the click handler reads it back from
            // the view. It indexes the displayed, filtered list, not the full list.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemTypeCallBack.itemTypeCallBack((Integer) v.getTag());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after a filter the count drops to the number of matches.
        return filterAsmWiseSrArrayList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call. It keeps no state of its own and reads the
        // adapter's fields directly.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint must be non-null. An empty string restores the full list.
                // Otherwise a row matches when its SR name or user code contains the text,
                // ignoring case. Both fields must be non-null on every row.
                // The result goes only into FilterResults: this runs on the filter thread, and the
                // list the rows read from is swapped in publishResults, on the main thread.
                String charString = constraint.toString();
                ArrayList<AsmWiseSrClass> resultList;
                if (charString.isEmpty()) {
                    resultList = asmWiseSrArrayList;
                } else {
                    ArrayList<AsmWiseSrClass> filteredList = new ArrayList<>();
                    for (AsmWiseSrClass awsc : asmWiseSrArrayList) {
                        if (awsc.getSrName().toLowerCase().contains(charString.toLowerCase()) || awsc.getUser_Code().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(awsc);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering only ever stores an ArrayList of rows in
                // values.
                filterAsmWiseSrArrayList = (ArrayList<AsmWiseSrClass>) results.values;
                // The whole list is redrawn, because the new result can differ from the old one in
                // any row.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Static, so holders keep no reference to the adapter. The views are looked up once here and
     * reused each time the holder is rebound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtSrName;
        private final TextView txtCity;
        private final TextView txtNoOfVisit;
        private final TextView txtDueVisit;
        private final TextView txtAvgVisit;
        private final TextView txtPcs;
        private final TextView txtAmount;
        private final TextView txtPrimarySales;
        private final LinearLayout llMain;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llMain=itemView.findViewById(R.id.llMainCellAsmWiseSr);
            txtSrName=itemView.findViewById(R.id.txtSrNameCellAsmWiseSr);
            txtCity=itemView.findViewById(R.id.txtCityCellAsmWiseSr);
            txtNoOfVisit=itemView.findViewById(R.id.txtNoOfVisitCellAsmWiseSr);
            txtDueVisit=itemView.findViewById(R.id.txtDueVisitCellAsmWiseSr);
            txtAvgVisit=itemView.findViewById(R.id.txtAvgVisitCellAsmWiseSr);
            txtPcs=itemView.findViewById(R.id.txtPcsCellAsmWiseSr);
            txtAmount=itemView.findViewById(R.id.txtAmountCellAsmWiseSr);
            txtPrimarySales=itemView.findViewById(R.id.txtPrimarySalesCellAsmWiseSr);
        }
    }
}
