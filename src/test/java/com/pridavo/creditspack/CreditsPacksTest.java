/*
 * Covers prepaid balances and credits packs, reached from the drawer's second row. A seeded fleet
 * user sees two prepaid accounts, picks the middle pack, gets a cart and has a new card declined.
 * A fresh anonymous install sees one empty account and a pack choice that toggles the validate
 * button. openPrepaidAccounts and packs are the shared steps: each waits until the drawer row or
 * all three pack rows are bound before anything is clicked.
 */
package com.pridavo.creditspack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.pridavo.Host;
import com.pridavo.account.Screens;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.TransientActivity;
import com.pridavo.app.R;
import com.pridavo.order.CartActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Prepaid accounts and credits packs, reached from the drawer's prepaid row. */
@RunWith(RobolectricTestRunner.class)
public class CreditsPacksTest {

    @Test
    public void balancesThenPackToCartPaidByCardIsDeclined() {
        // Each test builds its own Host here rather than sharing a field.
        Host host = new Host();
        host.logInFromMainScreen("luc.bernard@example.fr", "Flotte2024!");
        openPrepaidAccounts(host);

        // one page a prepaid account: the personal one (with the top-up footer), then the fleet one
        String screen = host.text();
        // Each pager page shows the account name with its balance on the next line.
        assertTrue(screen, screen.contains("Mon compte personnel\n€12.50") && screen.contains("Compte Transports Bernard\n€150.00"));
        ViewPager pager = host.view(R.id.fragment_my_prepaid_account_view_pager);
        pager.setCurrentItem(1);
        host.waitUntil(() -> true);
        // Only the personal page carries the top-up footer; on the fleet page it is INVISIBLE, so
        // it keeps its space but cannot be tapped.
        assertEquals(View.INVISIBLE, host.current().findViewById(R.id.fragment_my_prepaid_account_footer).getVisibility());
        // Back on the personal page so that the footer's pack button is the one tapped.
        pager.setCurrentItem(0);
        host.tap(R.id.layout_my_prepaid_account_footer_goto_credits_pack_button);

        // the packs, cheapest first: credits offered, price paid, credits received
        RecyclerView packs = packs(host);
        // Each pack reads credits offered, label, price paid and credits received. For the middle
        // pack, 42 € buys 50 €, so 8 € are offered (50 − 42).
        assertTrue(host.text(), host.text().contains("2€\nlavages offerts\n18 €\n20 €")
                && host.text().contains("8€\nlavages offerts\n42 €\n50 €") && host.text().contains("20€\nlavages offerts\n80 €\n100 €"));
        // Position 1 is the middle pack, so the cart then shows a 50-credit pack to pay €42.00.
        packs.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.tap(R.id.fragment_credits_packs_validate_button);
        Activity cart = host.current(CartActivity.class);
        host.waitUntil(() -> host.text().contains("Pack 50 crédits") && host.text().contains("Payer €42.00"));

        // paid by a new bank card: the payment service's stand-in declines the card
        Screens.payWithNewBankCard(host, cart);
        // The declined card is seen only as this tokenization-error toast.
        host.waitUntil(() -> cart.getString(R.string.card_create_update_card_tokenization_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anonymousSeesOneEmptyAccountAndPackSelectionToggles() {
        // Done before the Host is built, so the app starts with no logged-in account.
        Host.freshInstall();
        Host host = new Host();
        // Starts the app the way the launcher does, with a MAIN intent in the LAUNCHER category.
        host.start(TransientActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        host.mainScreen();
        openPrepaidAccounts(host);
        // Without an account, only the personal prepaid account exists, so the pager holds a
        // single page.
        assertEquals(1, ((ViewPager) host.view(R.id.fragment_my_prepaid_account_view_pager)).getAdapter().getCount());
        assertTrue(host.text(), host.text().contains("Mon compte personnel\n0,00 €"));

        host.tap(R.id.layout_my_prepaid_account_footer_goto_credits_pack_button);
        RecyclerView packs = packs(host);
        View validate = host.view(R.id.fragment_credits_packs_validate_button);
        // The validate button stays disabled until a pack is chosen.
        assertFalse(validate.isEnabled());
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(validate.isEnabled());
        // the chosen pack tapped again is unchosen
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(validate.isEnabled());
    }

    private static void openPrepaidAccounts(Host host) {
        NavigationDrawerActivity drawer = host.current(NavigationDrawerActivity.class);
        // Opens the drawer directly; its menu rows are bound only after layout, hence the wait for
        // the view holder at position 1.
        drawer.showDrawerLayout(true);
        RecyclerView menu = drawer.findViewById(R.id.left_drawer_child);
        host.waitUntil(() -> menu.findViewHolderForAdapterPosition(1) != null);
        // Position 1 of the drawer menu is the prepaid row.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.waitUntil(() -> host.text().contains("Mon compte personnel"));
    }

    private static RecyclerView packs(Host host) {
        host.current(CreditsPacksActivity.class);
        RecyclerView packs = host.view(R.id.fragment_credits_packs_recycler_view);
        // Waits for all three packs and for the third holder to be bound, so a test can click any
        // position from 0 to 2.
        host.waitUntil(() -> packs.getAdapter().getItemCount() == 3 && packs.findViewHolderForAdapterPosition(2) != null);
        return packs;
    }
}
