/*
 * Shows each stored card's mask in a RecyclerView. On a tap it turns the card back into its
 * database id and hands that id to the CardSelectListener. The list arrives only through setCards.
 * The holder reads the adapter's current list at click time, so a tap resolves against the most
 * recently set list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import java.util.ArrayList;
import java.util.List;

import app.card.Card;
import app.res.ViewIds;
import listener.CardSelectListener;

/**
 * Lists the stored bank cards by their masks. Tapping a row picks that card by the id its token
 * has in the card table.
 */
public class StoredCardAdapter extends RecyclerView.Adapter<StoredCardAdapter.CardViewHolder> {
    private final ActivityMain activity;
    private final int itemLayoutRes;
    private final CardSelectListener listener;
    /**
     * Starts empty, so getItemCount returns 0 until setCards is first called.
     */
    private List<Card> cards = new ArrayList<>();

    class CardViewHolder extends RecyclerView.ViewHolder {
        private final TextView maskText;

        CardViewHolder(View view) {
            super(view);
            maskText = view.findViewById(ViewIds.cardMask);
            // The position is read when the row is tapped, not when it is bound. The card's token
            // is then looked up in the card table to get the row id the listener expects.
            view.setOnClickListener(v -> listener.onCardSelected(AppDatabase.getInstance(activity).cardDao()
                    .getByToken(cards.get(getAdapterPosition()).getToken()).getId()));
        }
    }

    public StoredCardAdapter(ActivityMain activity, int itemLayoutRes, CardSelectListener listener) {
        this.activity = activity;
        this.itemLayoutRes = itemLayoutRes;
        this.listener = listener;
    }

    public void setCards(List<Card> cards) {
        // Copies the list, so later changes to the caller's list do not show until setCards runs
        // again. notifyDataSetChanged then rebinds every row.
        this.cards = new ArrayList<>(cards);
        notifyDataSetChanged();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        holder.maskText.setText(cards.get(position).getMask());
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
