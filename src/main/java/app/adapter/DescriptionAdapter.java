/*
 * Lists the titles of a fixed GsonDescription array in a RecyclerView and sends each tap to
 * ActivityMain according to the row's content. A row whose title equals the localized developer
 * title gets the id "DEVELOPER" and opens as a description. Otherwise a row with a non-empty body
 * opens as a description. A row with no body but with subs opens an info list of those subs, and a
 * row with neither is only reported to the log. A null array yields no rows.
 */
package app.adapter;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import log.AppLog;

/**
 * Adapter konfigurujacy layouty<br>
 * <i>bind</i> dane z modelu do pol tekstowych
 */

public class DescriptionAdapter extends RecyclerView.Adapter<DescriptionAdapter.DescriptionViewHolder> {

    class DescriptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;

        DescriptionViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(ViewIds.title);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Indexes the array with the position at tap time.
            GsonDescription description = descriptions[getAdapterPosition()];
            // Compares against a localized string, so the match follows the current app language.
            if (activity.getString(StringIds.developerTitle).equals(description.title)) {
                // Sets the id on the array element itself, so the change stays on that object
                // after this tap.
                description.id = "DEVELOPER";
                activity.openDescription(description);
                return;

            }
            // The body is checked before the subs, so a row that has both opens as a description.
            if (description.body == null || description.body.length == 0) {

                if (description.subs == null || description.subs.length == 0) {
                    AppLog.report("empty subs");
                } else {
                    activity.openInfoList(description.title, description.subs);
                }
            } else {
                activity.openDescription(description);
            }
        }
    }

    private final ActivityMain activity;

    private final GsonDescription[] descriptions;

    /**
     * Bind DescriptionViewHolder
     * bind title
     */
    public void bindDescription(DescriptionViewHolder holder, int i) {
        // Only the title is bound; body and subs are used only when the row is tapped.
        GsonDescription description = descriptions[i];
        holder.titleView.setText(description.title);

    }

    /**
     * Tworzy DescriptionViewHolder
     * zwraca holder klasy <code>RecyclerView.ViewHolder</code>(abstract)
     */

    @Override
    public DescriptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        int res = LayoutIds.descriptionItem;
        View view = layoutInflater.inflate(res, viewGroup, false);
        return new DescriptionViewHolder(view);
    }


    public DescriptionAdapter(ActivityMain activity, GsonDescription[] descriptions) {
        this.activity = activity;
        this.descriptions = descriptions;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return descriptions == null ? 0 : descriptions.length;
    }

    @Override
    public void onBindViewHolder(DescriptionViewHolder holder, int position) {
        bindDescription(holder, position);
    }
}
