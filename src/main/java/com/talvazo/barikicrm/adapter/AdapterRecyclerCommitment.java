/*
 * Binds each commitment record to an editable row and writes every edit straight back into the
 * record list held in the static field CommitmentActivity.tempCommitmentClassArrayList. The
 * constructor fills that field, and binding, item counting and all watchers read it.
 * onCreateViewHolder gives each row holder its own eight text watchers, attached once to the
 * editable fields. onBindViewHolder first points each watcher at the row's adapter position and
 * only then sets the field text, so the change callbacks that setText fires land on the row being
 * shown. Empty input and a stored 0 or -1 mean no value: the five decimal fields keep -1 for it,
 * the distributor and call fields keep 0, and such values show as empty text.
 */
package com.talvazo.barikicrm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.activities.CommitmentActivity;
import com.talvazo.barikicrm.pojo.CommitmentClass;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterRecyclerCommitment extends RecyclerView.Adapter<AdapterRecyclerCommitment.ViewHolder> {
    private Context context;
    /**
     * Shows a value as plain digits with no grouping and no trailing zeros: 12.0 shows as "12",
     * 12.5 as "12.5" and 0.1 as "0.1". The text a watcher reads back keeps the stored fraction.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##########");

    /**
     * The adapter keeps no list of its own; it stores the caller's list in the activity's static
     * field by reference. The adapter, its watchers and any other code reading that field
     * therefore share one list, and edits made in the rows are visible to the caller.
     */
    public AdapterRecyclerCommitment(Context context, ArrayList<CommitmentClass> tempCommitmentClassArrayList) {
        this.context = context;
        CommitmentActivity.tempCommitmentClassArrayList = tempCommitmentClassArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_commitment_layout, parent, false);
        // Each holder gets fresh watcher instances, so no watcher is shared between rows, and a
        // watcher's stored position only matters for the holder that owns it.
        return new ViewHolder(view, new LOICellCommitmentEditTextListener(), new RetailerEditTextListener(),
                new DistributorEditTextListener(), new PrimarySaleEditTextListener(), new SecondarySaleEditTextListener(),
                new OrderEditTextListener(), new CommentEditTextListener(), new CallEditTextListener());
    }

    /**
     * Every lookup uses getAdapterPosition rather than the position argument. Any exception, such
     * as an out-of-range index, is printed and ends binding early, so the fields after the failing
     * one keep whatever a recycled row showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        try {
            // cc is read once for the display-only fields; the editable fields below re-read the
            // list each time.
            final CommitmentClass cc = CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition());
            // Concatenating with "" turns a null name into the text "null" rather than throwing.
            viewHolder.txtSrName.setText("" + cc.getSrName());
            viewHolder.txtDistrName.setText("" + cc.getDistributorName());
            viewHolder.txtDistrCode.setText("" + cc.getDistributorCode());
            // decimalFormat prints a double as plain digits. For example, 15000000.0 shows as
            // "15000000" instead of the "1.5E7" that concatenation gives. Figure and target
            // fields have no watcher, so text typed into them is never stored.
            viewHolder.edtRetFigure.setText("" + decimalFormat.format(cc.getRetailer_Figure()));
            viewHolder.edtRetTarget.setText("" + decimalFormat.format(cc.getRetailer_Target()));
            viewHolder.edtPriFigure.setText("" + decimalFormat.format(cc.getPrimarySale_Figure()));
            viewHolder.edtPrimTarget.setText("" + decimalFormat.format(cc.getPrimarySale_Target()));
            viewHolder.edtSecFigure.setText("" + decimalFormat.format(cc.getSecondarySale_Figure()));
            viewHolder.edtSecTarget.setText("" + decimalFormat.format(cc.getSecondarySale_Target()));

            // The watcher must learn the position before setText, because setText fires
            // afterTextChanged at once. With a stale position left from the holder's previous row,
            // the parsed text would be written into that other record.
            viewHolder.loiCellCommitmentEditTextListener.updatePosition(viewHolder.getAdapterPosition());
            // A stored -1 or 0 counts as no value: the field is cleared and the value is set to
            // -1. Clearing the text already makes the watcher store -1, and the explicit setter
            // repeats it. For example, an LOI of 0.0 shows as an empty field and is -1 afterwards;
            // 250.0 shows as "250", which the watcher parses back to 250.0.
            if (CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getLOIValue() == -1
                || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getLOIValue() == -1.0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getLOIValue() == 0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getLOIValue() == 0.0) {
                viewHolder.edtLOICellCommitment.setText("");
                CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).setLOIValue(-1);
            } else {
                viewHolder.edtLOICellCommitment.setText(""+decimalFormat.format(CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getLOIValue()));
            }

            // Same order as for LOI: position first, then text, so the watcher's write-back hits
            // this row.
            viewHolder.retailerEditTextListener.updatePosition(viewHolder.getAdapterPosition());
            // The retailer value follows the LOI rule: -1 or 0 clears the field and stores -1.
            if (CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getRetailer_Value() == -1
                || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getRetailer_Value() == -1.0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getRetailer_Value() == 0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getRetailer_Value() == 0.0) {
                viewHolder.edtRetailer.setText("");
                CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).setRetailer_Value(-1);
            } else {
                viewHolder.edtRetailer.setText(""+decimalFormat.format(CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getRetailer_Value()));
            }

            viewHolder.distributorEditTextListener.updatePosition(viewHolder.getAdapterPosition());
            // Unlike the decimal fields, the distributor commitment falls back to 0, which matches
            // what its watcher stores for empty text. That watcher uses Integer.parseInt, so a
            // shown value such as "12" parses back to 12.
            if (CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getDistributor_Commitment() == -1
                || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getDistributor_Commitment() == -1.0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getDistributor_Commitment() == 0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getDistributor_Commitment() == 0.0) {
                viewHolder.edtDistCommitment.setText("");
                CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).setDistributor_Commitment(0);
            } else {
                viewHolder.edtDistCommitment.setText(""+decimalFormat.format(CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getDistributor_Commitment()));
            }

            viewHolder.primarySaleEditTextListener.updatePosition(viewHolder.getAdapterPosition());
            // Primary sale follows the -1 rule. For example, 1500.75 shows as "1500.75", and the
            // watcher stores 1500.75 again when the text is set.
            if (CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getPrimarySale_Value() == -1
                || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getPrimarySale_Value() == -1.0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getPrimarySale_Value() == 0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getPrimarySale_Value() == 0.0) {
                viewHolder.edtPrimarySale.setText("");
                CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).setPrimarySale_Value(-1);
            } else {
                viewHolder.edtPrimarySale.setText(""+decimalFormat.format(CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getPrimarySale_Value()));
            }

            viewHolder.secondarySaleEditTextListener.updatePosition(viewHolder.getAdapterPosition());
            // edtSecSaleName holds the secondary sale value, which follows the same -1 rule.
            if (CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getSecondarySale_Value() == -1
                || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getSecondarySale_Value() == -1.0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getSecondarySale_Value() == 0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getSecondarySale_Value() == 0.0) {
                viewHolder.edtSecSaleName.setText("");
                CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).setSecondarySale_Value(-1);
            } else {
                viewHolder.edtSecSaleName.setText(""+decimalFormat.format(CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getSecondarySale_Value()));
            }

            viewHolder.orderEditTextListener.updatePosition(viewHolder.getAdapterPosition());
            // The order value follows the same -1 rule.
            if (CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getOrderValue() == -1
                || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getOrderValue() == -1.0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getOrderValue() == 0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getOrderValue() == 0.0) {
                viewHolder.edtOrder.setText("");
                CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).setOrderValue(-1);
            } else {
                viewHolder.edtOrder.setText(""+decimalFormat.format(CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getOrderValue()));
            }

            // The comment has no empty-value marker; it is shown as stored, and setting the text
            // makes its watcher store the same string back.
            viewHolder.commentEditTextListener.updatePosition(viewHolder.getAdapterPosition());
            viewHolder.edtComment.setText(""+CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getComment());

            viewHolder.callEditTextListener.updatePosition(viewHolder.getAdapterPosition());
            // Like the distributor field, the call commitment uses 0 as its empty value and its
            // watcher parses it as an integer.
            if (CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getCall_Commitment() == -1
                || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getCall_Commitment() == -1.0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getCall_Commitment() == 0
                    || CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getCall_Commitment() == 0.0) {
                viewHolder.edtCall.setText("");
                CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).setCall_Commitment(0);
            } else {
                viewHolder.edtCall.setText(""+decimalFormat.format(CommitmentActivity.tempCommitmentClassArrayList.get(viewHolder.getAdapterPosition()).getCall_Commitment()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the shared static list, so the count follows whatever list that field holds when
     * RecyclerView asks.
     */
    @Override
    public int getItemCount() {
        return CommitmentActivity.tempCommitmentClassArrayList.size();
    }

    /**
     * Holds the row's views and its eight watchers. The watcher fields keep them reachable so that
     * onBindViewHolder can update their positions on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtSrName, txtDistrName, txtDistrCode;
        private final TextInputEditText edtLOICellCommitment, edtRetFigure, edtRetTarget, edtRetailer,
                edtPriFigure, edtPrimTarget, edtPrimarySale, edtSecFigure, edtSecTarget, edtSecSaleName,
                edtOrder, edtComment, edtDistCommitment, edtCall;
        LOICellCommitmentEditTextListener loiCellCommitmentEditTextListener;
        RetailerEditTextListener retailerEditTextListener;
        DistributorEditTextListener distributorEditTextListener;
        PrimarySaleEditTextListener primarySaleEditTextListener;
        SecondarySaleEditTextListener secondarySaleEditTextListener;
        OrderEditTextListener orderEditTextListener;
        CommentEditTextListener commentEditTextListener;
        CallEditTextListener callEditTextListener;

        /**
         * Every view is looked up once and each watcher is attached here, never during binding, so
         * rebinding a recycled holder does not stack extra listeners.
         */
        ViewHolder(View view,
                   LOICellCommitmentEditTextListener loiCellCommitmentEditTextListener,
                   RetailerEditTextListener retailerEditTextListener,
                   DistributorEditTextListener distributorEditTextListener,
                   PrimarySaleEditTextListener primarySaleEditTextListener,
                   SecondarySaleEditTextListener secondarySaleEditTextListener,
                   OrderEditTextListener orderEditTextListener,
                   CommentEditTextListener commentEditTextListener,
                   CallEditTextListener callEditTextListener) {
            super(view);
            txtSrName = view.findViewById(R.id.txtSrNameCellCommitment);
            txtDistrName = view.findViewById(R.id.txtDistrNameCellCommitment);
            txtDistrCode = view.findViewById(R.id.txtDistrCodeCellCommitment);
            edtLOICellCommitment = view.findViewById(R.id.edtLOICellCommitment);
            edtRetFigure = view.findViewById(R.id.edtRetFigureCellCommitment);
            edtRetTarget = view.findViewById(R.id.edtRetTargetCellCommitment);
            edtRetailer = view.findViewById(R.id.edtRetailerCellCommitment);
            edtPriFigure = view.findViewById(R.id.edtPriFigureCellCommitment);
            edtPrimTarget = view.findViewById(R.id.edtPrimTargetCellCommitment);
            edtPrimarySale = view.findViewById(R.id.edtPrimarySaleCellCommitment);
            edtSecFigure = view.findViewById(R.id.edtSecFigureCellCommitment);
            edtSecTarget = view.findViewById(R.id.edtSecTargetCellCommitment);
            edtSecSaleName = view.findViewById(R.id.edtSecSaleNameCellCommitment);
            edtOrder = view.findViewById(R.id.edtOrderCellCommitment);
            edtComment = view.findViewById(R.id.edtCommentCellCommitment);
            edtDistCommitment = view.findViewById(R.id.edtDistCellCommitment);
            edtCall = view.findViewById(R.id.edtCallCellCommitment);
            this.loiCellCommitmentEditTextListener = loiCellCommitmentEditTextListener;
            this.retailerEditTextListener = retailerEditTextListener;
            this.distributorEditTextListener = distributorEditTextListener;
            this.primarySaleEditTextListener = primarySaleEditTextListener;
            this.secondarySaleEditTextListener = secondarySaleEditTextListener;
            this.orderEditTextListener = orderEditTextListener;
            this.commentEditTextListener = commentEditTextListener;
            this.callEditTextListener = callEditTextListener;
            // From here on, any setText on these fields, including those in onBindViewHolder, runs
            // the matching watcher.
            edtLOICellCommitment.addTextChangedListener(loiCellCommitmentEditTextListener);
            edtRetailer.addTextChangedListener(retailerEditTextListener);
            edtPrimarySale.addTextChangedListener(primarySaleEditTextListener);
            edtSecSaleName.addTextChangedListener(secondarySaleEditTextListener);
            edtOrder.addTextChangedListener(orderEditTextListener);
            edtComment.addTextChangedListener(commentEditTextListener);
            // The distributor watcher goes on edtDistCommitment, the field that onBindViewHolder
            // fills with the distributor commitment.
            edtDistCommitment.addTextChangedListener(distributorEditTextListener);
            edtCall.addTextChangedListener(callEditTextListener);
        }
    }

    /***********
     * LOI Cell
     ************/
    private class LOICellCommitmentEditTextListener implements TextWatcher {
        /**
         * Adapter position of the row this watcher writes to. It is 0 until onBindViewHolder calls
         * updatePosition, and it is replaced each time the holder is rebound.
         */
        private int position;

        /**
         * Must run before the field's text is set during binding; otherwise the write-back goes to
         * the previous row.
         */
        void updatePosition(int position) {
            this.position = position;
        }

        /**
         * Left empty; only afterTextChanged stores anything.
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Reads the whole text after each change: non-empty text is parsed as a double and stored,
         * and empty text stores -1. Text that Double.parseDouble rejects, such as a lone "-" or
         * ".", throws, is caught and leaves the previous value in place. Typing "-5" therefore
         * stores nothing at "-" and -5.0 at "-5". An entry of "0" is stored as 0.0 but shows as
         * empty, and becomes -1 on the next bind.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (!editable.toString().isEmpty()) {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setLOIValue(Double.parseDouble(editable.toString()));
                } else {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setLOIValue(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**********
     * Retailer
     ********************/
    private class RetailerEditTextListener implements TextWatcher {
        /**
         * Row index for Retailer_Value writes, set by onBindViewHolder before the text is set.
         */
        private int position;

        void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Parses like the LOI watcher but writes Retailer_Value: "3" stores 3.0, and empty text
         * stores -1.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (!editable.toString().isEmpty()) {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setRetailer_Value(Double.parseDouble(editable.toString()));
                } else {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setRetailer_Value(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*******
     * Distributor
     **********/
    private class DistributorEditTextListener implements TextWatcher {
        /**
         * Row index for Distributor_Commitment writes, set by onBindViewHolder before the text is
         * set.
         */
        private int position;

        void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Uses Integer.parseInt, so only whole numbers are stored: "40" stores 40 and empty text
         * stores 0. "40.5" or a number beyond int range throws, is caught and keeps the old value.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (!editable.toString().isEmpty()) {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setDistributor_Commitment(Integer.parseInt(editable.toString()));
                } else {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setDistributor_Commitment(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***************
     * Primary Sale
     **********************/
    private class PrimarySaleEditTextListener implements TextWatcher {
        /**
         * Row index for PrimarySale_Value writes, set by onBindViewHolder before the text is set.
         */
        private int position;

        void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Stores the parsed double in PrimarySale_Value, or -1 when the text is empty; unparseable
         * text is printed and ignored.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (!editable.toString().isEmpty()) {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setPrimarySale_Value(Double.parseDouble(editable.toString()));
                } else {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setPrimarySale_Value(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**********
     * Secondary Sale
     *****************************/
    private class SecondarySaleEditTextListener implements TextWatcher {
        /**
         * Row index for SecondarySale_Value writes, set by onBindViewHolder before the text is
         * set.
         */
        private int position;

        void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Same rule for SecondarySale_Value: "2.5" stores 2.5, empty text stores -1, and a parse
         * failure keeps the old value.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (!editable.toString().isEmpty()) {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setSecondarySale_Value(Double.parseDouble(editable.toString()));
                } else {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setSecondarySale_Value(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*******
     * Order
     **************/
    private class OrderEditTextListener implements TextWatcher {
        /**
         * Row index for OrderValue writes, set by onBindViewHolder before the text is set.
         */
        private int position;

        void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Same rule for OrderValue: parsed double, -1 when empty, and the old value kept on a
         * parse failure.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (!editable.toString().isEmpty()) {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setOrderValue(Double.parseDouble(editable.toString()));
                } else {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setOrderValue(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /********
     * Comment
     ***************/
    private class CommentEditTextListener implements TextWatcher {
        /**
         * Row index for comment writes, set by onBindViewHolder before the text is set.
         */
        private int position;

        void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Stores the text as typed. The empty branch stores "" as well, so both branches store the
         * current text.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (!editable.toString().isEmpty()) {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setComment("" + editable.toString());
                } else {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setComment("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*****
     * Call
     ***********/
    private class CallEditTextListener implements TextWatcher {
        /**
         * Row index for Call_Commitment writes, set by onBindViewHolder before the text is set.
         */
        private int position;

        void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Parses with Integer.parseInt like the distributor watcher: "7" stores 7, empty text
         * stores 0, and "7.5" is caught and ignored.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (!editable.toString().isEmpty()) {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setCall_Commitment(Integer.parseInt(editable.toString()));
                } else {
                    CommitmentActivity.tempCommitmentClassArrayList.get(position).setCall_Commitment(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
