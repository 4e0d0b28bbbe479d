/*
 * Shows the selected search result on a map, along with its phone and email. A local broadcast
 * triggers each update. The receiver fills the text fields, then geocodes the result's address
 * into jittered coordinates stored in SearchState, then waits for the map and drops a single
 * marker at those coordinates. The receiver is registered from onCreate to onDestroy, while the
 * map view is built in onCreateView, so it relies on the broadcast arriving after the view exists.
 * One click target broadcasts a request for the next page and the other opens a link from
 * resources.
 */
package org.dortelin.email.search_by_email.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Random;

import org.dortelin.email.search_by_email.R;
import org.dortelin.email.search_by_email.data.SearchState;
import org.dortelin.email.search_by_email.http.json.SearchResult;

/**
 * This fragment shows a map view with a marker and the contact details of the selected result. It has buttons
 * to get a detailed report and to open a link
 *
 */
public class MapDetailsFragment extends BaseAdFragment implements View.OnClickListener {

    /**
     * Static, so all instances share it; it is seeded once from the clock and used only to jitter
     * geocoded coordinates.
     */
    private static Random random = new Random(System.currentTimeMillis());
    private MapView mapView;
    /**
     * The steps run in this order on purpose. geocodeAddress runs synchronously and overwrites the
     * SearchState coordinates before placeMarker reads them, so the marker lands on the new point.
     * If geocoding fails, the marker uses whatever coordinates SearchState already held. Nothing
     * happens when no result is selected.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SearchState.getSelectedResult() != null) {
                showContactDetails();
                geocodeAddress();
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        placeMarker(googleMap);
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, new IntentFilter("org.example.android.prank_application.UPDATE_MAP_POSITION"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_details, container, false);
        initAdView(view);
        initMap(view, savedInstanceState);
        return view;
    }

    /**
     * MapView needs its host's lifecycle calls passed on to it, so onCreate and onResume are
     * forwarded here. MapsInitializer prepares the Maps factories, such as CameraUpdateFactory,
     * before placeMarker uses them. An initialization failure is only printed.
     */
    private void initMap(View view, Bundle savedInstanceState) {
        mapView = (MapView) view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set again on every resume, which just replaces the same listener.
        bindClickListeners(getView());
    }

    /**
     * Bind click listeners in this method
     *
     * @param view fragment view
     */
    private void bindClickListeners(View view) {
        View getDetailedReportButton = view.findViewById(R.id.get_detailed_report);
        View mapClickLink = view.findViewById(R.id.map_info);
        getDetailedReportButton.setOnClickListener(this);
        mapClickLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_detailed_report:
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("org.example.android.prank_application.NEXT_PAGE"));
                break;
            case R.id.map_info:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.map_details_click_url))));
                break;
        }
    }

    /**
     * Show contact details
     */
    private void showContactDetails() {
        SearchResult searchResult = SearchState.getSelectedResult();
        TextView phoneView = (TextView) getView().findViewById(R.id.phone_value);
        TextView emailView = (TextView) getView().findViewById(R.id.email_value);
        phoneView.setText(searchResult.getPhone());
        emailView.setText(searchResult.getEmail());
    }

    /**
     * Place geo marker inside MapView
     *
     * @param googleMap google map object
     */
    private void placeMarker(GoogleMap googleMap) {
        // Clearing first keeps exactly one marker on the map, however many update broadcasts
        // arrive.
        googleMap.clear();
        LatLng predefinedPoint = new LatLng(SearchState.getLatitude(), SearchState.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(predefinedPoint);
        markerOptions.title(SearchState.getSelectedResult().getName());
        // Opening the info window at once shows the result's name without a tap; the camera then
        // jumps, without animation, to zoom 12 over the point.
        googleMap.addMarker(markerOptions).showInfoWindow();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                target(predefinedPoint).
                zoom(12.0F).build()));
    }

    /**
     * Asks for at most one match for the trimmed address. Any exception, from the lookup or from
     * formatAddress, is swallowed and leaves the stored coordinates untouched.
     */
    private void geocodeAddress() {
        Geocoder geocoder = new Geocoder(getContext());
        try {
            String formattedAddress = formatAddress(SearchState.getSelectedResult().getAddress());
            List<Address> addresses = geocoder.getFromLocationName(formattedAddress, 1);
            if (addresses.size() > 0) {
                // Yes, this point may differ from original point, but the regions will be the same
                SearchState.setLatitude((float) addresses.get(0).getLatitude() + (random.nextFloat() - 0.5f) / 100);
                SearchState.setLongitude((float) addresses.get(0).getLongitude() + (random.nextFloat() - 0.5f) / 100);
            }
        } catch (Exception e) {
            /*Quietly*/
        }
    }

    /**
     * Keeps only the second and third comma-separated fields. "12 Main St, Springfield, IL 62701"
     * becomes " Springfield,  IL 62701", with the leading spaces kept. Fewer than three fields
     * throws ArrayIndexOutOfBoundsException, which geocodeAddress catches.
     */
    private String formatAddress(String initialAddress) {
        String[] addressParts = initialAddress.split(",");
        return addressParts[1] + ", " + addressParts[2];
    }
}
