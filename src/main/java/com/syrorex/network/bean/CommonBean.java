/*
 * Gathers device details sent with requests. On construction it takes the last known location,
 * preferring GPS, then network, then passive, stores its coordinates as strings, reverse-geocodes
 * them into a region string, and reads the push string from BaiduPushUtils. toString renders the
 * four fields as URL-encoded "&name=value" pairs for appending to a query string.
 */
package com.syrorex.network.bean;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.syrorex.common.Constant;
import com.syrorex.pushmessage.BaiduPushUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class CommonBean {

	/**
	 * All fields start empty, so toString still emits every key when no location is found.
	 */
	private String location = "";
	private String longitude = "";
	private String latitude = "";
	private String baiduPush = "";
	private Context mContext = null;

	public CommonBean(Context context) {
		this.mContext = context;
		initPosition();
		baiduPush = BaiduPushUtils.getBaiduPushString();
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getBaiduPush() {
		return baiduPush;
	}

	public void setBaiduPush(String baiduPush) {
		this.baiduPush = baiduPush;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			// Each value is URL-encoded, so a location such as "A,B,C" is sent as "A%2CB%2CC". If
			// any encode call throws, for example on a null value, appending stops and the pairs
			// built so far are returned.
			sb.append("&location="
					+ URLEncoder.encode(location, Constant.CHARACTER_ENCODING));
			sb.append("&longitude="
					+ URLEncoder.encode(longitude,
							Constant.CHARACTER_ENCODING));
			sb.append("&latitude="
					+ URLEncoder
							.encode(latitude, Constant.CHARACTER_ENCODING));
			sb.append("&baiduPush="
					+ URLEncoder.encode(baiduPush,
							Constant.CHARACTER_ENCODING));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 初始化地理位置
	 */
	private void initPosition() {
		String address = "";
		LocationManager locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		Location location_net = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		Location location_gps = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location location_passive = locationManager
				.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		Location location = null;
		if (location_gps != null) {
			location = location_gps;
		} else if (location_net != null) {
			location = location_net;
		} else {
			location = location_passive;
		}
		// If no provider has a last known location, the three location fields keep their empty
		// defaults.
		if (location != null) {
			longitude = String.valueOf(location.getLongitude());
			latitude = String.valueOf(location.getLatitude());
			Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
			try {
				List<Address> addrlist = geocoder.getFromLocation(location
						.getLatitude(), location.getLongitude(), 2);
				// Up to two results are requested but only the first is used; an empty or null
				// list gives the unknown-location text.
				if (addrlist == null || addrlist.size() == 0) {
					address = "未知位置";
				} else {
					Address addr = addrlist.get(0);
					// String concatenation turns a missing part into "null", e.g.
					// "AreaX,CityY,null".
					address = addr.getAdminArea() + "," + addr.getLocality()
							+ "," + addr.getSubLocality();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// After an IOException, address is still empty, so location is set to the empty
			// string.
			this.location = address;
		}
	}
}
