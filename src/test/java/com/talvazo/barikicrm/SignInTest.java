package com.talvazo.barikicrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.activities.RetailerListActivity;

import org.junit.Test;

public class SignInTest extends AppTestBase {

    @Test
    public void srSignsInAndLandsOnRetailerList() {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerRetailerActRetailerList);
        waitFor("retailers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
