/*
 * Binds a list of string maps to leaderboard rows. getCount reports the list size. getView
 * inflates leaderboard_row_layout and fills the name, score and rank labels from the map keys
 * defined in ParentActivity. It then applies the Chewy font from assets and starts an asynchronous
 * Glide load of a profile picture whose URL is built from the PROFILEIMAGE value.
 */
package com.calledex.buddyhands.classes;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calledex.buddyhands.R;
import com.calledex.buddyhands.activities.ParentActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context context;
    LayoutInflater inflater;
    ArrayList<HashMap<String, String>> data;
    /**
     * Overwritten by each getView call, so it holds only the map of the row bound most recently.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();

    public ListViewAdapter(Context context,
                           ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data = arraylist;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are reached only by position inside getView; getItem and getItemId expose no row
        // object or id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Declare Variables
        TextView tv_uname,tv_score,tv_no;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call, whether or not convertView is supplied.
        View itemView = inflater.inflate(R.layout.leaderboard_row_layout, parent, false);

        // Get the record for this position
        resultp = data.get(position);

        //Font
        Typeface CustomFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/Chewy.ttf");

        tv_uname = (TextView) itemView.findViewById(R.id.leaderboardrow_tv_uname);
        tv_score = (TextView) itemView.findViewById(R.id.leaderboardrow_tv_score);
        tv_no = (TextView) itemView.findViewById(R.id.leaderboardrow_tv_no);
        ImageView profileImage = (ImageView) itemView.findViewById(R.id.leaderboardrow_iv_profileimage);

        // Capture position and set results to the TextViews
        tv_uname.setText(resultp.get(ParentActivity.USERNAME));
        tv_score.setText(resultp.get(ParentActivity.STRIKE));
        // The rank shows as the COUNT value plus a dot, so "3" becomes "3.". A missing key makes
        // HashMap.get return null, and the label then reads "null.".
        tv_no.setText(resultp.get(ParentActivity.COUNT) + ".");

        // Set fonts
        tv_uname.setTypeface(CustomFont);
        tv_score.setTypeface(CustomFont);
        tv_no.setTypeface(CustomFont);

        //Profile image
        String imgUrl = ("https://graph.facebook.com/v2.3/" + resultp.get(ParentActivity.PROFILEIMAGE) + "/picture?type=large");

        // Glide loads off the main thread and center-crops the picture to a square whose sides
        // both equal profile_image_dimens in pixels. It caches the transformed result on disk, so
        // later loads skip the resize.
        Glide
                .with(context)
                .load(imgUrl)
                .centerCrop()
                .override((int) context.getResources().getDimension(R.dimen.profile_image_dimens), (int) context.getResources().getDimension(R.dimen.profile_image_dimens))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(profileImage);

        return itemView;
    }
}
