/*
 * Renders a list of VisitClass records as numbered visit-history rows. Each row shows a
 * reformatted date, one text built from the amount, pieces and comment, and a star rating. The
 * ViewHolder finds each cell's views once, onBindViewHolder fills them from the record at the
 * given position, and getItemCount reads the size of the same list.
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
import com.talvazo.barikicrm.pojo.VisitClass;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class AdapterRecyclerVisitHistory extends RecyclerView.Adapter<AdapterRecyclerVisitHistory.ViewHolder> {
    /**
     * df reads the stored 14-digit visit time: year, month, day, hour, minute, second. df1 writes
     * it for display using a 12-hour hour plus an AM/PM marker. Both use the device locale and are
     * shared by every bind, on the UI thread.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
    Context context;
    ArrayList<VisitClass> visitClassArrayList;

    public AdapterRecyclerVisitHistory(Context context, ArrayList<VisitClass> visitClassArrayList) {
        this.context = context;
        this.visitClassArrayList = visitClassArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_visit_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            VisitClass vc = visitClassArrayList.get(position);
            // Serial numbers start at one, so position 0 shows 1.
            holder.txtSno.setText((position + 1) + "");
            // An unparsable or null visit date shows as an empty date; the comment and rating are
            // still bound.
            try {
                holder.txtDate.setText(df1.format(df.parse(vc.getVisitDate())));
            } catch (Exception e) {
                holder.txtDate.setText("");
            }
            // The amount, pieces and comment are packed into one text: amount 1500, pcs 3 and
            // comment ok give Sale Amt. : 1500, Pcs : 3, ok. If the BigDecimal constructor fails
            // here, the rating setter is skipped as well.
            holder.txtComment.setText("Sale Amt. : " + new BigDecimal(vc.getAmount()) + ", Pcs : " + vc.getPcs() + ", " + vc.getComments());
            // The rating passes through its text form, so a value of 4 becomes the string 4 and
            // then 4.0f. Text that is not a number throws NumberFormatException into the outer
            // catch.
            holder.ratingCellVisitHistory.setRating(Float.valueOf(String.valueOf(vc.getRating())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the stored list each time it is asked for.
        return visitClassArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtSno;
        private final TextView txtDate;
        private final TextView txtComment;
        private final TextView txtAmount;
        private final TextView txtPcs;
        private MaterialRatingBar ratingCellVisitHistory;

        /**
         * Views are found once per inflated cell; the cast requires the view at the rating id to
         * be a MaterialRatingBar.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            txtSno = (TextView) view.findViewById(R.id.txtSnoCellVisitHistory);
            txtDate = (TextView) view.findViewById(R.id.txtDateCellVisitHistory);
            txtComment = (TextView) view.findViewById(R.id.txtCommentCellVisitHistory);
            txtAmount = (TextView) view.findViewById(R.id.txtAmountCellVisitHistory);
            txtPcs = (TextView) view.findViewById(R.id.txtPcsCellVisitHistory);
            ratingCellVisitHistory = (MaterialRatingBar) view.findViewById(R.id.ratingCellVisitHistory);
        }
    }
}
