/*
 * Shows the visit history of the retailer whose mobile number arrives in the "MobileNo" extra.
 * onCreate inflates the layout, asks DBHelper for that number's visits and hands the result
 * straight to the history adapter.
 */
package com.talvazo.barikicrm.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.adapter.AdapterRecyclerVisitHistory;
import com.talvazo.barikicrm.database.DBHelper;

/**
 * Lists the visits of one retailer, newest first. Opened from a retailer row with the extras
 * "MobileNo" and "IsBarikiRetailer".
 */
public class VisitDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_detail);
        // Only MobileNo is read here. If the extra is missing, getStringExtra returns null and
        // that null is what reaches getAllVisitsByMobileNo.
        String mobileNo = getIntent().getStringExtra("MobileNo");
        RecyclerView recyclerVisit = (RecyclerView) findViewById(R.id.recyclerActVisitDetail);
        recyclerVisit.setAdapter(new AdapterRecyclerVisitHistory(this, new DBHelper(this).getAllVisitsByMobileNo(mobileNo)));
    }
}
