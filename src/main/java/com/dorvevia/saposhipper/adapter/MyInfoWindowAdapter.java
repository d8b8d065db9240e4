/*
 * Builds the content area of map marker info windows from the marker's fields. It shows the title,
 * an optional snippet, a status badge chosen from the marker's tag and a distance read from the
 * marker's rotation. One view is inflated in the constructor and refilled for each marker.
 */
package com.dorvevia.saposhipper.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.model.Fulfillment;
import com.dorvevia.saposhipper.util.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Fills the contents of a map marker's info window.
 */
public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final View myContentsView;

    private Activity activity;

    public MyInfoWindowAdapter(Activity activity) {

        // Inflated once with no parent and reused for every marker, so each call sets the
        // visibility of every part again.
        myContentsView = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
        this.activity = activity;
    }

    @Override
    public View getInfoContents(Marker marker) {
        ImageView badge = myContentsView.findViewById(R.id.icon);

        TextView title = myContentsView.findViewById(R.id.title);
        title.setText(marker.getTitle());

        TextView snippetUi = myContentsView.findViewById(R.id.snippet);
        if (marker.getSnippet().length() > 0) {
            snippetUi.setVisibility(View.VISIBLE);
            snippetUi.setText(marker.getSnippet());
        } else {
            snippetUi.setVisibility(View.GONE);
        }

        // A z-index of -1 hides the badge and distance; the rotation carries the distance in km
        TextView distance = myContentsView.findViewById(R.id.distance);
        if (marker.getZIndex() == -1){
            badge.setVisibility(View.GONE);
            distance.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            distance.setVisibility(View.VISIBLE);
            distance.setText(Utils.convert1Decimal(marker.getRotation()) + " km");
        }

        // Runs after the z-index check, so a rotation of 0 hides the distance even when the badge
        // stays visible.
        if (marker.getRotation() == 0){
            distance.setVisibility(View.GONE);
        }

        // The tag holds the fulfillment status
        if (marker.getTag() != null && marker.getTag() instanceof String) {
            // Fulfillment maps the status string to both the drawable and its tint color.
            badge.setImageDrawable(ContextCompat.getDrawable(activity, Fulfillment.getDrawableForStatus((String) marker.getTag())));
            badge.setColorFilter(ContextCompat.getColor(activity, Fulfillment.getColorForStatus((String) marker.getTag())));
        }

        return myContentsView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame and fills it with the view from
        // getInfoContents.
        return null;
    }
}
