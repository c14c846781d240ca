package app.adapter;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.net.RequestFactory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonCoupon;

/**
 * COUPON ADAPTER
 * czesc modułu <code>RecyclerView</code>.<br>
 * Odpowiada za konfiguracje layoutow.<br>
 * {@link CouponViewHolder}
 * Zwraca layout <code>CouponViewHolder</code>.
 * {@link RecyclerView.Adapter}
 * Klasa głowna
 */

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {


    /**
     * {@link CouponViewHolder}
     * opisuje strukture grupy widokow.
     * {@link RecyclerView.ViewHolder}
     * klasa array holder
     */
    class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView descriptionView;
        private TextView expirationView;

        /**
         * <code>onClick func</code>
         * klikniecie nie wywoluje zadnej akcji
         *
         * @param view - kliknieta pozycja
         */
        @Override
        public void onClick(View view) {
        }

        /**
         * <code>super(view)</code> - argument przekazywany do klasy rodzica, view jest przekazywany do rodzica.
         *
         * @param view - widok pozycji
         * @parent RecyclerView.ViewHolder(abstract)
         * Konstruktor -
         * opcja <code>super(View view)</code>
         */
        private CouponViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(ViewIds.title);
            descriptionView = (TextView) view.findViewById(ViewIds.subtitle);
            expirationView = (TextView) view.findViewById(ViewIds.expiration);

            // Registering the listener makes the row clickable, but the handler above starts
            // nothing.
            view.setOnClickListener(this);
        }
    }

    /**
     * May be null. getItemCount then returns 0 and bindCoupon is never reached.
     */
    private GsonCoupon[] coupons;

    public CouponAdapter(GsonCoupon[] coupons) {
        // Goes through setCoupons, so the constructor and later updates follow the same path,
        // including the refresh.
        setCoupons(coupons);
    }


    /**
     * void onCreateViewHolder() Na tym etapie wybierany jest LayoutIds.couponItem<br>
     * Res logic
     * {@link RecyclerView.ViewHolder}
     * {@link View}
     *
     * @param parent
     * @param viewType
     */
    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        int res = LayoutIds.couponItem;
        View view = layoutInflater.inflate(res, parent, false);
        return new CouponViewHolder(view);
    }

    /**
     * @param coupons <code>GsonCoupon</code><br>
     * <code>set Coupon</code> - ustawia liste i odswieza widok
     */
    public void setCoupons(GsonCoupon[] coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.length;
    }

    /**
     * void onBindViewHolder()<br>
     *     Bind dane z modelu do view
     * <code>bindCoupon()</code>
     * odnosi sie do <code>onCreateViewHolder()</code>
     */
    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position ) {
        bindCoupon( holder, position );
    }

    /**
     * {@link CouponViewHolder} Strukura Grupy View.
     * {@link GsonCoupon} Modelarz danych
     * {@link RequestFactory} formatowanie daty wygasniecia
     * @param holder
     * @param pos
     */
    public void bindCoupon( CouponViewHolder holder, final int pos ) {
        // pos always comes from a position below getItemCount, so coupons is non-null here.
        GsonCoupon coupon = coupons[pos];



        holder.titleView.setText( coupon.title );
        holder.descriptionView.setText( coupon.description );
        // The expiration is shown exactly as RequestFactory.formatTime renders it.
        holder.expirationView.setText( RequestFactory.formatTime( coupon.expiration ) );
    }

}
