package com.pridavo.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.app.R;
import com.pridavo.order.CartActivity;
import com.pridavo.services.documents.PridavoDocument;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A station's page, its deals in the cart and the favourite toggle. */
@RunWith(RobolectricTestRunner.class)
public class StationDetailsTest {

    private final Host host = new Host();

    @Test
    public void stationPageDealsCartAndFavourite() {
        NavigationDrawerActivity drawer = host.logInFromMainScreen("claire.martin@example.fr", "Lavage2024!");
        PridavoDocument document = Host.document(drawer);
        drawer.startActivity(StationDetailsActivity.makeIntent(drawer, document, "101"));
        host.current(StationDetailsActivity.class);
        RecyclerView list = host.view(R.id.station_details_recycler_view_program);
        host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);

        // header: address and the week's hours; then programs by type with prices before and after
        String header = rowText(list, 0);
        assertTrue(header, header.contains("12 rue de Bercy") && header.contains("75012 Paris") && header.contains("13:00 - 16:00"));
        assertEquals("Portique Essentiel|Aspirateur offert|Lavage au portique, séchage inclus.|€7.65|€9.00|", rowText(list, 2));
        assertEquals("Haute pression 5 min|Prélavage, lavage haute pression et rinçage.|€3.00|€4.00|", rowText(list, 4));
        assertEquals("", footer());

        // 2 x Portique Essentiel, then 1 x Haute pression 5 min: the footer counts and totals them;
        editDeal(list, 2, +1);
        host.waitUntil(() -> footer().startsWith("€15.30|x2|"));
        assertTrue(rowText(list, 2).endsWith("€9.00|x2|"));
        editDeal(list, 4, 0);
        // the account's voucher for this program makes it free
        host.waitUntil(() -> footer().startsWith("€15.30|x3|Offert x1|"));
        // the Portique taken out again (quantity down to 0 deletes it)
        editDeal(list, 2, -2);
        host.waitUntil(() -> footer().startsWith("€0.00|x1|Offert x1|"));
        assertFalse(rowText(list, 2).contains("x2"));

        // the favourite toggle goes to the account on the server, and back
        boolean favourite = favouriteOnServer(document);
        tapFavourite(list);
        host.waitUntil(() -> favouriteOnServer(document) != favourite);
        tapFavourite(list);
        host.waitUntil(() -> favouriteOnServer(document) == favourite);

        host.tap(R.id.cart_info_go_to_cart);
        host.current(CartActivity.class);
        host.waitUntil(() -> host.text().contains("Haute pression 5 min"));
        host.settle(2000); // lets the cart screen finish its requests before it closes
        host.back();
    }

    /** Opens the deal editor of the row, presses + (or - for a negative step) and validates. */
    private void editDeal(RecyclerView list, int position, int steps) {
        list.scrollToPosition(position);
        host.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.carwash_deal_button_add).performClick();
        host.waitUntil(() -> true);
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int i = 0; i < Math.abs(steps); i++) {
            sheet.findViewById(steps > 0 ? R.id.cart_item_editor_increase_quantity_button
                    : R.id.cart_item_editor_decrease_quantity_button).performClick();
        }
        sheet.findViewById(R.id.cart_item_editor_validate_button).performClick();
        host.waitUntil(() -> true);
    }

    private String footer() {
        View footer = host.current().findViewById(R.id.station_details_footer_cart_info);
        StringBuilder out = new StringBuilder();
        if (footer.isShown()) collect(footer, out);
        return out.toString();
    }

    private void tapFavourite(RecyclerView list) {
        list.scrollToPosition(0);
        host.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        View add = header.findViewById(R.id.station_add_to_favorite);
        (add.getVisibility() == View.VISIBLE ? add : header.findViewById(R.id.station_remove_from_favorite)).performClick();
        host.waitUntil(() -> true);
    }

    /** Whether the account the server answers with holds station 101 among its favourites. */
    private boolean favouriteOnServer(PridavoDocument document) {
        AtomicReference<List<String>> ids = new AtomicReference<>();
        document.readMe().then((com.selvara.promises.Promise.OnResult<com.pridavo.services.models.User>) user -> ids.set(user.getFavoriteStationsIdsList()));
        host.waitUntil(() -> ids.get() != null);
        return ids.get().contains("101");
    }

    /** The texts of the list's row at the position, scrolled into view. */
    public static String rowText(Host host, RecyclerView list, int position) {
        list.scrollToPosition(position);
        host.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        StringBuilder out = new StringBuilder();
        collect(list.findViewHolderForAdapterPosition(position).itemView, out);
        return out.toString();
    }

    private String rowText(RecyclerView list, int position) {
        return rowText(host, list, position);
    }

    public static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
