/*
 * Gives map screens a common Fragment base whose helpers read the host activity, the arguments and
 * the API responses. Route drawing turns an array of locations into one colored polyline, but only
 * after checking that the fragment is attached and a map exists. The camera helpers frame either
 * one stop at a fixed zoom or two stops inside padded bounds. The lifecycle overrides cache the
 * host activity in onCreate, log view creation, and hand the activity to ViewCleaner before the
 * view is torn down.
 */
package app.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import log.AppLog;
import app.net.ApiResponse;
import app.res.DimenIds;
import app.res.StyleIds;
import app.res.ViewIds;
import app.taxi.util.AnalyticsLogger;
import app.taxi.util.GoogleMapWrapper;
import app.taxi.util.ViewCleaner;

import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonLocation;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonRoute;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.ui.activity.BaseActivity;
import com.novoda.merlin.Connectable;
import com.novoda.merlin.Disconnectable;

/**
 * Shared base for map screens: route drawing, camera zoom, argument reading and response handling.
 * onConnect() and onDisconnect() are implemented as no-ops.
 */
public class MapBaseFragment 
			extends Fragment 
			implements Connectable, Disconnectable {
	/**
	 * Host activity cached in onCreate; it is null before then.
	 */
	public BaseActivity activity;

	public MapBaseFragment() {
	}

	/**
	 * Adds the points in array order and colors the line from the route color resource;
	 * requireActivity() throws when detached, which drawRoute rules out first.
	 */
	private GoogleMapWrapper.PolylineOptionsBuilder buildPolylineOptions(GsonLocation[] gsonVertices) {
		GoogleMapWrapper.PolylineOptionsBuilder polylineOptions = new GoogleMapWrapper.PolylineOptionsBuilder();
		polylineOptions.setStrokeColor(ContextCompat.getColor(requireActivity(), DimenIds.routeColor));
		for (GsonLocation vertex : gsonVertices) {
			polylineOptions.addPoint(vertex.getLatLng());
		}
		return polylineOptions;
	}

	protected GoogleMapWrapper.PolylineHandle drawRoute(GoogleMapWrapper map, GsonLocation[] gsonVertices) {
		// Returns null and draws nothing for a missing vertex array, a detached fragment or a
		// missing map, so callers must handle a null handle.
		if (gsonVertices == null) { return null; }
		// Logs why drawing was skipped: either there is no activity, or the activity's finishing
		// state is recorded along with the attached flag.
		if (!isAdded() || getActivity() == null) {
			if (getActivity() == null)
				AnalyticsLogger.getInstance().log("drawRoute activity null " + getClass().getSimpleName() + " added=" + isAdded());
			else
				AnalyticsLogger.getInstance().log("drawRoute activity finishing = " + getActivity().isFinishing() + " in " + getClass().getSimpleName() + " added= " + isAdded() + ")");
			return null;
		}
		if (map == null) {
			AnalyticsLogger.getInstance().log("drawRoute GoogleMap null");
			return null;
		}

		return map.addPolyline(buildPolylineOptions(gsonVertices));
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.log("onCreate " + getClass().getSimpleName());
		activity = getHostActivity();
	}

	
	/**
	 * Opens a chooser for a send intent carrying the given subject; when no app can handle it, the
	 * exception is swallowed and nothing is shown.
	 */
	protected void sendEmail(String subject) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		// The recipient is always the support address resource.
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ getString(StyleIds.supportEmail) });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		try {
			startActivity(Intent.createChooser(emailIntent, getString(StyleIds.emailChooserTitle)));
		} catch (ActivityNotFoundException ex) {
			// no app can handle the intent
		}
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AnalyticsLogger.getInstance().log(getClass().getSimpleName() + " saved=" + (savedInstanceState != null));
	}

	@Override public void onDestroyView() {
		// Runs before super.onDestroyView(), so the cleanup sees the activity while the view still
		// exists.
		ViewCleaner.clean(getActivity());
		super.onDestroyView();
	}

	public BaseActivity getHostActivity() { return (BaseActivity) getActivity(); }

	@Override public void onConnect() {}
	@Override public void onDisconnect() { 
	}

	public void showError(VolleyError error) {
		// Errors that arrive after the activity is gone or finishing are dropped instead of
		// reaching onVolleyError.
		if (getActivity() == null || getActivity().isFinishing())
			return;
		
		getHostActivity().onVolleyError(error);
	}

	/**
	 * Requires arguments to be set; if the id key is absent, Bundle.getInt returns 0.
	 */
	protected int getArgumentId() { return getArguments().getInt(getString(StyleIds.argumentIdKey)); }

	protected int getArgumentMode() {
		// Returns -1 when there are no arguments at all; arguments without the mode key give 0
		// from getInt.
		if (getArguments() == null) { return -1; }
		return getArguments().getInt(getString(StyleIds.argumentModeKey));
	}
	public boolean isSpecialMode() { return getArgumentMode() == ViewIds.specialModeId; }

	public boolean processResponse(ApiResponse response) {
		return processResponseWithError(response, true);
	}

	/**
	 * Returns true when the caller should stop (detached or unsuccessful response). On success it
	 * shows the response message if showMessage is set, then returns false.
	 */
	public boolean processResponseWithError(ApiResponse response, boolean showMessage) {
		if (!isAdded())
			return true;

		// A response without elements counts as unsuccessful, and no message is shown for it.
		if (!response.hasElements())
			return true;
		if (showMessage)
			getHostActivity().showMessage(response.getMessage());
		return false;
	}

	protected void zoomToRoute(GoogleMapWrapper map, GsonRoute route, int padding) {
		// Frames only the first two stops, and a single-stop route centres on that stop; the route
		// needs at least one stop, because index 0 is read unconditionally.
		zoomToPoints(map, route.getStops()[0], route.getStops().length > 1 ? route.getStops()[1] : null, padding);
	}


	protected void zoomToPoints(GoogleMapWrapper map, GsonWayPoint first, GsonWayPoint second, int padding) {
		AppLog.log("zoom: " + first + " " + second);
		// With no second point, the camera centres on the first point at zoom 12; otherwise it
		// fits bounds that include both points, inset by padding.
		GoogleMapWrapper.CameraUpdateWrapper cameraUpdate = second == null
				? GoogleMapWrapper.CameraUpdateHelper.newCameraPosition(GoogleMapWrapper.CameraPositionWrapper.fromLatLngZoom(first.getAddress().getLocation().getLatLng(), 12))
				: GoogleMapWrapper.CameraUpdateHelper.newLatLngBounds(new GoogleMapWrapper.LatLngBoundsWrapper.BoundsBuilder()
				.include(first.getAddress().getLocation().getLatLng())
				.include(second.getAddress().getLocation().getLatLng()).build(), padding);
		map.moveCamera(cameraUpdate);
	}
}
