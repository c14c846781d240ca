/*
 * Supplies the rows of a spinner of GsonUserProfile entries. Both the closed view and the
 * drop-down list show the profile name and a picture. The last array entry always gets the
 * add-profile image, and each other entry gets a private or business image depending on
 * isPrivateUser. getView caches the row's views in a UserProfileViewHolder kept in the tag, while
 * getDropDownView looks the views up again on each call.
 */
package app.adapter;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserProfile;

/**
 * Adapter do Spinnera UserProfil
 */

public class UserProfileAdapter extends ArrayAdapter {

    /**
     * Used to inflate the closed spinner view in getView.
     */
    private final Context context;
    private final GsonUserProfile[] profiles;


    /**
     * Spinner Adapter
     * layout <code>LayoutIds.profileItem</code>
     */
    public UserProfileAdapter(final Context context, final GsonUserProfile[] profiles ) {
        // The array is also passed to ArrayAdapter, which takes its item count from it.
        super( context,LayoutIds.profileItem,profiles);
        this.context = context;
        this.profiles = profiles;
    }


    /**
     * The image view is looked up inside the card view, and the other views are looked up inside
     * the profile layout.
     */
    public static class UserProfileViewHolder {
        ConstraintLayout layout;

        CardView cardView;
        TextView nameView;
        ImageView imageView;
        ImageView lockView;

        public UserProfileViewHolder(View view) {
            layout = (ConstraintLayout) view.findViewById(ViewIds.profileLayout);

            cardView = (CardView) layout.findViewById(ViewIds.profileCard);
            nameView = (TextView) layout.findViewById(ViewIds.profileName);
            imageView = (ImageView) cardView.findViewById(ViewIds.profileImage);
            lockView = (ImageView) layout.findViewById(ViewIds.profileLock);
        }

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View profileView = convertView;
        if (profileView==null) {
            profileView = LayoutInflater.from(getContext()).inflate(LayoutIds.profileItem, parent, false);
        }
        CardView cardView = (CardView) profileView.findViewById(ViewIds.profileCard);
        ((TextView) profileView.findViewById(ViewIds.profileName)).setText(profiles[position].user.getProfileName());
        ImageView imageView = (ImageView) cardView.findViewById(ViewIds.profileImage);
        ImageView lockView = (ImageView) profileView.findViewById(ViewIds.profileLock);
            // Only the last index gets the add-profile image. For example, with 3 profiles,
            // position 2 shows it and positions 0 and 1 show private or business images.
            if (position == profiles.length-1) {
            imageView.setImageResource(DrawableIds.addProfile);
        } else {
            imageView.setImageResource( profiles[position].isPrivateUser() ? DrawableIds.profilePrivate : DrawableIds.profileBusiness );
        }

        return profileView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserProfileViewHolder profileViewHolder;
        View profileView = convertView;
        // Only newly inflated views get a holder, and recycled ones return it from the tag.
        if (profileView==null) {

            profileView = LayoutInflater.from(context).inflate(LayoutIds.profileItem, parent, false);
            profileViewHolder = new UserProfileViewHolder(profileView);
            profileView.setTag(profileViewHolder);
        } else {
            profileViewHolder = (UserProfileViewHolder) profileView.getTag();
        }

        profileViewHolder.nameView.setText(profiles[position].user.getProfileName());
        // Same rule as the drop-down: the last entry shows the add-profile image.
        if (position == profiles.length-1) {
            profileViewHolder.imageView.setImageResource(DrawableIds.addProfile);
        } else {
            profileViewHolder.imageView.setImageResource( profiles[position].isPrivateUser() ? DrawableIds.profilePrivate : DrawableIds.profileBusiness );
        }
        return profileView;
    }

}
