/*
 * Checks that BaseFooterRlvAdapter adds one footer row after its data items, builds a view group
 * for that row, hands item rows to the subclass hooks, and drops the row when the footer is
 * hidden. Words fills the two abstract hooks with plain TextView rows, and word builds the Bundle
 * items they read. The single test drives the adapter directly against a RecyclerView on a live
 * activity.
 */
package cn.renrador.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseFooterRlvAdapterTest {

    /**
     * Smallest useful subclass: each item row is a bare TextView, and binding writes the item's
     * "w" string into it, so the shown text reveals which data position was bound.
     */
    static class Words extends BaseFooterRlvAdapter<Bundle> {
        @Override
        protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(data.get(position).getString("w"));
        }
    }

    /**
     * Builds one item holding its text under the key "w" that bindItemView reads.
     */
    private static Bundle word(String w) {
        Bundle b = new Bundle();
        b.putString("w", w);
        return b;
    }

    @Test
    public void footerRowIsInflatedAfterTheItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Words adapter = new Words();
        adapter.addData(Arrays.asList(word("a"), word("b")));
        // Two items plus the footer give 2 + 1 = 3 rows, with the footer at position 2.
        assertEquals(3, adapter.getItemCount());
        assertEquals(BaseFooterRlvAdapter.TYPE_FOOTER, adapter.getItemViewType(2));

        // The list serves only as the parent, so the footer layout can be inflated with its
        // context.
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(list, adapter.getItemViewType(2));
        assertTrue(footer.itemView instanceof ViewGroup);
        RecyclerView.ViewHolder item = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        adapter.onBindViewHolder(item, 1);
        assertEquals("b", ((TextView) item.itemView).getText().toString());

        // Hiding the footer removes its row, leaving just the 2 items.
        adapter.showFooter(false);
        assertEquals(2, adapter.getItemCount());
    }
}
