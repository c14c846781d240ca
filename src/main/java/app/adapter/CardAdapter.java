/*
 * Shows stored payment cards in a RecyclerView, each row with the card mask, a delete button and a
 * switch that marks one card as the chosen one in CardPrefs. bindCard decides whether the switch
 * is shown from CardPrefs support and the cardTypes list. It also sets selectedPosition by
 * matching each row's mask against the card number read through AppPrefs, and the switch handler
 * later updates that shared field. A delete tap asks for confirmation through the activity dialog,
 * sends a delete request, and only on an OK status removes the card from the database, the list
 * and the view. Any other tap on the row passes the card id to the CardSelectListener, and rows
 * appear only after setCards has been called.
 */
package app.adapter;

import app.res.DrawableIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.net.ApiClient;
import app.net.ApiResponse;
import app.card.Card;
import app.taxi.util.AppPrefs;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import listener.CardSelectListener;

import com.android.volley.Response;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPaymentInfo;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import java.util.ArrayList;
import java.util.List;

import app.payment.CardPrefs;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    /**
     * -1 means no row is selected. It is set during bind when a row's mask equals the stored card
     * number, and cleared when that row is switched off.
     */
    private int selectedPosition = -1;

    private final int itemLayoutRes;
    /**
     * Holds Card objects. setCards replaces it with a new ArrayList built from the given list, so
     * later changes to the caller's list are not seen here.
     */
    private ArrayList cards;
    /**
     * Raw list of String type names. bindCard compares each card's type to these with equals, so
     * matching is exact and case-sensitive.
     */
    private List cardTypes;
    /**
     * Receives the id of the card whose row was tapped outside the delete button.
     */
    private CardSelectListener listener;

    /**
     * Casts without a check, so every element must be a Card, and an index outside 0..size-1
     * throws.
     */
    public Card getCard(int position) {
        return (Card) cards.get(position);
    }

    class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView maskText;
        private View deleteView;
        private final SwitchCompat cardSwitch;

        /**
         * Runs after the user confirms the dialog, with the position read at that moment.
         */
        private void requestDelete(int position) {


            // Looks the card up again in the database by the token of the row's card, so the
            // request and the later delete both use the stored record.
            final Card card = AppDatabase.getInstance(activity).cardDao().getByToken(getCard(position).getToken());

            // The request carries an empty first field plus the stored type, token, mask and
            // expiry.
            GsonPaymentInfo info = new GsonPaymentInfo("", card.getType(),card.getToken(), card.getMask(), card.getExp());
            // A server reply goes to handleDeleteResult, and a network failure goes to the
            // activity's error handler.
            ApiClient.deletePaymentInfo(info,
                    new Response.Listener<ApiResponse>() {
                        @Override
                        public void onResponse(final ApiResponse response) {
                            handleDeleteResult(card,position,response);
                        }
                    }, activity::onVolleyError);
        }

        /**
         * Changes nothing unless the activity reports no error and the status is present and OK,
         * so a failed delete leaves the row and the database entry in place.
         */
        private void handleDeleteResult(Card card,int position,ApiResponse response) {
            if (activity.hasResponseError(response) ) return;
            if ( response.getStatus()==null || !response.getStatus().isOk() ) {
                return;
            }
            // The database row is deleted first, then the list entry, then the views are told
            // about the removal.
            AppDatabase.getInstance(activity).cardDao().delete(card);
            cards.remove(position);
            CardAdapter.this.notifyItemRemoved(position);
            // Rebinds the rows after the removed one so that their holders pick up their new
            // positions.
            CardAdapter.this.notifyItemRangeChanged(position, cards.size());
            // Clears the registered flag in AppPrefs after any successful card delete.
            AppPrefs.setAdyenRegistered(false);

        }

        /**
         * Uses the holder's current adapter position, not the index it was bound with, so a row
         * that moved is still resolved correctly.
         */
        private void onSwitchToggled( CompoundButton button ,boolean isChecked) {

                //------------------------Obsluga Switcha ------------------------
                int pos = getAdapterPosition();
                onSwitchChecked(button, pos, isChecked);


        }

        /**
         * Obsluga klikniecia: usuniecie karty albo wybor karty
         *
         * @param view
         */
        @Override
        public void onClick(View view) {


            // The delete button and the whole row share this listener, and the view id tells them
            // apart.
            if (view.getId() == ViewIds.deleteButton) {
                //--------------wcisnieto z trasha--------------------

                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The position is read when the user confirms, not when the dialog was
                        // opened.
                        requestDelete(getAdapterPosition());
                        return;

                    }
                };
                // The cancel button has no listener, so only the confirm button leads to a delete
                // request.
                activity.showDialogWithResIds(StringIds.deleteCardTitle, StringIds.deleteCardMessage, android.R.string.cancel, null, StringIds.deleteCardConfirm, clickListener);
            } else {

                // Any tap outside the delete button selects the card by its id.
                listener.onCardSelected(((Card) cards.get(getAdapterPosition())).getId());
            }

            return;
        }

        private CardViewHolder(View view) {
            super(view);
            maskText = (TextView) view.findViewById(ViewIds.cardMask);
            deleteView = view.findViewById(ViewIds.deleteButton);
            // Both the delete button and the row register this holder, so onClick must tell them
            // apart by id.
            deleteView.setOnClickListener(this);
            view.setOnClickListener(this);
            cardSwitch = (SwitchCompat) view.findViewById(ViewIds.cardSwitch);
            {

                // Replaces the switch thumb with a drawable loaded through the activity.
                Drawable thumb = ContextCompat.getDrawable(activity, DrawableIds.switchThumb);

                cardSwitch.setThumbDrawable(thumb);
            }
        }
    }

    /**
     * Position -1 is ignored. Checking a switch needs CardPrefs to be available; otherwise the
     * switch is turned back off and activation is requested. Unchecking clears the stored card
     * and the selection only for the selected row.
     */
    private void onSwitchChecked(CompoundButton button ,int position, boolean isChecked) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        if (isChecked) {

            if (CardPrefs.isAvailable(activity)) {
                // Keeps the old selection and asks its row to rebind, so that bindCard turns its
                // switch off. For example, with row 0 selected and row 2 checked, temp is 0,
                // selectedPosition becomes 2, and row 0 rebinds unchecked.
                if (selectedPosition != position) {
                    int temp = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(temp);
                }

                // Stores the mask of the checked card as the chosen card, then confirms with a
                // long toast.
                CardPrefs.getInstance().setCard(activity, ((Card) cards.get(position)).getMask());
                Toast.makeText(activity, StringIds.cardSelected, Toast.LENGTH_LONG).show();
            } else {
                // Unchecking fires the switch listener again with isChecked false, and this method
                // then runs its unchecked branch.
                button.setChecked(false);
                CardPrefs.requestActivation(activity);
            }
        } else {
            // Unchecking a row that is not the selected one leaves the stored card alone.
            if (position == selectedPosition) {
                CardPrefs.getInstance().clearCard(activity);
                selectedPosition = -1;
            }
        }


    }

    /**
     * Used as the context for databases, dialogs, drawables and toasts, and as the target for
     * request errors.
     */
    private final ActivityMain activity;


    /**
     * Sets the mask text, the switch visibility and the switch state for one row, and may update
     * selectedPosition as a side effect.
     */
    public void bindCard(CardViewHolder holder, int i) {
        holder.maskText.setText(((Card) cards.get(i)).getMask());
        // The switch is shown only where CardPrefs supports it and the card type appears in the
        // list passed as cardTypes.
        boolean hceSupported = CardPrefs.isSupported(activity);
        int switchVisibility = View.GONE;
        if ( hceSupported ) {
            for (String type : (List<String>) cardTypes) {
                if (type.equals(((Card) cards.get(i)).getType())) {
                    switchVisibility = View.VISIBLE;
                    break;
                }
            }
        }
        holder.cardSwitch.setVisibility(switchVisibility);
        // Reads the stored card number through CardPrefs from the value kept in AppPrefs.
        String cardNum = CardPrefs.getCardNumber(AppPrefs.getTaxicardHce());

        // Any row whose mask equals the stored number becomes the selection. If several rows
        // match, the one bound last wins.
        if (((Card) cards.get(i)).getMask().equals(cardNum)) {
            selectedPosition = holder.getAdapterPosition();
        }

        // Recycled holders are set in both directions, so a reused switch does not keep the state
        // of its previous row. The listener is attached only afterwards, so binding selects nothing.
        holder.cardSwitch.setOnCheckedChangeListener(null);
        holder.cardSwitch.setChecked(holder.getAdapterPosition() == selectedPosition);
        holder.cardSwitch.setOnCheckedChangeListener((button, isChecked) -> holder.onSwitchToggled(button, isChecked));
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Uses the layout resource passed to the constructor, so callers choose the row layout.
        int res = itemLayoutRes;
        View view = layoutInflater.inflate(res, viewGroup, false);
        return new CardViewHolder(view);
    }

    /**
     * cards stays null until setCards is called, and until then getItemCount returns 0.
     */
    public CardAdapter(ActivityMain activity, int itemLayoutRes, List cardTypes, CardSelectListener listener) {
        this.activity = activity;
        this.itemLayoutRes = itemLayoutRes;
        this.cardTypes = cardTypes;
        this.listener = listener;
    }

    public void setCards(List cards) {
        this.cards = new ArrayList(cards);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        bindCard(holder, position);
    }


}
